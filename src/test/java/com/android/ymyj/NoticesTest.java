/*
 * Publishes and finds supply and purchase notices, and quotes on purchases, by driving the app's
 * screens under Robolectric and checking what they show against the server's answers. Helpers
 * create and log in users: a shop with a saved delivery address, or a factory with quote credits.
 * Other helpers fill the release screens reached through the mine tab's grid, or post notices
 * straight to the server with posted. details opens a purchase through the home list's search, and
 * quote fills the quote dialog. Each test chains them: publish or post, log in as another party,
 * open, act, then check toasts, server counts and badges. The server is shared, so names carry a
 * time-based tag.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.newUser;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.adapter.SupplyAndPurchAdapter;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.service.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Supply and purchase notices (publishing, lists, search, details), quotes on purchases and their badges. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	/** A shop logged in, with a saved delivery address on the phone; returns its phone. */
	private static String shop() throws Exception {
		// Company kind "2" with mname registers a shop in 广州市. The phone returned is also its
		// login.
		String phone = newCompany("2", "mname", "采购商行", "prov", "广东省", "city", "广州市");
		login(phone);
		// The address row goes straight into the app's local SQLite table my_address, keyed by the
		// logged-in user's ID. The release screens then find a delivery address without going
		// through the address screens. This is why login runs first. try-with-resources closes the
		// database afterwards.
		try (SQLiteDatabase db = new MyDBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
			db.execSQL("insert into my_address values (null, ?, ?, ?, ?, ?, ?)",
					new Object[] {BaseApplication.localUserInfo.getID(), "张三", phone, "510000", "广州市天河路1号", 1});
		}
		return phone;
	}

	/** A factory logged in with the given quote credits; returns its phone. */
	private static String factory(String credits) throws Exception {
		String phone = newCompany("1", "fname", "报价厂", "prov", "广东省", "city", "广州市");
		// The credits are granted on the server, for the user id that idOf finds for the phone,
		// before the factory logs in.
		server("/mallApp/purnum/inpurnum.htm", "rluid", idOf(phone), "num", credits);
		login(phone);
		return phone;
	}

	private static Activity main() {
		// A fresh main screen on each call, created, started and resumed by setup.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps entry `position` of the mine tab's grid in a new main screen; returns that screen. */
	private static Activity tapMine(int position) throws Exception {
		Activity main = main();
		main.findViewById(R.id.rb_mine).performClick();
		// The mine tab builds its grid after the tap, so the wait must pass before the item click.
		// That click, with a null view, runs the grid's item listener for the position as a tap
		// would. Positions used in this file are 4 (发布采购), 5, 13 and 14.
		waitFor("the mine tab", () -> main.findViewById(R.id.fragment_mine_gridview) != null);
		((AdapterView<?>) main.findViewById(R.id.fragment_mine_gridview)).performItemClick(null, position, position);
		return main;
	}

	/** The screen a tap on the home tab's view `id` opens, its list loaded. */
	private static Activity home(int id) throws Exception {
		Activity main = main();
		main.findViewById(id).performClick();
		Activity list = next(main);
		// The list's adapter is set once the server has answered, which is the sign that the list
		// has loaded.
		waitFor("the list", () -> ((ListView) list.findViewById(R.id.list_info)).getAdapter() != null);
		return list;
	}

	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Month and day have no leading zeros, matching the end dates as the lists print them.
		return new SimpleDateFormat("yyyy-M-d").format(c.getTime());
	}

	/** Picks today plus `days` in the date picker that a tap on view `id` opens. */
	private static void pick(Activity a, int id, int days) throws Exception {
		a.findViewById(id).performClick();
		// The isShowing check keeps a date picker left over from an earlier pick from being taken.
		waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the value
		// passes through unchanged. Adding days on a Calendar carries over month and year ends.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The positive button applies the date. The wait after it makes sure this dialog has
		// closed before a following pick opens another.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the date set", () -> !d.isShowing());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The release screen the mine entry opens, its units loaded, with name and quantity typed. */
	private static Activity release(int position, String name, String num) throws Exception {
		// The release screen loads its units into sp_type, so the fields are typed only once the
		// spinner has an adapter.
		Activity r = next(tapMine(position));
		waitFor("the units", () -> ((Spinner) r.findViewById(R.id.sp_type)).getAdapter() != null);
		type(r, R.id.et_name, name);
		type(r, R.id.et_numble, num);
		return r;
	}

	/** Publishes a purchase of the logged-in user through 发布采购 (from today to `days` on); returns its unit. */
	private static String purchase(String name, String num, int days) throws Exception {
		Activity r = release(4, name, num);
		// A price range of 2 to 3, shown later as ¥2-3, and a period from today to today plus
		// days.
		type(r, R.id.et_price1, "2");
		type(r, R.id.et_price2, "3");
		pick(r, R.id.tv_starttime, 0);
		pick(r, R.id.tv_endtime, days);
		// tv_contact is the publish button; on success the screen finishes, which is what the wait
		// watches.
		r.findViewById(R.id.tv_contact).performClick();
		waitFor("the purchase published", () -> r.isFinishing());
		// The unit is whatever the spinner had selected. It is returned because list and detail
		// text print it after the quantity.
		return ((Spinner) r.findViewById(R.id.sp_type)).getSelectedItem().toString();
	}

	/** A purchase (or with type "1" a supply) of user `id` posted as the release screens post it; returns its pid as the owner's list gives it. */
	private static String posted(String id, String name, String... type) throws Exception {
		// Posts straight to the server with quantity 10, tid 501, the 2-3 quote and a nine-day
		// period. The type vararg is left out for a purchase ("0") and given as "1" for a supply.
		server("/mallApp/pur/set.htm", "rluid", id, "pname", name, "pnum", "10", "tid", "501", "pquote", "2-3", "pay", "线下交易",
				"pinvo", "0", "phid", "广州", "recadd", "null", "pstartime", day(0), "pendtime", day(9), "type", type.length > 0 ? type[0] : "0");
		// A supply's pid is read from purchByTypeUid, a purchase's from queryPurchByUid.
		String mine = server("/mallApp/pur/" + (type.length > 0 ? "purchByTypeUid" : "queryPurchByUid") + ".htm?rluid=" + id);
		// Takes the text after the last "pid":" marker up to the next quote. The marker is 7
		// characters long, so for a list ending {"pid":"57"} the result is 57. The last pid listed
		// is taken as the one just posted.
		return mine.substring(mine.lastIndexOf("\"pid\":\"") + 7, mine.indexOf('"', mine.lastIndexOf("\"pid\":\"") + 7));
	}

	/** Opens the purchase named `name` from the home purchase list. */
	private static Activity details(String name) throws Exception {
		Activity list = home(R.id.iv_purchase);
		type(list, R.id.e_search, name);
		list.findViewById(R.id.t_search).performClick();
		// The result count shows either in the screen's text or as a toast, so either is accepted.
		waitFor("the search", () -> texts(list).contains("搜索到1条数据") || ("搜索到1条数据").equals(ShadowToast.getTextOfLatestToast()));
		ListView l = (ListView) list.findViewById(R.id.list_info);
		// Position 1, not 0, opens the single result, as with the other lists in these tests.
		l.performItemClick(null, 1, 1);
		Activity d = next(list);
		// The detail screen fetches the purchase's quotes into list_item; an adapter there means
		// the screen has loaded.
		waitFor("the quotes", () -> ((ListView) d.findViewById(R.id.list_item)).getAdapter() != null);
		return d;
	}

	/** Quotes on the purchase open in `d` through its quote dialog. */
	private static void quote(Activity d) throws Exception {
		// Reset forgets earlier dialogs, so the wait below ends only for the dialog this tap
		// opens.
		ShadowAlertDialog.reset();
		d.findViewById(R.id.tv_contact).performClick();
		waitFor("the quote dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		View w = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		// Every field is taken as an EditText: unit price 2.5, sum 25, and the same text in the
		// other three.
		for (int id : new int[] {R.id.edit_singe, R.id.edit_sum, R.id.edit_address, R.id.spiner_invoice, R.id.spiner_price}) {
			((EditText) w.findViewById(id)).setText(id == R.id.edit_singe ? "2.5" : id == R.id.edit_sum ? "25" : "含税发票，广州发货");
		}
		// The ensure button submits the quote. Callers wait for the success toast because the
		// submission goes to the server.
		w.findViewById(R.id.tv_alert_dialog_ensure).performClick();
	}

	@Test
	public void aShopPublishesAPurchaseAndASupplyAndBothAreListedAndFound() throws Exception {
		// The tag keeps names unique on the shared server, so the search for 大米 plus the tag finds
		// exactly one purchase.
		String tag = String.valueOf(System.nanoTime() % 100000), name = "有机大米" + tag;
		shop();
		String unit = purchase(name, "100", 9);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

		// Position 13 is the supply release screen, which takes a single price and only an end
		// date.
		Activity supply = release(13, "花生油" + tag, "50");
		type(supply, R.id.et_price, "88");
		pick(supply, R.id.tv_endtime, 30);
		supply.findViewById(R.id.tv_contact).performClick();
		waitFor("the supply published", () -> supply.isFinishing());

		Activity purchases = home(R.id.iv_purchase);
		// The purchase row shows the unit returned by purchase and the end date nine days on, in
		// day's format.
		assertTrue(texts(purchases).contains(name + "\n价格：¥2-3\n数量：100" + unit + "\n支付方式：线下交易\n下架时间：" + day(9)));
		type(purchases, R.id.e_search, "大米" + tag);
		purchases.findViewById(R.id.t_search).performClick();
		waitFor("the search", () -> "搜索到1条数据".equals(ShadowToast.getTextOfLatestToast()));
		((ListView) purchases.findViewById(R.id.list_info)).performItemClick(null, 1, 1);
		Activity detail = next(purchases);
		assertTrue(texts(detail).contains("采购详情\n" + name + "\n采购数量\n100\n" + unit + "\n报价要求\n￥2-3"));

		Activity supplies = home(R.id.iv_supply);
		// The supply row shows the single price ¥88.
		assertTrue(texts(supplies).contains("花生油" + tag + "\n价格：¥88\n数量：50"));
		((ListView) supplies.findViewById(R.id.list_info)).performItemClick(null, 1, 1);
		Activity supplyDetail = next(supplies);
		waitFor("the supply's quotes", () -> ((ListView) supplyDetail.findViewById(R.id.list_item)).getAdapter() != null);
		assertTrue(texts(supplyDetail).contains("供应详情\n花生油" + tag));

		// Position 14 lists the user's own supplies under 我的供应.
		Activity mySupplies = next(tapMine(14));
		waitFor("my supplies", () -> texts(mySupplies).contains("花生油" + tag) && texts(mySupplies).contains("数量：50"));
		assertTrue(texts(mySupplies).contains("我的供应"));
	}

	@Test
	public void aFactoryQuotesForACreditAndTheOwnerSeesTheQuoteWithItsBadgeAndCallsTheQuoter() throws Exception {
		// The owner publishes a purchase lasting five days. Then a factory with 3 credits is
		// created and becomes the logged-in user.
		String name = "钢材" + System.nanoTime() % 100000, owner = shop(), ownerId = idOf(owner);
		purchase(name, "20", 5);
		String quoter = factory("3");
		quote(details(name));
		waitFor("the quote", () -> "报价提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// One quote costs one credit: 3 becomes 2.
		assertEquals("2", server("/mallApp/purnum/qapurnum.htm", "rluid", idOf(quoter)));
		// The owner has one unread quote on the server.
		assertEquals("1", server("/mallApp/webmain/readQuote.htm?rluid=" + ownerId));

		login(owner);
		// Position 5 starts the owner's purchase management screen. Its intent is taken and the
		// activity built through a controller so the test can pause and resume it later.
		Activity main = tapMine(5);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<?> c = Robolectric.buildActivity(com.android.ymyj.activity.Supply_manage_Activity.class, intent).setup();
		Activity manage = (Activity) c.get();
		waitFor("my purchases", () -> texts(manage).contains(name));
		ListView rows = (ListView) manage.findViewById(R.id.list_info);
		// Row 1 is the new purchase. getView builds a fresh row whose text_count badge shows the
		// unread count.
		TextView badge = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.text_count);
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		rows.performItemClick(null, 1, 1);
		Activity quotes = next(manage);
		waitFor("the quotes", () -> texts(quotes).contains("报价厂"));
		assertTrue(texts(quotes).contains("单价：￥2.5"));
		// Opening the quotes screen marks them read on the server, which can lag, hence the wait.
		waitFor("the quotes read", () -> "0".equals(server("/mallApp/webmain/readQuote.htm?rluid=" + ownerId)));
		// After a pause and resume of the management screen, the rebuilt row hides the badge.
		c.pause().resume();
		assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.text_count).getVisibility());

		((ListView) quotes.findViewById(R.id.list_info)).performItemClick(null, 1, 1);
		// Tapping a quote opens a choice dialog. Choosing the call option and confirming opens a
		// second dialog with the quoter's phone, whose confirm starts a tel: intent.
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		choice.getWindow().findViewById(R.id.rb_call_phone).performClick();
		choice.getWindow().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(quoter, ((TextView) call.getWindow().findViewById(R.id.tv_alert_dialog_content)).getText().toString());
		call.getWindow().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		assertEquals("tel:" + quoter, shadowOf(quotes).getNextStartedActivity().getDataString());
	}

	@Test
	public void aMemberQuotesWithoutSpendingACreditAndNoOneQuotesTwice() throws Exception {
		String name = "棉布" + System.nanoTime() % 100000;
		// The purchase belongs to a fresh plain user, so the factory quotes on someone else's
		// purchase.
		posted(idOf(newUser()), name);
		String quoter = factory("0");
		// fireeVip makes the quoter a member on the server. The wait confirms the login brought
		// vip "0" into localUserInfo.
		server("/mallApp/webmem/fireeVip.htm?rluid=" + idOf(quoter));
		login(quoter);
		waitFor("the membership", () -> "0".equals(BaseApplication.localUserInfo.getVip()));
		Activity d = details(name);
		quote(d);
		waitFor("the quote", () -> "报价提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// A member's quote is accepted with the credit count still at 0.
		assertEquals("0", server("/mallApp/purnum/qapurnum.htm", "rluid", idOf(quoter)));
		d.findViewById(R.id.tv_contact).performClick();
		// A second tap on the quote button is turned away with a toast.
		assertEquals("报价只能报价一次,请勿重复报价", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutCreditsAFactoryIsSentToBuyThemAndOnlyFactoriesQuoteOnOthersPurchases() throws Exception {
		String name = "纸箱" + System.nanoTime() % 100000;
		posted(idOf(newUser()), name);
		factory("0");
		Activity d = details(name);
		d.findViewById(R.id.tv_contact).performClick();
		// With 0 credits the quote button toasts and starts Factory_purchase_offer_Activity.
		waitFor("the credits", () -> "请充值后再报价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("com.android.ymyj.activity.Factory_purchase_offer_Activity",
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		// shop() logs the shop in, so the next details call runs as a shop, not a factory.
		String mine = "自采" + System.nanoTime() % 100000, shop = shop();
		posted(idOf(shop), mine);
		details(mine).findViewById(R.id.tv_contact).performClick();
		assertEquals("只有厂商才可以报价", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyQuantityOrAStartAfterTheEndIsRefused() throws Exception {
		shop();
		// The quantity is left empty, so the first publish is refused with a toast and the screen
		// stays open.
		Activity r = release(4, "白糖", "");
		r.findViewById(R.id.tv_contact).performClick();
		assertEquals("请填写采购数量", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());

		type(r, R.id.et_numble, "5");
		type(r, R.id.et_price1, "1");
		type(r, R.id.et_price2, "2");
		// The start is five days on and the end one day on, so the start falls after the end.
		pick(r, R.id.tv_starttime, 5);
		pick(r, R.id.tv_endtime, 1);
		r.findViewById(R.id.tv_contact).performClick();
		// This refusal shows as the network-error toast. The button keeps its text and the server
		// holds no purchase for the user.
		waitFor("the refusal", () -> "网络访问异常！请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("立即发布", ((TextView) r.findViewById(R.id.tv_contact)).getText().toString());
		assertEquals("[]", server("/mallApp/pur/queryPurchByUid.htm?rluid=" + BaseApplication.localUserInfo.getID()));
	}

	/** The list in `v` that shows the search's supplies and purchases. */
	private static ListView supplyAndPurchList(View v) {
		// Matches a ListView whose adapter wraps SupplyAndPurchAdapter inside a
		// HeaderViewListAdapter.
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof SupplyAndPurchAdapter) {
			return (ListView) v;
		}
		// Otherwise searches the children depth-first, and the first match wins; it returns null
		// when none matches. The instanceof test in the loop condition stops at leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = supplyAndPurchList(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void theSearchResultsListSuppliesAndPurchasesAndOpenEachAsItIs() throws Exception {
		String tag = "芝麻" + System.nanoTime() % 100000, owner = idOf(newUser());
		posted(owner, tag + "采购");
		// The supply is posted by a shop with type "1", the purchase by a plain user with the
		// default type.
		posted(idOf(newCompany("2", "mname", "芝麻商行", "prov", "广东省", "city", "广州市")), tag + "供应", "1");
		Activity main = main();
		type(main, R.id.et_sousuokuang, tag);
		main.findViewById(R.id.iv_search).performClick();
		// The main screen's search starts the results screen once the server answers, so the wait
		// peeks without taking the intent.
		waitFor("the results", () -> shadowOf(main).peekNextStartedActivity() != null);
		Activity results = next(main);
		// The supply-and-purchase tab must be selected for its list to be found below.
		results.findViewById(R.id.research_supply_purcharse_rb).performClick();
		ListView list = supplyAndPurchList(results.getWindow().getDecorView());
		// Two notices plus one row from the header wrapper make 3.
		assertEquals(3, list.getCount());
		assertTrue(texts(results).contains(tag + "供应\n价格：¥2-3\n数量：10斤\n下架时间：" + day(9) + "\n支付方式：线下交易"));

		// Position 2 is the purchase and position 1 the supply, so the supply is listed first.
		list.performItemClick(null, 2, 2);
		Activity purchase = next(results);
		assertTrue(texts(purchase).contains("采购详情\n" + tag + "采购"));
		assertTrue(texts(purchase).contains("支付方式\n线下交易"));
		list.performItemClick(null, 1, 1);
		Activity supply = next(results);
		waitFor("the supply's quotes", () -> ((ListView) supply.findViewById(R.id.list_item)).getAdapter() != null);
		assertTrue(texts(supply).contains("供应详情\n" + tag + "供应"));
	}
}
