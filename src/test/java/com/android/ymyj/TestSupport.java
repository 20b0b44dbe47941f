/*
 * Shared helpers for the Robolectric tests. They set up accounts and companies by calling the
 * server directly, drive the login screen, wait for asynchronous work by pumping the main looper,
 * open whichever activity a screen started, and read or draw what a screen shows. The server
 * helpers chain: newUser registers a phone, idOf logs it in to get its uid, and newCompany builds
 * on both, so every account shares the password 123456. waitFor is the tests' synchronisation: app
 * requests finish on other threads, and their results reach the screen only as the main looper is
 * idled here.
 */
package com.android.ymyj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.ymyj.activity.LoginActivity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;

import org.robolectric.Robolectric;

/** What the tests share: waiting for the app's background work, the stub server, and what a screen shows. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds: the app's requests answer on other threads. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Fifteen-second deadline. Each round runs every task posted to the main looper, checks
		// the condition, then sleeps 20 ms to give background threads time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// A null from the condition counts as false; an exception thrown by it ends the wait
			// and fails the test.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the activity that `from` asked for last, with the Intent the app itself built. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the Intent it returns, so each started activity is built
		// at most once and the next call sees the following one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// asSubclass throws ClassCastException if the started component is not an Activity.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Taps entry `position` of the mine tab's grid in a new main screen and starts what it asks for. */
	public static Activity mine(int position) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		waitFor("the mine tab", () -> main.findViewById(R.id.fragment_mine_gridview) != null);
		((AdapterView<?>) main.findViewById(R.id.fragment_mine_gridview)).performItemClick(null, position, position);
		return next(main);
	}

	/** Runs the main looper for a while, for work that should leave nothing behind. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Unlike waitFor, there is no condition and no failure; the looper is simply pumped for
		// the full time.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A request of the test's own to the stub server (the platform's acts, or a check of what it holds); a POST when form pairs are given. */
	public static String server(String path, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.SERVER + path).openConnection();
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			// Pairs are key then value. Only values are URL-encoded, so keys must already be
			// form-safe.
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			// Asking for output turns the request into a POST; without form pairs it stays a GET.
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// For an HTTP error status getInputStream throws, so a failing setup call stops the test
		// here rather than returning an error body.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		// Example: a nanoTime of 123456789012345 gives 123456789012 microseconds, whose last eight
		// digits are 56789012, so the phone is 13956789012, eleven digits as the phone check
		// expects.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** A new user on the stub server, registered as the app registers (password 123456); returns the phone. */
	public static String newUser() throws Exception {
		String phone = newPhone();
		// dekey is given the phone as well.
		server("/mallApp/webUser/regUser.htm", "lgname", phone, "lgpass", "123456", "dekey", phone);
		return phone;
	}

	/** The stub server's id of the user with this phone. */
	public static String idOf(String phone) throws Exception {
		// Logs in with the shared password and reads uid from the JSON answer; getString throws if
		// the answer has no uid.
		return new org.json.JSONObject(server("/mallApp/web/login.htm", "lgname", phone, "lgpass", "123456")).getString("uid");
	}

	/**
	 * A new user whose application as a factory ("1"), shop ("2") or retailer ("4") the platform approved; the
	 * pairs are the application's fields as the Apply screens send them (fname or mname, prov, city, ...). Returns the phone.
	 */
	public static String newCompany(String kind, String... pairs) throws Exception {
		String phone = newUser();
		// Six leading slots hold rluid, subtype and apptype ahead of the caller's pairs.
		String[] form = new String[pairs.length + 6];
		form[0] = "rluid";
		form[1] = idOf(phone);
		form[2] = "subtype";
		form[3] = "0";
		form[4] = "apptype";
		// Retailers (kind 4) send apptype 1 and all others send 0. Only kind 1 uses the factory
		// path, so shops and retailers share the other one.
		form[5] = "4".equals(kind) ? "1" : "0";
		System.arraycopy(pairs, 0, form, 6, pairs.length);
		server("1".equals(kind) ? "/mallApp/webfuser/uporsa.htm" : "/mallApp/webmuser/uporsa.htm", form);
		// The approval is a GET carrying the uid already fetched into form[1].
		server("/admin/approve?rluid=" + form[1]);
		return phone;
	}

	/** Logs in through LoginActivity, as a person would. */
	public static void login(String phone) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Waits on the app's own stored user, not on the click, so the login counts as done only
		// once both the phone and a non-empty ID are recorded.
		waitFor("the login of " + phone, () -> phone.equals(BaseApplication.localUserInfo.getPhoneNum())
				&& !TextUtils.isEmpty(BaseApplication.localUserInfo.getID()));
	}

	/** The last SMS code the stub server printed for this phone. */
	public static String smsCode(String phone) throws Exception {
		String log = new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log);
		String code = null;
		// Every match is walked and the last one kept, so the newest code wins; with no match,
		// null is returned.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** The texts a person sees on the screen, one line each. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * Depth-first in child order. A view that is not VISIBLE is skipped together with its whole
	 * subtree, an empty TextView contributes its hint instead, and a view with neither adds
	 * nothing.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0) {
				t = ((TextView) v).getHint();
			}
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the screen into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At least one pixel each way, since a bitmap cannot be created with a zero size before
		// layout has run.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + name + ".png");
		// Creates the screenshots folder on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
