/*
 * Drives the main screen through Robolectric as a person would, against data the test first puts
 * on the stub server: companies of each kind, adverts, messages and replies. Each test opens
 * MainActivity with the intent that the guide's button produces. It then reads what the tab grids
 * render by inflating every adapter cell and gathering its texts. tab() repeats that reading until
 * a wanted name appears, or an unwanted one is gone. region() walks the province picker and hands
 * its result back with receiveResult. Names carry a nanoTime suffix, so entries left on the shared
 * server by earlier runs cannot satisfy the checks.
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
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ymyj.activity.Area_city_Activity;
import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.activity.GuideActivity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.adapter.Fragment_factory_gridview_adapter;
import com.android.ymyj.adapter.Fragment_home_gridview_adapter;
import com.android.ymyj.entity.AreaCity;
import com.android.ymyj.entity.H_FactoryInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's browsing tabs, their adverts and lists, pull to refresh, and the region, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * TABS and GRIDS are parallel arrays: index i pairs a tab button with the grid its page shows
	 * (0 home, 1 factory, 2 shop, 3 retail). tab() and the empty-region test index both arrays
	 * with the same i.
	 */
	private static final int[] TABS = {R.id.rb_home, R.id.rb_factory, R.id.rb_shop, R.id.rb_retail};
	private static final int[] GRIDS = {R.id.fragment_home_gridview, R.id.fragment_factory_gridview, R.id.fragment_shop_gridview,
			R.id.fragment_retail_gridview};

	/**
	 * Kept from main() so that a test can later drive the same activity's lifecycle, as the
	 * pull-to-refresh test does with pause, stop, restart, start and resume.
	 */
	private ActivityController<MainActivity> controller;

	/** The main screen, started as the guide starts it. */
	private MainActivity main() throws Exception {
		// The main screen is started from the intent the guide itself sends, so it gets the same
		// extras a real start gives it.
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_look).performClick();
		Intent intent = shadowOf(guide).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	/** Shows tab i and waits until its grid shows want and not unwanted (null: anything); returns the grid's texts. */
	private static String tab(MainActivity main, int i, String want, String unwanted) throws Exception {
		main.findViewById(TABS[i]).performClick();
		String[] seen = new String[1];
		// The condition is checked again until it holds. seen is a one-element array because a
		// lambda cannot assign a local, and the last reading is returned so that callers can check
		// further text.
		waitFor("tab " + i + " showing " + want + " without " + unwanted, () -> {
			GridView g = (GridView) main.findViewById(GRIDS[i]);
			// Until the page is attached and its data has arrived, the grid or its adapter is
			// null; returning false keeps waiting instead of failing.
			if (g == null || g.getAdapter() == null) {
				return false;
			}
			StringBuilder sb = new StringBuilder();
			// getView with a null convertView inflates each cell afresh, so every item is read,
			// not only the cells laid out on screen.
			for (int k = 0; k < g.getAdapter().getCount(); k++) {
				collect(g.getAdapter().getView(k, null, g), sb);
			}
			seen[0] = sb.toString();
			return seen[0].contains(want) && (unwanted == null || !seen[0].contains(unwanted));
		});
		return seen[0];
	}

	/**
	 * Walks the view tree depth first and appends each TextView's text followed by a newline;
	 * views that are neither text nor groups add nothing. A cell holding a name and the price
	 * "￥15" yields "name\n￥15\n".
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Chooses a province on Area_city_Activity, started from the main screen's region button, and hands the choice back. */
	private static void region(MainActivity main, String province) throws Exception {
		main.findViewById(R.id.tv_city).performClick();
		// peek leaves the started request queued. The intent is kept because receiveResult must be
		// given the same request intent for the result to be matched to it.
		Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
		Area_city_Activity area = next(main);
		GridView g = (GridView) area.findViewById(R.id.grid_view);
		waitFor("the provinces", () -> g.getAdapter() != null);
		int at = 0;
		// No bound is checked, so the province must be among the adapter's items.
		while (!province.equals(((AreaCity) g.getAdapter().getItem(at)).getC_name())) {
			at++;
		}
		// No cell view is passed; the position doubles as the item id.
		g.performItemClick(null, at, at);
		assertTrue(area.isFinishing());
		// Delivers the picker's result code and intent to the main screen as if the picker had
		// returned, after which the region label must show the province.
		shadowOf(main).receiveResult(asked, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		assertEquals(province, ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
	}

	/** A company of kind ("1" factory, "2" shop, "4" retailer) named name in province prov; a retailer gets a product "<name>货". */
	private static String company(String kind, String name, String prov) throws Exception {
		// Fields go to newCompany as name/value pairs. A factory's name is sent as fname and other
		// kinds as mname, and a retailer's mu_type differs from the others'.
		String phone = newCompany(kind, "1".equals(kind) ? "fname" : "mname", name, "prov", prov, "city", "某市", "mu_type", "4".equals(kind) ? "零售" : "商家");
		if ("4".equals(kind)) {
			// The product's pdisprice is 15 against a price of 20; the first test expects "￥15" in
			// the retail grid.
			server("/mallApp/webpro/savePro.htm", "rluid", idOf(phone), "pname", name + "货", "pdesc", "好", "pcategory", "1", "ptype", "件",
					"price", "20", "pdisprice", "15", "pexpress", "0", "pinvert", "10");
		}
		return phone;
	}

	@Test
	public void eachTabShowsTheAdvertsAndEntriesTheServerHolds() throws Exception {
		// The remainder modulo 100000 keeps names short while still differing between runs.
		String n = "B" + System.nanoTime() % 100000;
		String factory = company("1", n + "厂", "广东省");
		company("2", n + "店", "广东省");
		company("4", n + "零", "广东省");
		// The advert is saved and then passed to /admin/adver with state=0. ads then counts every
		// advert the server lists for the same sear value, including adverts from earlier runs.
		String ad = server("/mallApp/webAdver/appAdver.htm", "uid", idOf(factory), "pid", "0", "adname", "广告", "price", "100", "apday", "1",
				"descontent", "d", "sear", "17", "adtitle", "t", "appfor", "f");
		server("/admin/adver?pid=" + ad + "&state=0");
		int ads = new org.json.JSONArray(server("/mallApp/webAdver/all.htm?sear=17")).length();

		MainActivity main = main();
		String home = tab(main, 0, n + "厂", null);
		assertTrue(home.contains(n + "店"));
		tab(main, 1, n + "厂", null);
		// With more than one advert the pager holds two pages more than there are adverts: 3
		// adverts give 5 pages. A single advert gives exactly 1 page.
		assertEquals(ads > 1 ? ads + 2 : ads, ((ViewPager) main.findViewById(R.id.fragment_factory_slideview_viewpager)).getAdapter().getCount());
		assertEquals("1/" + ads, ((TextView) main.findViewById(R.id.tv_fadver_num)).getText().toString());
		// The shop tab must list the shop and must not list the factory.
		tab(main, 2, n + "店", n + "厂");
		assertTrue(tab(main, 3, n + "零货", null).contains("￥15"));

		GridView factories = (GridView) main.findViewById(R.id.fragment_factory_gridview);
		// The retail tab is showing at this point, so the factory tab is selected again. The
		// assertions below require position 0 to be the factory just created.
		main.findViewById(R.id.rb_factory).performClick();
		factories.performItemClick(null, 0, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(Factory_or_shop_details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals(idOf(factory), details.getStringExtra("id"));
		assertEquals(1, details.getFlags());

		// The menu icon must open the sliding menu, and the mine tab sets the static currentPage
		// to 4.
		main.findViewById(R.id.iv_caidan).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.rb_mine).performClick();
		assertEquals(4, MainActivity.currentPage);
	}

	@Test
	public void afterChoosingAProvinceEachTabListsOnlyThatProvincesEntries() throws Exception {
		String n = "R" + System.nanoTime() % 100000;
		// Every kind gets one company in each of two provinces, and the kind digit in each name
		// tells the entries apart.
		for (String kind : new String[] {"1", "2", "4"}) {
			company(kind, n + "浙" + kind, "浙江省");
			company(kind, n + "闽" + kind, "福建省");
		}
		MainActivity main = main();
		// The unfiltered home list must first show a 福建省 entry, so the checks after the region
		// change show that the filter removed it.
		tab(main, 0, n + "闽1", null);
		region(main, "浙江省");
		String[] want = {n + "浙1", n + "浙1", n + "浙2", n + "浙4货"};
		// The home list holds factories and shops, so its unwanted text is the bare "闽" prefix,
		// which excludes every 福建省 entry at once.
		String[] not = {n + "闽", n + "闽1", n + "闽2", n + "闽4货"};
		for (int i = 0; i < 4; i++) {
			tab(main, i, want[i], not[i]);
		}
		// "全国" lifts the filter, and the retail tab lists the 福建省 product again.
		region(main, "全国");
		tab(main, 3, n + "闽4货", null);
	}

	@Test
	public void aRegionWithNothingInItShowsEmptyTabs() throws Exception {
		MainActivity main = main();
		// This relies on the server holding no entries for this province.
		region(main, "西藏自治区");
		for (int i = 0; i < 4; i++) {
			int k = i;
			main.findViewById(TABS[i]).performClick();
			waitFor("the empty list of tab " + i, () -> {
				GridView g = (GridView) main.findViewById(GRIDS[k]);
				return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 0;
			});
		}
		// Empty lists must not bring up the "no result" text.
		assertFalse(texts(main).contains(main.getString(R.string.research_is_no_result)));
	}

	@Test
	public void pullingDownReloadsAndComingBackKeepsTheList() throws Exception {
		String n = "P" + System.nanoTime() % 100000;
		company("1", n + "甲", "江苏省");
		MainActivity main = main();
		tab(main, 1, n + "甲", null);
		// The second factory is created after the list has loaded, so it can only appear after a
		// reload.
		company("1", n + "乙", "江苏省");
		View pull = main.findViewById(R.id.pull_factory_to_refresh_layout);
		long t = SystemClock.uptimeMillis();
		// A press at y 10, moves to 200 and 400, and a release at 400 make a 390-pixel downward
		// drag, with every event stamped with the same time t.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		tab(main, 1, n + "乙", null);

		// back on the main screen (flags 100: the carousels reload) the lists stay, with no "no result" view
		controller.pause().stop().restart().start().resume();
		// Gives the reloads started by the return to the screen time to finish before the lists
		// are read.
		TestSupport.settle(500);
		tab(main, 1, n + "甲", null);
		tab(main, 0, n + "甲", null);
		assertFalse(texts(main).contains(main.getString(R.string.research_is_no_result)));
	}

	@Test
	public void theHomeBadgeShowsTheUnreadReplies() throws Exception {
		// The visitor leaves a message on the owner's notice and the owner replies, so the visitor
		// has exactly one unread reply.
		String owner = company("1", "招商厂", "广东省"), visitor = newUser();
		String merid = server("/mallApp/webmer/saveMerch.htm", "rluid", idOf(owner), "mc_title", "招代理", "prov", "广东省");
		server("/mallApp/msgmer/saveMsg.htm", "merId", merid, "rluid", idOf(visitor), "content", "想加盟");
		server("/mallApp/msgmer/saveManagerReply.htm", "cluid", idOf(visitor), "reuid", idOf(owner), "content", "欢迎", "merid", merid);

		login(visitor);
		MainActivity main = main();
		TextView badge = (TextView) main.findViewById(R.id.tv_red);
		// The badge may appear only once the count has arrived, so the test waits for it before
		// reading its text.
		waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void aRecycledCellOfACertifiedCompanyShowsTheWholeBadge() throws Exception {
		// Two companies differ only in fu_status, "0" and "1"; the second is the certified one.
		H_FactoryInfo plain = new H_FactoryInfo(), certified = new H_FactoryInfo();
		plain.setFu_status("0");
		certified.setFu_status("1");
		List<H_FactoryInfo> list = Arrays.asList(plain, certified);
		BaseAdapter home = new Fragment_home_gridview_adapter(RuntimeEnvironment.getApplication(), list);
		BaseAdapter factory = new Fragment_factory_gridview_adapter(RuntimeEnvironment.getApplication(), list);
		// The cell inflated for position 0, the plain company, is passed back as convertView for
		// position 1. The certified badge must therefore be made visible on a reused cell, and not
		// only on a fresh one.
		View cell = home.getView(1, home.getView(0, null, null), null);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_home_member_identify_bg).getVisibility());
		cell = factory.getView(1, factory.getView(0, null, null), null);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_factory_member_identify_bg).getVisibility());
	}
}
