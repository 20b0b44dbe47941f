/*
 * Robolectric tests for the membership screen (the fourth mine entry) and the quote-credit screen
 * (the seventh), run against the test server through the TestSupport helpers. Each test creates a
 * factory and logs it in, opens a screen and waits for its list, then clicks, confirms the custom
 * dialog and pays. It then checks toasts, screen text and the server's own records. Payment goes
 * through the PayTask stub, whose static paid flag chooses the answer. pay() hands the pay
 * screen's result back to the screen that started it, and the @After method clears the flag so no
 * test inherits a paid answer.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.mine;
import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.settle;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.alipay.sdk.app.PayTask;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.service.BaseApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Membership (HomePage_options_Activity's VIP mode), a factory's quote credits and paying (alipay.PayActivity). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@After
	public void unpaid() {
		// paidForTest is static in the stub, so without this reset a paid answer would carry into
		// every later test in the same JVM.
		PayTask.setPaidForTest(false);
	}

	/** A factory logged in; returns its id. */
	private String factory() throws Exception {
		String phone = newCompany("1", "fname", "会员厂", "prov", "广东省", "city", "广州市", "lat", "23.1", "lon", "113.3");
		login(phone);
		// idOf turns the login phone into the user id that the server queries below take as rluid.
		return idOf(phone);
	}


	private Activity vipScreen() throws Exception {
		final Activity vip = mine(4);
		// The adapter is set only once the prices have arrived, so callers get a screen whose rows
		// can already be clicked.
		waitFor("the price list", () -> list(vip).getAdapter() != null);
		return vip;
	}

	private static ListView list(Activity vip) {
		return (ListView) vip.findViewById(R.id.list_view);
	}

	/** The question of the latest Utils.showDialog. */
	private static String dialog() {
		// Reads the content view of the custom dialog window; with no dialog shown,
		// getLatestAlertDialog is null and this throws.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_alert_dialog_content)).getText().toString();
	}

	/** Clicks 确定 in the latest Utils.showDialog. */
	private static void ensure() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getWindow().findViewById(R.id.tv_alert_dialog_ensure).performClick();
	}

	/** Pays in the PayActivity that `from` started and hands its result back; returns the PayActivity. */
	private static Activity pay(Activity from) throws Exception {
		// peek leaves the intent queued, and this same intent later tells receiveResult which
		// request the result answers.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		final Activity pay = next(from);
		pay.findViewById(R.id.pay).performClick();
		waitFor("the payment's answer", () -> pay.isFinishing());
		// Robolectric does not route a finished activity's result to its caller by itself, so it
		// is delivered here by hand.
		shadowOf(from).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return pay;
	}

	private static String member(String id) throws Exception {
		return server("/mallApp/webmem/memUser.htm?rluid=" + id);
	}

	/** Today with the amounts of field added one after another, as yyyy-MM-dd. */
	private static String day(int field, int... amounts) {
		// Adding the amounts one after another differs from adding their sum at month ends: from
		// Jan 31, +3 months gives Apr 30 and +1 gives May 30, while +4 gives May 31.
		Calendar c = Calendar.getInstance();
		for (int a : amounts) {
			c.add(field, a);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void aFactoryTakesTheFreeTrialOnceAndIsThenAMemberWithDates() throws Exception {
		String id = factory();
		// Both screens are opened before the trial, so the second one still offers it and shows
		// how the server answers a repeated trial.
		final Activity first = vipScreen(), second = vipScreen();
		assertEquals(4, list(first).getAdapter().getCount());
		assertTrue(texts(first).contains("3个月会员\n90元\n优惠价：80元"));
		waitFor("the trial offered", () -> second.findViewById(R.id.user_vipbtn).getVisibility() == View.VISIBLE
				&& first.findViewById(R.id.user_vipbtn).getVisibility() == View.VISIBLE);
		first.findViewById(R.id.user_vipbtn).performClick();
		ensure();
		waitFor("the trial taken", () -> "免费体验会员开通成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(first).contains("你可以免费体验会员7天"));
		// substring(0, 10) keeps only the yyyy-MM-dd part of the server's endtime.
		assertEquals(day(Calendar.DAY_OF_MONTH, 7), new JSONObject(member(id)).getString("endtime").substring(0, 10));

		second.findViewById(R.id.user_vipbtn).performClick();
		ensure();
		waitFor("the second trial refused", () -> "服务器正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

		final Activity again = vipScreen();
		waitFor("the dates", () -> texts(again).contains("开始日期：" + day(Calendar.DAY_OF_MONTH, 0)));
		assertTrue(texts(again).contains("到期日期：" + day(Calendar.DAY_OF_MONTH, 7)));
		assertEquals(View.GONE, again.findViewById(R.id.user_vipbtn).getVisibility());
		// The trial does not change the vip flag held in localUserInfo.
		assertEquals("0", BaseApplication.localUserInfo.getVip());
	}

	@Test
	public void payingIsAnsweredUnpaidAndChangesNothing() throws Exception {
		String id = factory();
		Activity vip = vipScreen();
		// Position 1 is the 3-month package, as the dialog text in the paid test shows.
		list(vip).performItemClick(null, 1, 1);
		ensure();
		Activity pay = pay(vip);
		assertTrue(texts(pay).contains("悦家优选会员3个月\n80元"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Gives any request the failed payment might still send time to arrive, so the empty
		// member record proves nothing was stored.
		settle(300);
		assertEquals("", member(id));
	}

	@Test
	public void aPaidMembershipIsBoughtAndThenRenewedFromItsEnd() throws Exception {
		String id = factory();
		PayTask.setPaidForTest(true);
		final Activity vip = vipScreen();
		list(vip).performItemClick(null, 1, 1);
		assertEquals("是否开通3个月会员？", dialog());
		ensure();
		pay(vip);
		// A new membership ends three months from today.
		waitFor("the membership", () -> texts(vip).contains("到期日期：" + day(Calendar.MONTH, 3)));
		assertEquals("开通会员成功", ShadowToast.getTextOfLatestToast());

		list(vip).performItemClick(null, 0, 0);
		assertEquals("是否续费1个月会员？", dialog());
		ensure();
		pay(vip);
		// The renewal extends the previous end by a month rather than starting from today, while
		// starttime below stays today.
		waitFor("the renewal", () -> texts(vip).contains("到期日期：" + day(Calendar.MONTH, 3, 1)));
		assertEquals("续费会员成功", ShadowToast.getTextOfLatestToast());
		assertEquals(day(Calendar.DAY_OF_MONTH, 0), new JSONObject(member(id)).getString("starttime").substring(0, 10));
	}

	@Test
	public void aFactoryBuysQuoteCreditsAndBuysMoreOnTopOfThem() throws Exception {
		String id = factory();
		final Activity offer = mine(7);
		final ListView packages = (ListView) offer.findViewById(R.id.list_count);
		waitFor("the packages", () -> packages.getAdapter() != null);
		assertTrue(texts(offer).contains("报价10次\n10元\n报价50次\n45元"));
		packages.performItemClick(null, 0, 0);
		// Choosing a package copies its count into the count field.
		assertEquals("10", ((EditText) offer.findViewById(R.id.edit_count)).getText().toString());
		offer.findViewById(R.id.text_account).performClick();
		waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ensure();
		pay(offer);
		settle(300);
		// The unpaid purchase leaves the credit count at 0.
		assertEquals("0", server("/mallApp/purnum/qapurnum.htm", "rluid", id));

		PayTask.setPaidForTest(true);
		for (int i = 0; i < 2; i++) {
			// Clearing the old dialog makes the wait below see only the new confirmation.
			ShadowAlertDialog.reset();
			packages.performItemClick(null, i, i);
			offer.findViewById(R.id.text_account).performClick();
			waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ensure();
			// Clearing the earlier 购买成功 toast keeps the first round's toast from ending the second
			// round's wait.
			ShadowToast.reset();
			pay(offer);
			waitFor("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The two paid rounds buy the 10 and 50 packages: 10 + 50 = 60 credits.
		assertEquals("60", server("/mallApp/purnum/qapurnum.htm", "rluid", id));
	}

	@Test
	public void withoutALoginTheMembershipScreenShowsThePricesAndAsksToLogIn() throws Exception {
		// No login happens here, so the membership screen runs without a user.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_member).performClick();
		final Activity vip = next(main);
		waitFor("the price list", () -> list(vip).getAdapter() != null);
		assertTrue(texts(vip).contains("您还没有登录"));
		assertEquals(View.GONE, vip.findViewById(R.id.user_vipbtn).getVisibility());
		list(vip).performItemClick(null, 0, 0);
		assertEquals("亲！您还未登陆哦~请到个人设置点击头像登陆", ShadowToast.getTextOfLatestToast());
		// No pay screen was started for the logged-out click.
		assertNull(shadowOf(vip).getNextStartedActivity());
	}

	@Test
	public void quoteCreditsNeedACountAndAPackage() throws Exception {
		factory();
		final Activity offer = mine(7);
		waitFor("the packages", () -> ((ListView) offer.findViewById(R.id.list_count)).getAdapter() != null);
		offer.findViewById(R.id.text_account).performClick();
		// With the count field empty, the screen refuses before asking anything.
		assertEquals("结算失败，数量不得为0", ShadowToast.getTextOfLatestToast());
		((EditText) offer.findViewById(R.id.edit_count)).setText("5");
		offer.findViewById(R.id.text_account).performClick();
		// A count typed without a chosen package is still refused, and no confirmation dialog
		// appears.
		assertEquals("服务器正忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
