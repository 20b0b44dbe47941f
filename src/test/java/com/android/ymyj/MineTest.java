/*
 * Checks the mine tab for each kind of user, the personal profile with its editors, and the
 * settings screen against the stub server. The user is logged in through TestSupport before
 * mineTab() builds MainActivity and switches to the tab. edit() turns the intent a screen started
 * for a result into a real editor activity. type() and complete() finish that editor and pass its
 * result back with receiveResult, because Robolectric records started activities without running
 * them. restart() clears the static localUserInfo and runs the application's onCreate again, so
 * whatever then shows must come from the preferences and the database.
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
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.ymyj.activity.LoginActivity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.PersonalProfileActivity;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.views.wheelview.util.WheelView;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab of each kind of user, the personal profile and its editors, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private static ActivityController<MainActivity> mineTab() throws Exception {
		// Built without an intent, unlike the browse tests; 200 ms lets the mine page load before
		// tests read it.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.rb_mine).performClick();
		TestSupport.settle(200);
		return main;
	}

	/** The entry of the mine tab's grid at position. */
	private static View entry(Activity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.fragment_mine_gridview);
		// getChildAt takes an index among the laid-out children, hence the subtraction. A position
		// scrolled out of view gives null.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private static void clickEntry(Activity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.fragment_mine_gridview);
		// The cell view is passed along so that a listener reading the clicked view gets the real
		// one.
		grid.performItemClick(entry(main, position), position, position);
	}

	/** The profile screen, opened by a click on the avatar of the mine tab. */
	private static PersonalProfileActivity profile(Activity main) throws Exception {
		main.findViewById(R.id.iv_user_head).performClick();
		// The click may start the profile only after some work, so the test waits until a started
		// activity is recorded.
		waitFor("the profile", () -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main);
	}

	/** Clicks the view and returns the editor the screen started for a result. */
	private static <T extends Activity> T edit(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		// get removes the request from the queue, and the clear drops anything else queued, so the
		// next edit() sees only its own request. The class comes from the request, and a caller
		// who expects the wrong T gets a ClassCastException.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).clearNextStartedActivities();
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) Class.forName(request.getComponent().getClassName());
		// The editor is built with the request intent, so it sees the extras the screen sent.
		return Robolectric.buildActivity(c, request).setup().get();
	}

	/** Types text, clicks the editor's complete button and hands its result back to the screen. */
	private static void type(Activity screen, Activity editor, int field, String text) {
		((EditText) editor.findViewById(field)).setText(text);
		// Only editors whose confirm button is btn_complete go through type(); the region picker
		// uses complete() with btn_confirm.
		complete(screen, editor, R.id.btn_complete);
	}

	private static void complete(Activity screen, Activity editor, int button) {
		editor.findViewById(button).performClick();
		assertTrue(editor.isFinishing());
		// editor.getIntent() is the very request the screen started, which is what receiveResult
		// needs to match the result to its request.
		shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** Drags the wheel item by item (up for later items) until it shows index. */
	private static void scroll(WheelView wheel, int index) {
		// All events share time t. A step of -10 moves the finger 10 pixels up each move: from
		// item 95 towards 90 the step is +10, a downward drag.
		long t = SystemClock.uptimeMillis();
		float y = 500;
		int step = wheel.getCurrentItem() < index ? -10 : 10;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The loop stops after 5000 moves, so a wheel that never reaches index ends the drag and
		// the assertion reports it.
		for (int i = 0; i < 5000 && wheel.getCurrentItem() != index; i++) {
			y += step;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(index, wheel.getCurrentItem());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JSONObject finfo(String id) throws Exception {
		// Reads the user's record from the server by the id that idOf gives.
		return new JSONObject(server("/mallApp/webguser/finfo.htm?rluid=" + id));
	}

	private static void toast(String text) throws Exception {
		// Only the latest toast is compared, so an earlier message followed by another one is not
		// seen.
		waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The process starts again: nothing of the last run is left but the preferences and the database. */
	private static void restart() throws Exception {
		// The static user is replaced before onCreate, so the name and profile shown afterwards
		// must be loaded again from what was stored.
		BaseApplication.localUserInfo = new LocalUserInfo();
		RuntimeEnvironment.getApplication().onCreate();
		TestSupport.settle(500);
	}

	@Test
	public void theMineTabShowsEachKindsEntriesNameAndTheUnreadCountsTheServerHolds() throws Exception {
		String person = newUser();
		login(person);
		Activity main = mineTab().get();
		assertEquals(person, text(main, R.id.tv_user_name));
		// A plain user's grid has 7 entries, and its labels include the four that are checked next
		// in that order.
		assertEquals(7, ((GridView) main.findViewById(R.id.fragment_mine_gridview)).getCount());
		assertTrue(texts(main).contains("企业入驻\n发布采购\n采购管理\n系统设置"));

		String factory = newCompany("1", "fname", "明光厂", "prov", "广东省", "city", "广州市");
		String notice = server("/mallApp/webmer/saveMerch.htm", "rluid", idOf(factory), "mc_title", "招代理", "prov", "广东省");
		// Two different visitors each leave a message on the factory's notice, so the factory's
		// count below must read "2".
		for (String visitor : new String[] {newUser(), newUser()}) {
			server("/mallApp/msgmer/saveMsg.htm", "merId", notice, "rluid", idOf(visitor), "content", "想代理");
		}
		login(factory);
		Activity factoryMain = mineTab().get();
		assertEquals(16, ((GridView) factoryMain.findViewById(R.id.fragment_mine_gridview)).getCount());
		TextView badge = (TextView) entry(factoryMain, 6).findViewById(R.id.tv_message);
		// The count arrives after the tab is shown, so the test waits for the badge and its text
		// together.
		waitFor("the factory's unread count", () -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
		assertEquals("招商管理", ((TextView) entry(factoryMain, 6).findViewById(R.id.tv_text)).getText().toString());

		login(newCompany("2", "mname", "明光商行", "prov", "广东省", "city", "广州市"));
		Activity shopMain = mineTab().get();
		// A shop gets 15 entries and a retailer 13. The shop has no messages, so its badge at
		// entry 5 stays GONE.
		assertEquals(15, ((GridView) shopMain.findViewById(R.id.fragment_mine_gridview)).getCount());
		// The pause gives a late count the chance to arrive, so GONE is checked only after the
		// screen has settled.
		TestSupport.settle(500);
		assertEquals(View.GONE, entry(shopMain, 5).findViewById(R.id.tv_message).getVisibility());

		login(newCompany("4", "mname", "明光零售", "prov", "广东省", "city", "广州市"));
		assertEquals(13, ((GridView) mineTab().get().findViewById(R.id.fragment_mine_gridview)).getCount());
	}

	@Test
	public void eachProfileFieldChangedIsOnTheServerAndShownAgainAfterARestart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String phone = newUser(), id = idOf(phone);
		login(phone);
		PersonalProfileActivity profile = profile(mineTab().get());

		type(profile, edit(profile, R.id.rl_personal_profile_tv_nickname), R.id.et_nickname, "小明");
		type(profile, edit(profile, R.id.rl_personal_profile_tv_name), R.id.et_name, "王小明");
		profile.findViewById(R.id.personal_profile_tv_gender).performClick();
		PopupMenu gender = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the menu item of id 21; SHOWN then requires the
		// gender field to read 女.
		shadowOf(gender).getOnMenuItemClickListener().onMenuItemClick(gender.getMenu().findItem(21));
		Activity birthday = edit(profile, R.id.rl_personal_profile_tv_birth);
		// Year index 90 and month index 6 give "1990年07月01日": index 90 is 1990, month index 6 is
		// the seventh month, and the day keeps its first item, 01.
		scroll((WheelView) birthday.findViewById(R.id.year), 90);
		scroll((WheelView) birthday.findViewById(R.id.month), 6);
		complete(profile, birthday, R.id.btn_complete);
		type(profile, edit(profile, R.id.rl_personal_profile_tv_email), R.id.et_mail, "xm@example.com");
		Activity region = edit(profile, R.id.rl_personal_profile_tv_province_city_location);
		WheelView provinces = (WheelView) region.findViewById(R.id.id_province), cities = (WheelView) region.findViewById(R.id.id_city);
		// count() reports 35 once the provinces have loaded. The assertions below require province
		// index 19 to be 广东省 and city index 1 to be 深圳市.
		waitFor("the provinces", () -> count(provinces) == 35);
		scroll(provinces, 19);
		waitFor("the cities of 广东省", () -> count(cities) > 1);
		scroll(cities, 1);
		complete(profile, region, R.id.btn_confirm);
		type(profile, edit(profile, R.id.personal_profile_tv_location_title), R.id.et_locale, "天河路1号");
		type(profile, edit(profile, R.id.personal_profile_tv_personal_signature_title), R.id.et_person_sign, "好好学习");

		// The avatar path runs through a dialog, a gallery request and a crop request. The test
		// answers the gallery with a made-up content URI, then writes a 40×40 JPEG to the crop's
		// output path before reporting success.
		profile.findViewById(R.id.rl_personal_profile_iv_face).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Drops the requests left queued by the avatar steps, so later lookups start from an empty
		// queue.
		shadowOf(profile).clearNextStartedActivities();

		// Every field must show its new value on the screen before anything is submitted.
		assertEquals(SHOWN, shown(profile));
		profile.findViewById(R.id.personal_profile_btn_submit).performClick();
		// Both the logo and the signature are waited for; the logo must be non-empty on the
		// server.
		waitFor("the profile on the server", () -> !finfo(id).getString("gu_logo").isEmpty() && "好好学习".equals(finfo(id).getString("gu_sign")));
		JSONObject u = finfo(id);
		// The server keeps province and city in separate fields, while the screen joins them with
		// a space.
		assertEquals("小明|王小明|女|1990年07月01日|xm@example.com|广东省|深圳市|天河路1号", u.getString("uname") + "|" + u.getString("rname") + "|"
				+ u.getString("gu_sex") + "|" + u.getString("gu_brith") + "|" + u.getString("gu_email") + "|" + u.getString("provstr") + "|"
				+ u.getString("citystr") + "|" + u.getString("gu_address"));
		// The stored logo name must be fetchable from /appimg/user/ with a non-empty body.
		assertTrue(server("/appimg/user/" + u.getString("gu_logo")).length() > 0);

		// After the restart the name and profile must still show the same values, now loaded from
		// the stored data.
		restart();
		Activity main = mineTab().get();
		assertEquals("小明", text(main, R.id.tv_user_name));
		assertEquals(SHOWN, shown(profile(main)));
	}

	/**
	 * The region field here is province and city joined by a space, unlike the server's separate
	 * fields.
	 */
	private static final String SHOWN = "小明|王小明|女|1990年07月01日|xm@example.com|广东省 深圳市|天河路1号|好好学习";

	/** The profile's fields as the screen shows them. */
	private static String shown(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] {R.id.personal_profile_tv_nickname, R.id.personal_profile_tv_name, R.id.personal_profile_tv_gender,
				R.id.personal_profile_tv_birth, R.id.personal_profile_tv_email, R.id.personal_profile_tv_province_city_location,
				R.id.personal_profile_tv_location, R.id.personal_profile_tv_personal_signature}) {
			sb.append(sb.length() == 0 ? "" : "|").append(text(a, id));
		}
		return sb.toString();
	}

	/** How many items the wheel offers. */
	private static int count(WheelView wheel) {
		// Asks for item 1000 and reads where the wheel ends up. If it ends on 34, the count is 35;
		// if it reports 1000, the count is 0. The earlier item is restored afterwards.
		int now = wheel.getCurrentItem();
		wheel.setCurrentItem(1000);
		int count = wheel.getCurrentItem() == 1000 ? 0 : wheel.getCurrentItem() + 1;
		wheel.setCurrentItem(now);
		return count;
	}

	@Test
	public void anInvalidMailAnEmptyNameAndAShortNicknameAreRefusedAndCancellingKeepsTheField() throws Exception {
		login(newUser());
		PersonalProfileActivity profile = profile(mineTab().get());
		Activity mail = edit(profile, R.id.rl_personal_profile_tv_email);
		mail.findViewById(R.id.btn_complete).performClick();
		// An empty mail is refused first; "xm@example" is refused next, and the editor stays open.
		toast("不能为空");
		((EditText) mail.findViewById(R.id.et_mail)).setText("xm@example");
		mail.findViewById(R.id.btn_complete).performClick();
		toast("邮箱格式不正确");
		assertFalse(mail.isFinishing());
		Activity name = edit(profile, R.id.rl_personal_profile_tv_name);
		name.findViewById(R.id.btn_complete).performClick();
		toast("不能为空");
		assertFalse(name.isFinishing());
		Activity nick = edit(profile, R.id.rl_personal_profile_tv_nickname);
		((EditText) nick.findViewById(R.id.et_nickname)).setText("明");
		nick.findViewById(R.id.btn_complete).performClick();
		toast("昵称不能为空");
		assertFalse(nick.isFinishing());
		((EditText) nick.findViewById(R.id.et_nickname)).setText("小明");
		// Leaving through iv_back after typing still hands a result back, yet the profile's
		// nickname must stay empty.
		complete(profile, nick, R.id.iv_back);
		assertEquals("", text(profile, R.id.personal_profile_tv_nickname));
	}

	@Test
	public void theBirthdayChosenWithoutScrollingOpensAgainAtThatDate() throws Exception {
		login(newUser());
		PersonalProfileActivity profile = profile(mineTab().get());
		// Confirming without scrolling stores 1995年01月01日, and reopening the editor places the
		// year at index 95 and the day at index 0.
		complete(profile, edit(profile, R.id.rl_personal_profile_tv_birth), R.id.btn_complete);
		assertEquals("1995年01月01日", text(profile, R.id.personal_profile_tv_birth));
		Activity again = edit(profile, R.id.rl_personal_profile_tv_birth);
		assertEquals(95, ((WheelView) again.findViewById(R.id.year)).getCurrentItem());
		assertEquals(0, ((WheelView) again.findViewById(R.id.day)).getCurrentItem());
	}

	@Test
	public void submittingTheProfileWithoutALocalUserRowStoresOne() throws Exception {
		String phone = newUser();
		login(phone);
		PersonalProfileActivity profile = profile(mineTab().get());
		// The local user rows are deleted, so submitting must insert a new row rather than update
		// one.
		new MyDBOpenHelper(profile).getWritableDatabase().execSQL("delete from user");
		type(profile, edit(profile, R.id.rl_personal_profile_tv_nickname), R.id.et_nickname, "小红");
		profile.findViewById(R.id.personal_profile_btn_submit).performClick();
		waitFor("the user row", () -> {
			// The row is looked up by the server id that idOf returns for the phone.
			Cursor c = new MyDBOpenHelper(profile).getReadableDatabase().rawQuery("select nick_name from user where _id=?", new String[] {idOf(phone)});
			boolean found = c.moveToFirst() && "小红".equals(c.getString(0));
			c.close();
			return found;
		});
	}

	@Test
	public void aFactoryWithAFaceSeesItsUnreadCountRefreshedWhenTheTabComesBack() throws Exception {
		String factory = newCompany("1", "fname", "红星厂", "prov", "广东省", "city", "广州市"), id = idOf(factory);
		// Gives the factory a face image on the server (type "0", with a small base64-encoded
		// photo) before it logs in.
		server("/mallApp/upload/image.htm", "objId", id, "type", "0", "imgtype", "",
				"photo", Base64.getEncoder().encodeToString(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
		String notice = server("/mallApp/webmer/saveMerch.htm", "rluid", id, "mc_title", "招代理", "prov", "广东省");
		login(factory);
		ActivityController<MainActivity> main = mineTab();
		// Logging in must bring the face's path into the static local user.
		assertFalse(BaseApplication.localUserInfo.getImagePath().isEmpty());
		TextView badge = (TextView) entry(main.get(), 6).findViewById(R.id.tv_message);
		TestSupport.settle(500);
		// No message has been left yet, so the badge must stay hidden even after settling.
		assertEquals(View.GONE, badge.getVisibility());
		server("/mallApp/msgmer/saveMsg.htm", "merId", notice, "rluid", idOf(newUser()), "content", "想代理");
		// Pausing and resuming brings the tab back, and the count must then be fetched again to
		// show "1".
		main.pause().resume();
		waitFor("the new unread count", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
	}

	@Test
	public void settingsClearTheImageCacheAndLogOutBackToTheLoginScreen() throws Exception {
		login(newUser());
		Activity main = mineTab().get();
		// Entry 6 of a plain user's seven-entry grid opens the settings.
		clickEntry(main, 6);
		Activity settings = next(main);
		// The file is placed in the image loader's own cache directory, named ymyjImageLoader, and
		// clearing the cache must remove it.
		File cached = new File(StorageUtils.getOwnCacheDirectory(settings, "ymyjImageLoader"), "face");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.rl_clean).performClick();
		assertFalse(cached.exists());
		toast("缓存已清除");

		settings.findViewById(R.id.btn_exit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Logging out must clear the static user's id and the "user" preference, and open the
		// login screen.
		assertEquals("", BaseApplication.localUserInfo.getID() == null ? "" : BaseApplication.localUserInfo.getID());
		assertEquals("", settings.getSharedPreferences("ymyj", Context.MODE_PRIVATE).getString("user", ""));
		TestSupport.settle(200);
		assertEquals("登录/注册", text(main, R.id.tv_user_name));
		// Once logged out, the mine tab shows 登录/注册 and 19 entries.
		assertEquals(19, ((GridView) main.findViewById(R.id.fragment_mine_gridview)).getCount());

		// A second logout finds no user, shows a message and starts nothing.
		settings.findViewById(R.id.btn_exit).performClick();
		toast("您还没有登录");
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}
}
