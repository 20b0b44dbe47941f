/*
 * Robolectric tests that drive the account screens by clicking views and typing into fields, then
 * check the in-memory user in BaseApplication.localUserInfo, the "ymyj" preferences and answers
 * read from the server through TestSupport. The helpers wrap the repeated steps: open clicks a
 * view and returns the screen that click starts, logIn fills the form and waits for the login
 * screen to finish, restart rebuilds application state as a fresh start would, and mineTab builds
 * the main screen on its mine tab. Server replies arrive later, so results are awaited with
 * waitFor instead of read at once. A QQ sign-in set by one test is cleared after it so the next
 * test starts signed out.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.newPhone;
import static com.android.ymyj.TestSupport.newUser;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.smsCode;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ymyj.activity.LoginActivity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Account: register, log in and out, forgotten password, QQ login with a bound phone, staying logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@After
	public void signOutOfQQ() {
		// Clears the faked QQ account that the QQ test sets, so it cannot leak into later tests.
		Tencent.setSignedInForTest(null);
	}

	/**
	 * The id must name an EditText, or the cast throws; the field's whole text is replaced.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the screen the app then starts. */
	private static <T extends Activity> T open(Activity a, int id) throws Exception {
		// Clicks can start a screen only after a server reply, so the start is awaited before next
		// is asked for it; the label only names what was awaited.
		a.findViewById(id).performClick();
		waitFor("a screen from " + a.getClass().getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a);
	}

	private static void toast(String text) throws Exception {
		// Only the latest toast is compared, so a later message hides an earlier one from this
		// check.
		waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String user(Activity a) {
		// The logged-in user's id as stored under "user"; an empty string means no stored login,
		// which the log-out test relies on.
		return a.getSharedPreferences("ymyj", Context.MODE_PRIVATE).getString("user", "");
	}

	/** Logs in on the login screen and waits until it closes. */
	private static void logIn(Activity login, String phone, String password) throws Exception {
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		// A successful login closes the screen; after a refused login isFinishing never becomes
		// true, so the wait does not succeed.
		waitFor("the login of " + phone, login::isFinishing);
	}

	/** The process starts again: nothing of the last run is left but the preferences and the database. */
	private static void restart() throws Exception {
		// Dropping the in-memory user and rerunning onCreate forces the app to rebuild the login
		// from the preferences and the database alone.
		BaseApplication.localUserInfo = new LocalUserInfo();
		RuntimeEnvironment.getApplication().onCreate();
		TestSupport.settle(300);
	}

	/** The main screen with the "mine" tab shown. */
	private static ActivityController<MainActivity> mineTab() throws Exception {
		// setup runs creation through resume, so the views exist before the tab is clicked.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.rb_mine).performClick();
		TestSupport.settle(100);
		return main;
	}

	private static String shownName(Activity main) {
		// The mine tab's name line: the phone or the server-side nickname when logged in, the
		// log-in/register placeholder otherwise.
		return ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString();
	}

	@Test
	public void aNewUserRegistersInThreeStepsWithTheCodeAndTermsThenLogsIn() throws Exception {
		String phone = newPhone();
		Activity step1 = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_register);
		Activity terms = open(step1, R.id.tv_register_terms);
		// The terms screen is opened and closed before step 1 is filled in, checking that its
		// ending button finishes it.
		assertTrue(texts(terms).contains("注册条款"));
		terms.findViewById(R.id.btn_register_terms_ending).performClick();
		assertTrue(terms.isFinishing());
		type(step1, R.id.et_register_phone, phone);
		step1.findViewById(R.id.btn_register_sendSMSCode).performClick();
		// The code is read back from the server through smsCode once it has been sent.
		waitFor("the code texted to " + phone, () -> smsCode(phone) != null);
		type(step1, R.id.et_register_SMSCode, smsCode(phone));
		// Ticking the terms box is required before the next step; without it the step refuses with
		// the agree-first message, as the last test shows.
		step1.findViewById(R.id.cb_register).performClick();
		Activity step2 = open(step1, R.id.btn_register_next1);
		type(step2, R.id.et_register_psw1, "abc123");
		type(step2, R.id.et_register_psw2, "abc123");
		Activity step3 = open(step2, R.id.btn_complete);
		// Finishing step 2 closes both step screens, so back from step 3 does not lead into the
		// registration flow again.
		assertTrue(step1.isFinishing() && step2.isFinishing());
		type(step3, R.id.et_register_membername, "小明");
		Activity login = open(step3, R.id.btn_skip);
		toast("注册成功");

		logIn(login, phone, "abc123");
		assertEquals(phone, BaseApplication.localUserInfo.getPhoneNum());
		assertEquals("小明", BaseApplication.localUserInfo.getNickName());
		// After the login the type is "3"; the last test checks that a later failed login leaves
		// it unchanged.
		assertEquals("3", BaseApplication.localUserInfo.getType());
		assertEquals(BaseApplication.localUserInfo.getID(), user(login));
		Activity back = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_register);
		// Back on a freshly opened step 1 finishes it.
		back.onBackPressed();
		assertTrue(back.isFinishing());
	}

	@Test
	public void aUserLogsInFromTheMineTabAndLogsOutInTheSettings() throws Exception {
		String phone = newUser();
		ActivityController<MainActivity> main = mineTab();
		logIn(open(main.get(), R.id.iv_user_head), phone, "123456");
		// Pausing and resuming the main screen makes the mine tab show the newly logged-in user.
		main.pause().resume();
		assertEquals(phone, shownName(main.get()));

		GridView grid = (GridView) main.get().findViewById(R.id.fragment_mine_gridview);
		// Position 6 of the mine grid opens the settings screen.
		grid.performItemClick(null, 6, 6);
		Activity setting = next(main.get());
		Activity login = open(setting, R.id.btn_exit);
		assertEquals(LoginActivity.class, login.getClass());
		// Exiting clears both the stored id and the in-memory id, then shows the login screen.
		assertEquals("", user(setting));
		assertEquals(null, BaseApplication.localUserInfo.getID());
		TestSupport.settle(100);
		assertEquals("登录/注册", shownName(main.get()));
	}

	@Test
	public void aForgottenPasswordIsResetInTwoStepsAndOnlyTheNewOneLogsIn() throws Exception {
		String phone = newUser();
		Activity step1 = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_forget);
		type(step1, R.id.et_forget_phone, phone);
		step1.findViewById(R.id.btn_forget_sendSMSCode).performClick();
		waitFor("the code texted to " + phone, () -> smsCode(phone) != null);
		type(step1, R.id.et_forget_SMSCode, smsCode(phone));
		Activity step2 = open(step1, R.id.btn_forget_next);
		type(step2, R.id.et_forget_psw1, "abc12");
		type(step2, R.id.et_forget_psw2, "abc12");
		step2.findViewById(R.id.btn_forget_complete).performClick();
		// A five-character password is refused at once, before any server call, so the toast is
		// read without waiting.
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_forget_psw1, "newpass1");
		type(step2, R.id.et_forget_psw2, "newpass1");
		Activity login = open(step2, R.id.btn_forget_complete);
		assertTrue(step1.isFinishing() && step2.isFinishing());

		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// The old password is refused after the reset and the login screen stays open.
		toast("登录失败，请检查手机号和密码");
		assertFalse(login.isFinishing());
		logIn(login, phone, "newpass1");
		assertEquals(phone, BaseApplication.localUserInfo.getPhoneNum());
	}

	@Test
	public void aQQUserBindsAPhoneOnceAndThenLogsInWithQQ() throws Exception {
		String openid = "qq" + System.nanoTime(), phone = newPhone();
		// Fakes a signed-in QQ account with a fresh openid, so no binding for it exists yet and
		// the QQ icon leads to the bind screen.
		Tencent.setSignedInForTest(new JSONObject().put("openid", openid).put("screen_name", "QQ小红"));
		Activity bind = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.iv_qqlogin);
		type(bind, R.id.et_register_phone, "12345");
		bind.findViewById(R.id.btn_complete).performClick();
		// "12345" is refused with the empty-phone message, so a malformed number counts as no
		// number.
		toast("手机号不能为空");
		type(bind, R.id.et_register_phone, phone);
		Activity login = open(bind, R.id.btn_complete);
		// The server's binding for the openid holds the bound phone and, under rluid, the account
		// id later used for QQ login.
		JSONObject bound = new JSONObject(server("/mallApp/tlogin/bykey.htm?tlkey=" + openid)).getJSONObject("guser");
		assertEquals(phone, bound.getString("gu_tel"));
		// The bound phone gets no password login: the server answers an empty uid for it with
		// 123456.
		assertEquals("", new JSONObject(server("/mallApp/web/login.htm", "lgname", phone, "lgpass", "123456")).getString("uid"));

		login.findViewById(R.id.iv_qqlogin).performClick();
		// With the binding in place, a second QQ click logs in directly; the stored user becoming
		// the bound rluid shows it.
		waitFor("the QQ login", () -> bound.getString("rluid").equals(user(login)));
		assertEquals(openid, BaseApplication.localUserInfo.getSecondID());
	}

	@Test
	public void aLoggedInUserIsStillLoggedInAtTheNextStartUntil90DaysHavePassed() throws Exception {
		String phone = newUser();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, phone, "123456");
		String id = idOf(phone);
		// Renaming on the server only; the mine tab showing the new name after restart shows the
		// name is fetched again at start.
		server("/mallApp/webguser/savename.htm", "lgid", id, "uname", "老王");

		restart();
		assertEquals(id, BaseApplication.localUserInfo.getID());
		assertEquals("老王", shownName(mineTab().get()));
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen is prefilled with the last logged-in phone.
		assertEquals(phone, ((EditText) again.findViewById(R.id.et_username)).getText().toString());

		// 91L keeps the product in long: 91 × 24 × 3600 × 1000 = 7,862,400,000 ms, beyond int's
		// 2,147,483,647, so int arithmetic would overflow.
		new MyDBOpenHelper(login).getWritableDatabase().execSQL("update user set last_time=?",
				new Object[] {String.valueOf(System.currentTimeMillis() - 91L * 24 * 3600 * 1000)});
		restart();
		// A last_time 91 days old is too old, so the restart leaves nobody logged in.
		assertEquals(null, BaseApplication.localUserInfo.getID());
	}

	@Test
	public void theScreensRefuseAWrongPasswordCodeAnEmptyFieldAndATakenPhone() throws Exception {
		String phone = newUser();
		// Logs in as this user first, so a later failed login can be checked not to touch that
		// session.
		TestSupport.login(phone);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, phone);
		login.findViewById(R.id.btn_login).performClick();
		// An empty password is refused without a server call, hence no wait.
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		toast("登录失败，请检查手机号和密码");
		// The refused login kept the earlier session's type.
		assertEquals("3", BaseApplication.localUserInfo.getType());

		Activity step1 = open(login, R.id.tv_register);
		type(step1, R.id.et_register_phone, phone);
		step1.findViewById(R.id.btn_register_next1).performClick();
		assertEquals("请先同意注册条款", ShadowToast.getTextOfLatestToast());
		step1.findViewById(R.id.cb_register).performClick();
		step1.findViewById(R.id.btn_register_sendSMSCode).performClick();
		waitFor("the code texted to " + phone, () -> smsCode(phone) != null);
		// An "x" prefix makes a code that cannot match the texted one.
		type(step1, R.id.et_register_SMSCode, "x" + smsCode(phone));
		step1.findViewById(R.id.btn_register_next1).performClick();
		toast("验证码错误");
		type(step1, R.id.et_register_SMSCode, smsCode(phone));
		Activity step2 = open(step1, R.id.btn_register_next1);
		type(step2, R.id.et_register_psw1, "abc12");
		// A five-character first password shows the error mark and keeps the complete button
		// disabled.
		assertEquals(View.VISIBLE, step2.findViewById(R.id.iv_register_error1).getVisibility());
		assertFalse(step2.findViewById(R.id.btn_complete).isEnabled());
		type(step2, R.id.et_register_psw1, "abc123");
		type(step2, R.id.et_register_psw2, "abc124");
		step2.findViewById(R.id.btn_complete).performClick();
		// Mismatched passwords are refused before any server call.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_register_psw2, "abc123");
		step2.findViewById(R.id.btn_complete).performClick();
		// The phone already has an account, so the server refuses the registration and step 2
		// stays open.
		toast("注册失败");
		assertFalse(step2.isFinishing());
	}
}
