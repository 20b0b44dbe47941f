/*
 * Starts the app from the launch intent that the package manager resolves for the package, then
 * walks the guide's four pages and the main screen. It prints each screen's texts and the path of
 * its screenshot. After the guide's button has opened the main screen, the app is launched a
 * second time; that second launcher instance must finish at once and start MainActivity. The state
 * left by the first run therefore decides where a later launch goes.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.screenshot;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.dao.MyDBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity that the manifest names, as a person sees it. README's start
 * command runs this class alone; it prints each screen's texts and writes screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	/**
	 * The launcher class is read from the resolved intent's component rather than named here, so
	 * the test follows whatever the manifest declares.
	 */
	private Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	private Activity show(Activity activity, String name) throws Exception {
		// a frame passes first, so that the screen is laid out as a person sees it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + texts(activity)
				+ "screenshot: " + screenshot(activity, name));
		return activity;
	}

	@Test
	public void firstLaunchShowsTheGuideThenTheMainScreenAndLaterLaunchesGoStraightThere() throws Exception {
		final Activity guide = launch();
		final ViewPager pages = (ViewPager) guide.findViewById(R.id.guideViewPager);
		assertEquals(4, pages.getAdapter().getCount());
		// Waits until the my_province table holds 34 rows; the count query runs again on every
		// check.
		waitFor("the provinces in my_province", () -> {
			Cursor c = new MyDBOpenHelper(guide).getReadableDatabase().rawQuery("select count(*) from my_province", null);
			c.moveToFirst();
			return c.getInt(0) == 34;
		});
		for (int i = 0; i < 4; i++) {
			// false switches the page at once instead of scrolling to it.
			pages.setCurrentItem(i, false);
			show(guide, "guide" + (i + 1));
		}
		guide.findViewById(R.id.btn_look).performClick();
		assertTrue(guide.isFinishing());
		show(next(guide), "main");

		// The same process launches again, after the guide has been passed once.
		Activity again = launch();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
