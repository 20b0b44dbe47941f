/*
 * Robolectric tests for 我的收益 and its screens: the balance, the per-user bank card list,
 * withdrawing to a card and the withdrawal records. seller() gives a shop its balance by taking an
 * order through the server from placement to confirmed receipt. Login state lives in the static
 * BaseApplication.localUserInfo, so switching users mid-test changes what each screen loads.
 * Screens reload their lists and chosen card in onResume, which is why the tests call
 * pause().resume() after adding or picking a card. Results from the card picker are delivered by
 * hand with receiveResult.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.newUser;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.settle;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.My_earnings_Activity;
import com.android.ymyj.activity.Wallet_GetMoney_Activity;
import com.android.ymyj.activity.Wallet_card_Manager_Activity;
import com.android.ymyj.activity.Wallet_money_record_Activity;
import com.android.ymyj.service.BaseApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的收益: the balance, bank cards, withdrawing to a card and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** A shop whose done order (a buyer paid, it shipped, the buyer confirmed receipt) credited it with price; its phone. */
	private static String seller(String price) throws Exception {
		String phone = newCompany("2", "mname", "钱包商行", "prov", "广东省", "city", "广州市");
		// A fresh buyer places a one-item order with the shop as seller; saveOrder answers with
		// the order id used by the next three calls.
		String orId = server("/mallApp/weborder/saveOrder.htm", "rluid", idOf(newUser()), "prluid", idOf(phone), "or_price", price,
				"or_freight", "0", "invoice", "0", "tk_haradd", "张三 13800001111 广州市天河路1号", "tk_content", "",
				"prolist", "[{\"pid\":\"1\",\"pp_bar\":\"茶杯\",\"pp_bar2\":\"\",\"payprice\":\"" + price + "\",\"paynum\":\"1\",\"pricesum\":\"" + price + "\"}]");
		// Paid, shipped, then confirmed: the balances later checked show the price credited after
		// these steps.
		server("/mallApp/weborder/upOrdpay.htm", "or_id", orId);
		server("/mallApp/weborder/deliver.htm", "or_id", orId, "express", "EMS", "expnum", "E1");
		server("/mallApp/weborder/upconfirm.htm", "or_id", orId);
		return phone;
	}

	/** 我的收益, opened from its entry (position 3) in a shop's mine tab, once its balance came. */
	private static Activity earnings(Activity main) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.fragment_mine_gridview);
		// getChildAt counts only the attached children, so position 3 is shifted by the first
		// visible position to find its view.
		grid.performItemClick(grid.getChildAt(3 - grid.getFirstVisiblePosition()), 3, 3);
		final Activity e = next(main);
		// Waits for the balance to leave its initial ￥0.0, so a shop whose balance really is 0.0
		// would make this wait time out.
		waitFor("the balance", () -> !"￥0.0".equals(text(e, R.id.tv_my_balance)));
		return e;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills the add-card screen and clicks 完成. */
	private static void fill(Activity add, String holder, String card, String bank) {
		((EditText) add.findViewById(R.id.card_uname)).setText(holder);
		((EditText) add.findViewById(R.id.bank_card)).setText(card);
		((EditText) add.findViewById(R.id.bank_name)).setText(bank);
		add.findViewById(R.id.wallet_finish).performClick();
	}

	/** Adds a card through the card list's 添加, then shows the list again. */
	private static void addCard(ActivityController<Wallet_card_Manager_Activity> cards, String holder, String card, String bank) throws Exception {
		cards.get().findViewById(R.id.wallet_card_add).performClick();
		Activity add = next(cards.get());
		fill(add, holder, card, bank);
		assertTrue(add.isFinishing());
		// Pausing and resuming makes the list screen reload in onResume, so the new card is shown.
		cards.pause().resume();
	}

	private static ActivityController<Wallet_card_Manager_Activity> cards(Intent intent) {
		return Robolectric.buildActivity(Wallet_card_Manager_Activity.class, intent).setup();
	}

	/** The card the withdrawal screen shows. */
	private static String card(Activity get) {
		// For example "中国工商银行 尾号7890 持卡人姓名：张三": bank, the card's last four digits, and holder.
		return text(get, R.id.tv_card_name) + " " + text(get, R.id.tv_card_number) + " " + text(get, R.id.tv_uname);
	}

	/** The row at index of a MyCusListView (its header is position 0). */
	private static View row(Activity a, int list, int index) {
		ListView lv = (ListView) a.findViewById(list);
		// Adapter position 0 is the header, so the row at index sits at index + 1; a null
		// convertView makes the adapter build a fresh row.
		return lv.getAdapter().getView(index + 1, null, lv);
	}

	@Test
	public void aSellerAddsACardWithdrawsPartOfItsEarningsAndSeesTheBalanceFallAndTheRecord() throws Exception {
		String phone = seller("50.0");
		login(phone);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		settle(200);
		Activity earnings = earnings(main);
		assertEquals("￥50.0", text(earnings, R.id.tv_my_balance));

		earnings.findViewById(R.id.tv_present_account_number).performClick();
		Activity cards = next(earnings);
		cards.findViewById(R.id.wallet_card_add).performClick();
		Activity add = next(cards);
		fill(add, "张三", "622202123456789", "中国工商银行");
		// 15 digits are refused before the holder's name is checked.
		assertEquals("输入的卡号位数不对！", ShadowToast.getTextOfLatestToast());
		fill(add, "Zhang San", "6222021234567890", "中国工商银行");
		// Sixteen digits pass, but a Latin holder name is refused and the screen stays open.
		assertEquals("持卡人姓名必须为中文！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		fill(add, "张三", "6222021234567890", "中国工商银行");
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		earnings.findViewById(R.id.tv_withdrawals).performClick();
		final Activity get = next(earnings);
		waitFor("the balance to withdraw", () -> "50.0".equals(text(get, R.id.tv_money)));
		assertEquals("中国工商银行 尾号7890 持卡人姓名：张三", card(get));
		EditText money = (EditText) get.findViewById(R.id.edit_money);
		money.setText("60");
		assertEquals("输入的金额不能超过余额", ShadowToast.getTextOfLatestToast());
		// 60 exceeds the 50.0 balance, so the screen drops the digit just typed and leaves "6".
		assertEquals("6", money.getText().toString());
		money.setText("20.5");
		get.findViewById(R.id.but_wallent).performClick();
		waitFor("the withdrawal", () -> get.isFinishing());
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

		// 50.0 - 20.5 = 29.5, read from a newly opened earnings screen.
		assertEquals("￥29.5", text(earnings(main), R.id.tv_my_balance));
		earnings.findViewById(R.id.tv_present_records).performClick();
		final Activity records = next(earnings);
		waitFor("the records", () -> ((ListView) records.findViewById(R.id.record_listView)).getAdapter() != null);
		assertTrue(texts(records).contains("正在审核\n中国工商银行(7890) 张三\n"));
		// The record shows the amount with two decimals, 20.5 as 20.50.
		assertTrue(texts(records).contains("\n20.50\n"));
	}

	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static String listCard(Activity cards, int index) {
		return ((TextView) row(cards, R.id.card_manager_list, index).findViewById(R.id.list_card)).getText().toString();
	}

	@Test
	public void eachUserKeepsItsOwnCardsWithItsDefaultFirst() throws Exception {
		String a = newUser();
		login(a);
		ActivityController<Wallet_card_Manager_Activity> cards = cards(intent(Wallet_card_Manager_Activity.class));
		// A user without cards is told to add one as soon as the list opens.
		assertEquals("请先添加银行帐号", ShadowToast.getTextOfLatestToast());
		addCard(cards, "张三", "6222021234567890", "中国工商银行");
		addCard(cards, "张三", "6228481234567890123", "中国农业银行");
		// Index 1 is the second card shown, which is made the default.
		row(cards.get(), R.id.card_manager_list, 1).findViewById(R.id.card_default).performClick();

		// Switching users: the cards added and deleted below must not reach the first user's list.
		login(newUser());
		ActivityController<Wallet_card_Manager_Activity> other = cards(intent(Wallet_card_Manager_Activity.class));
		addCard(other, "李四", "6222021111111111", "中国工商银行");
		addCard(other, "李四", "6222022222222222", "中国工商银行");
		row(other.get(), R.id.card_manager_list, 1).findViewById(R.id.card_default).performClick();
		row(other.get(), R.id.card_manager_list, 1).findViewById(R.id.card_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		other.pause().resume();
		// One row after the deletion; the count includes the header, hence the - 1.
		assertEquals(1, ((ListView) other.get().findViewById(R.id.card_manager_list)).getAdapter().getCount() - 1);
		assertEquals("6222022222222222", listCard(other.get(), 0));

		// Back as the first user, the list reloads for that user's id.
		login(a);
		cards.pause().resume();
		View first = row(cards.get(), R.id.card_manager_list, 0);
		assertEquals("6228481234567890123", listCard(cards.get(), 0));
		// The default card comes first, labelled as default and without its set-default button.
		assertEquals(View.VISIBLE, first.findViewById(R.id.card_text_default).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.card_default).getVisibility());
		assertEquals("6222021234567890", listCard(cards.get(), 1));
	}

	@Test
	public void theWithdrawalTakesTheUsersOwnCardOrOneChosenFromTheListWithTwoDecimalsAtMost() throws Exception {
		login(newUser());
		// Another user's card comes first, so the seller starting with none shows cards are looked
		// up per user.
		addCard(cards(intent(Wallet_card_Manager_Activity.class)), "王五", "6222023333333333", "中国工商银行");
		String phone = seller("30.0");
		login(phone);
		ActivityController<Wallet_GetMoney_Activity> get = Robolectric.buildActivity(Wallet_GetMoney_Activity.class,
				intent(Wallet_GetMoney_Activity.class)).setup();
		waitFor("the balance", () -> "30.0".equals(text(get.get(), R.id.tv_money)));
		assertEquals("请先添加银行账号，点我添加", text(get.get(), R.id.tv_card_number));
		Button submit = (Button) get.get().findViewById(R.id.but_wallent);
		// The submit button is gray while no amount has been entered.
		assertEquals(get.get().getResources().getColor(R.color.simple_gray), submit.getCurrentTextColor());
		get.get().findViewById(R.id.card_layout).performClick();
		Activity add = next(get.get());
		EditText number = (EditText) add.findViewById(R.id.bank_card);
		number.setText("621700");
		number.append("1234567890");
		// Typing the number in two steps fills the bank name by itself, so only the holder is
		// entered.
		assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.bank_name)).getText().toString());
		((EditText) add.findViewById(R.id.card_uname)).setText("赵六");
		add.findViewById(R.id.wallet_finish).performClick();
		get.pause().resume();
		assertEquals("中国建设银行 尾号7890 持卡人姓名：赵六", card(get.get()));

		get.get().findViewById(R.id.card_layout).performClick();
		// Taking the picker's intent both starts the list in picking mode, titled 选择银行帐号：, and
		// lets its result be returned below.
		Intent pick = shadowOf(get.get()).getNextStartedActivity();
		ActivityController<Wallet_card_Manager_Activity> cards = cards(pick);
		assertEquals("选择银行帐号：", text(cards.get(), R.id.wallet_title));
		addCard(cards, "赵六", "6225881234560001", "招商银行");
		ListView lv = (ListView) cards.get().findViewById(R.id.card_manager_list);
		// Row index 1 sits at adapter position 2 behind the header; clicking it picks that card
		// and finishes the list.
		lv.performItemClick(row(cards.get(), R.id.card_manager_list, 1), 2, 0);
		assertTrue(cards.get().isFinishing());
		shadowOf(get.get()).receiveResult(pick, shadowOf(cards.get()).getResultCode(), shadowOf(cards.get()).getResultIntent());
		get.pause().resume();
		assertEquals("替换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("招商银行 尾号0001 持卡人姓名：赵六", card(get.get()));

		EditText money = (EditText) get.get().findViewById(R.id.edit_money);
		money.setText("12.345");
		// Digits past two decimals are dropped, not rounded: 12.345 becomes 12.34, not 12.35.
		assertEquals("12.34", money.getText().toString());
		// With an amount and a card, the button text turns white.
		assertEquals(0xFFFFFFFF, submit.getCurrentTextColor());
		submit.performClick();
		waitFor("the withdrawal", () -> get.get().isFinishing());
		JSONArray records = new JSONArray(server("/mallApp/prerec/cord.htm?rluid=" + idOf(phone)));
		assertEquals("招商银行 6225881234560001 12.34", records.getJSONObject(0).getString("crname") + " "
				+ records.getJSONObject(0).getString("card") + " " + records.getJSONObject(0).getString("price"));
		// 30.0 - 12.34 = 17.66 is left on the server.
		assertEquals("17.66", server("/mallApp/profit/byuid.htm?rluid=" + idOf(phone)));
	}

	@Test
	public void refundsCountAWithdrawalOverTheBalanceIsRefusedAndTheRecordsShowEachVerdict() throws Exception {
		String phone = seller("40.0");
		String id = idOf(phone);
		// The refund raises the balance from 40 to 50, which the screen below shows.
		assertEquals("SUCCESS", server("/mallApp/profit/fail.htm", "rluid", id, "price", "10"));
		login(phone);
		addCard(cards(intent(Wallet_card_Manager_Activity.class)), "张三", "6222021234567890", "中国工商银行");
		final Activity get = Robolectric.buildActivity(Wallet_GetMoney_Activity.class, intent(Wallet_GetMoney_Activity.class)).setup().get();
		waitFor("the balance", () -> "50.0".equals(text(get, R.id.tv_money)));
		((EditText) get.findViewById(R.id.edit_money)).setText("50");
		String[] form = {"rluid", id, "price", "15.5", "card", "6222021234567890", "crname", "中国工商银行", "uname", "张三"};
		// This 15.5 withdrawal is saved straight on the server after the screen read 50.0, so the
		// 50 asked on screen now exceeds the 34.5 left.
		assertEquals("true", server("/mallApp/prerec/saveCord.htm", form));
		get.findViewById(R.id.but_wallent).performClick();
		waitFor("the refusal", () -> "申请失败，与服务器连接有误,请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
		// The refused withdrawal keeps the screen open.
		assertFalse(get.isFinishing());
		assertEquals("34.5", server("/mallApp/profit/byuid.htm?rluid=" + id));

		// Index 0 is the newest record; state 1 marks it 提现失败 and, below, state 0 marks the 5
		// withdrawal 提现成功.
		String failed = new JSONArray(server("/mallApp/prerec/cord.htm?rluid=" + id)).getJSONObject(0).getString("id");
		assertEquals("true", server("/admin/cord?id=" + failed + "&state=1"));
		// form[3] is the price value, so the second record is for 5.
		form[3] = "5";
		server("/mallApp/prerec/saveCord.htm", form);
		String paid = new JSONArray(server("/mallApp/prerec/cord.htm?rluid=" + id)).getJSONObject(0).getString("id");
		assertEquals("true", server("/admin/cord?id=" + paid + "&state=0"));
		final Activity records = Robolectric.buildActivity(Wallet_money_record_Activity.class, intent(Wallet_money_record_Activity.class)).setup().get();
		waitFor("the records", () -> ((ListView) records.findViewById(R.id.record_listView)).getAdapter() != null);
		String shown = texts(records);
		// The newer 5.00 success is listed above the older 15.50 failure.
		assertTrue(shown, shown.indexOf("提现成功\n中国工商银行(7890) 张三") < shown.indexOf("提现失败\n中国工商银行(7890) 张三"));
		assertTrue(shown.contains("\n5.00\n") && shown.contains("\n15.50\n"));
	}

	@Test
	public void loggedOutEarningsAskNothingAndRecordsTheServerCannotGiveShowTheNetworkNotice() throws Exception {
		assertNull(BaseApplication.localUserInfo.getID());
		Activity e = Robolectric.buildActivity(My_earnings_Activity.class, new Intent().putExtra("msg", 0)).setup().get();
		settle(500);
		// With no user id, the earnings screen sends no request and shows no toast, keeping the
		// ￥0.0 balance.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("￥0.0", text(e, R.id.tv_my_balance));
		BaseApplication.localUserInfo.setID("0");
		final Activity r = Robolectric.buildActivity(Wallet_money_record_Activity.class, intent(Wallet_money_record_Activity.class)).setup().get();
		// With an id set, the records screen asks the server, and the failed answer shows the
		// network notice.
		waitFor("the notice", () -> texts(r).contains("网络连接失败"));
	}
}
