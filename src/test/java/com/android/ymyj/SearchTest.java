/*
 * Robolectric tests for the main screen's search paths against the stub server. Each test first
 * seeds companies, products, purchase and merchant records through server calls, then opens
 * MainActivity by way of GuideActivity's look button, then types into the search box and either
 * picks rows in the sliding menu or clicks the search icon. Results are read by building every row
 * of an adapter and gathering its TextView texts. Row clicks are checked through the Intent they
 * start. Each test tags its records with a prefix built from nanoTime so they can be told apart
 * from other records on the server.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.newCompany;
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.activity.Factory_or_shop_product_details_Activity;
import com.android.ymyj.activity.GuideActivity;
import com.android.ymyj.activity.HomePage_Options_Details;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.ResearchActivity;
import com.android.ymyj.activity.ResearchAllActivity;
import com.android.ymyj.activity.Show_single_attract_info_Activity;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.entity.SupplyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sliding menu's search on the main tabs, the search box, and the results screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * TABS and GRIDS are matched by index, in the order home, factory, shop, retail: clicking
	 * TABS[i] shows GRIDS[i], and the tests' per-tab want and not arrays follow the same order.
	 */
	private static final int[] TABS = {R.id.rb_home, R.id.rb_factory, R.id.rb_shop, R.id.rb_retail};
	private static final int[] GRIDS = {R.id.fragment_home_gridview, R.id.fragment_factory_gridview, R.id.fragment_shop_gridview,
			R.id.fragment_retail_gridview};
	/**
	 * The pattern yyyy-M-d writes months and days without a leading zero, the same form as the
	 * 2099-1-1 end date sent with the purchase records.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-M-d").format(new Date());

	/**
	 * Builds MainActivity from the Intent the guide's look button started, so the main screen gets
	 * the same extras as in the app; if the click started nothing, getNextStartedActivity returns
	 * null.
	 */
	private static MainActivity main() throws Exception {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_look).performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
	}

	/** A company of kind named name in industry indus; a retailer sells "<name>货" of category 101 (休闲零食). */
	private static String company(String kind, String name, String indus) throws Exception {
		// Kind "1" is sent with the fname and fu_indus keys; every other kind uses mname and
		// mu_indus.
		boolean f = "1".equals(kind);
		String phone = newCompany(kind, f ? "fname" : "mname", name, f ? "fu_indus" : "mu_indus", indus, "prov", "广东省", "city", "广州市");
		// Only kind "4" gets a product, so company "S123甲4" sells "S123甲4货", which is what the
		// retail tab lists.
		if ("4".equals(kind)) {
			product(phone, name + "货");
		}
		return phone;
	}

	private static String product(String phone, String name) throws Exception {
		// The server's reply is kept as the product id and later compared with the id2 extra of
		// the details Intent.
		return server("/mallApp/webpro/savePro.htm", "rluid", idOf(phone), "pname", name, "pdesc", "好", "pcategory", "101", "ptype", "501",
				"price", "20", "pdisprice", "15", "pexpress", "0", "pinvert", "10");
	}

	/** The texts of the rows an adapter holds. */
	private static String rows(ListAdapter a, ViewGroup parent) {
		StringBuilder sb = new StringBuilder();
		// getView is called with no convertView, so every row is built afresh rather than reusing
		// an earlier one.
		for (int k = 0; k < a.getCount(); k++) {
			collect(a.getView(k, null, parent), sb);
		}
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Depth-first walk. A TextView's text is taken without looking inside it, and each text is
		// followed by a newline, which lets tests match a whole row text such as n + "盐\n".
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Waits until tab i's grid shows want and not unwanted. */
	private static void grid(MainActivity main, int i, String want, String unwanted) throws Exception {
		// The grid and its adapter are looked up again on every poll. A missing grid or adapter
		// counts as empty text, so the wait keeps going until the tab has loaded. Callers pass
		// "\0" as unwanted when only want matters.
		waitFor("tab " + i + " showing " + want + " without " + unwanted, () -> {
			ViewGroup g = (ViewGroup) main.findViewById(GRIDS[i]);
			ListAdapter a = g == null ? null : ((android.widget.AdapterView<ListAdapter>) g).getAdapter();
			String seen = a == null ? "" : rows(a, g);
			return seen.contains(want) && !seen.contains(unwanted);
		});
	}

	/** Clicks row text of a list of the sliding menu, once it shows it. */
	private static void pick(MainActivity main, int list, String text) throws Exception {
		ListView lv = (ListView) main.findViewById(list);
		// A one-element array lets the lambda store the index it found; if several rows match, the
		// last one wins. Each item is a String[] whose element 1 is the label that is checked.
		int[] at = {-1};
		waitFor("the menu row " + text, () -> {
			for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++) {
				if (((String[]) lv.getAdapter().getItem(k))[1].equals(text)) {
					at[0] = k;
				}
			}
			return at[0] >= 0;
		});
		// Position and id are both the found index, and the row view is built afresh for the
		// click.
		lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], at[0]);
	}

	/** Types value into the main screen's box and searches the current tab for the menu's 食品饮料 / 休闲零食. */
	private static void menuSearch(MainActivity main, String value, boolean first) throws Exception {
		((EditText) main.findViewById(R.id.et_sousuokuang)).setText(value);
		// The box is filled before the menu opens, so the menu search uses that text. Only the
		// first call picks 食品饮料 in lv1; later calls rely on lv2 still listing its sub-categories
		// from that pick.
		main.findViewById(R.id.iv_caidan).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		if (first) {
			pick(main, R.id.lv1, "食品饮料");
		}
		pick(main, R.id.lv2, "休闲零食");
	}

	/** Searches value in the main screen's search box. */
	private static void boxSearch(MainActivity main, String value) {
		((EditText) main.findViewById(R.id.et_sousuokuang)).setText(value);
		main.findViewById(R.id.iv_search).performClick();
	}

	@Test
	public void theMenuSearchListsTheMatchingCompaniesOnEachTabAndBackLeavesIt() throws Exception {
		String n = "S" + System.nanoTime() % 100000;
		// Creates a 甲 and a 乙 company of each of the kinds factory, shop and retailer; only the 甲
		// ones should match the search.
		for (String kind : new String[] {"1", "2", "4"}) {
			// the retailers are in another industry: they deal in 休闲零食 by selling it
			String indus = "4".equals(kind) ? "服装鞋帽" : "食品饮料";
			company(kind, n + "甲" + kind, indus);
			company(kind, n + "乙" + kind, indus);
		}
		// A 甲 factory in another industry, which must stay out of the 食品饮料 results.
		company("1", n + "甲衣", "服装鞋帽");
		MainActivity main = main();
		// Per tab: the home tab should show n甲2 and no 乙 at all; factory n甲1; shop n甲2; retail the
		// product n甲4货.
		String[] want = {n + "甲2", n + "甲1", n + "甲2", n + "甲4货"}, not = {n + "乙", n + "乙1", n + "乙2", n + "乙4货"};
		for (int i = 0; i < 4; i++) {
			main.findViewById(TABS[i]).performClick();
			// First waits for the unfiltered tab to show the 乙 entry, so the filter's effect can
			// be seen.
			grid(main, i, not[i], "\0");
			menuSearch(main, n + "甲", i == 0);
			grid(main, i, want[i], not[i]);
			waitFor("the menu to close", () -> !main.getSlidingMenu().isMenuShowing());
			// Switching away and back, then pressing back, must drop the filter rather than close
			// the screen; the grid shows 乙 again and isFinishing stays false.
			main.findViewById(TABS[(i + 1) % 4]).performClick();
			main.findViewById(TABS[i]).performClick();
			main.onBackPressed();
			grid(main, i, not[i], "\0");
			assertFalse(main.isFinishing());
		}
		main.findViewById(TABS[0]).performClick();
		menuSearch(main, n + "甲", false);
		// On the home tab, n甲4 also matches the retail product n甲4货, while n甲衣 must not show.
		grid(main, 0, n + "甲4", n + "甲衣");
		assertTrue(texts(main).contains(n + "甲1"));
	}

	@Test
	public void aMenuSearchThatMatchesNothingShowsTheNoResultViewAndItsBack() throws Exception {
		String n = "N" + System.nanoTime() % 100000;
		// ids[0] is set to the retailer's id because the home tab is expected to list the retailer
		// first, so a click on its position 0 opens that retailer.
		String[] ids = {null, idOf(company("1", n + "厂", "食品饮料")), idOf(company("2", n + "店", "食品饮料")), idOf(company("4", n + "零", "食品饮料"))};
		ids[0] = ids[3];
		String[] want = {n + "零", n + "厂", n + "店", n + "零货"};
		MainActivity main = main();
		String none = main.getString(R.string.research_is_no_result);
		for (int i = 0; i < 4; i++) {
			main.findViewById(TABS[i]).performClick();
			grid(main, i, want[i], "\0");
			// n无 matches no company, so the no-result text appears. A search for n brings the list
			// back, and a second n无 search brings up the view whose back button is then clicked.
			menuSearch(main, n + "无", i == 0);
			waitFor("the no-result view", () -> texts(main).contains(none));
			menuSearch(main, n, false);
			grid(main, i, want[i], "\0");
			menuSearch(main, n + "无", false);
			waitFor("the no-result view", () -> texts(main).contains(none));
			// The back button is found by its text among all touchable views.
			for (View v : main.getWindow().getDecorView().getTouchables()) {
				if (v instanceof TextView && main.getString(R.string.back).equals(((TextView) v).getText().toString())) {
					v.performClick();
				}
			}
			grid(main, i, want[i], "\0");
			assertFalse(texts(main).contains(none));
			((android.widget.GridView) main.findViewById(GRIDS[i])).performItemClick(null, 0, 0);
			assertEquals(ids[i], shadowOf(main).getNextStartedActivity().getStringExtra("id"));
		}
	}

	@Test
	public void theSearchBoxOpensTheResultsScreenWithEachTabAndItsOwnSearch() throws Exception {
		String n = "A" + System.nanoTime() % 100000;
		String shop = company("2", n + "店", "食品饮料"), factory = company("1", n + "厂", "食品饮料");
		String pid = product(shop, n + "盐");
		// A current purchase record running from TODAY to 2099-1-1, type 1.
		server("/mallApp/pur/set.htm", "rluid", idOf(factory), "pname", n + "盐", "pnum", "5", "tid", "503", "pquote", "100", "pay", "现金",
				"pinvo", "0", "phid", "广州", "recadd", "广州", "pstartime", TODAY, "pendtime", "2099-1-1", "type", "1");
		// An expired purchase record, type 0; n盐旧 must not appear on any of the three result tabs.
		server("/mallApp/pur/set.htm", "rluid", idOf(factory), "pname", n + "盐旧", "pnum", "5", "tid", "503", "pquote", "100", "pay", "现金",
				"pinvo", "0", "phid", "广州", "recadd", "广州", "pstartime", "2020-1-1", "pendtime", "2020-1-2", "type", "0");
		server("/mallApp/webmer/saveMerch.htm", "rluid", idOf(factory), "mc_title", n + "盐招代理", "prov", "广东省");
		MainActivity main = main();
		boxSearch(main, n + "盐");
		waitFor("the results screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		ResearchAllActivity all = next(main);
		ViewGroup pager = (ViewGroup) all.findViewById(R.id.factory_or_shop_or_retail_veiwpager);
		int[] rbs = {R.id.research_product_rb, R.id.research_supply_purcharse_rb, R.id.research_merch_rb};
		// Per result tab: the product name, the current purchase record's end-date line, and the
		// merchant title.
		String[] want = {n + "盐", "下架时间：2099-1-1", n + "盐招代理"};
		for (int i = 0; i < 3; i++) {
			all.findViewById(rbs[i]).performClick();
			settle(100);
			View page = null;
			// Takes the pager child whose left edge is i page widths in, which is page i. If none
			// matches, page stays null and the lookup below fails.
			for (int k = 0; k < pager.getChildCount(); k++) {
				page = pager.getChildAt(k).getLeft() == i * pager.getWidth() ? pager.getChildAt(k) : page;
			}
			ListView lv = (ListView) page.findViewById(R.id.factory_or_shop_or_retail_listview);
			String seen = rows(lv.getAdapter(), lv);
			assertTrue(seen, seen.contains(want[i]));
			assertFalse(seen, seen.contains(n + "盐旧"));
			// The checks expect the seeded record's details when position 1 is clicked.
			lv.performItemClick(null, 1, 1);
			Intent opened = shadowOf(all).getNextStartedActivity();
			if (i == 0) {
				assertEquals(Factory_or_shop_product_details_Activity.class.getName(), opened.getComponent().getClassName());
				assertEquals(pid, opened.getStringExtra("id2"));
				assertEquals(idOf(shop), opened.getStringExtra("id"));
			} else if (i == 1) {
				assertEquals(HomePage_Options_Details.class.getName(), opened.getComponent().getClassName());
				assertEquals(n + "盐", ((SupplyInfo) opened.getSerializableExtra("info")).getPname());
			} else {
				assertEquals(Show_single_attract_info_Activity.class.getName(), opened.getComponent().getClassName());
				assertEquals(n + "盐招代理", ((AttractInfo) opened.getSerializableExtra("info")).getMc_title());
			}
		}

		((EditText) all.findViewById(R.id.et_sousuokuang)).setText(n + "盐招");
		all.findViewById(R.id.iv_search).performClick();
		waitFor("the new results", () -> all.isFinishing());
		ResearchAllActivity again = next(all);
		again.findViewById(R.id.research_merch_rb).performClick();
		settle(100);
		assertTrue(texts(again).contains(n + "盐招代理"));
		assertFalse(texts(again).contains(n + "盐\n"));

		// Recreating the screen from the same Intent, as on a configuration change, must still
		// show the merchant result.
		ActivityController<ResearchAllActivity> turned = Robolectric.buildActivity(ResearchAllActivity.class, again.getIntent()).setup().recreate();
		turned.get().findViewById(R.id.research_merch_rb).performClick();
		settle(100);
		assertTrue(texts(turned.get()).contains(n + "盐招代理"));
	}

	@Test
	public void aSearchFindingOnlyProductsListsThemAndOpensTheirDetails() throws Exception {
		String n = "P" + System.nanoTime() % 100000;
		String shop = company("2", n + "店", "食品饮料");
		String pid = product(shop, n + "糖");
		product(shop, n + "醋");
		MainActivity main = main();
		// A query that matches only products opens ResearchActivity instead of the tabbed results
		// screen, and n醋 must not be listed.
		boxSearch(main, n + "糖");
		waitFor("the product list", () -> shadowOf(main).peekNextStartedActivity() != null);
		ResearchActivity list = next(main);
		ListView lv = (ListView) list.findViewById(R.id.research_activity_listview);
		String seen = rows(lv.getAdapter(), lv);
		assertTrue(seen.contains(n + "糖") && !seen.contains(n + "醋"));
		lv.performItemClick(null, 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(Factory_or_shop_product_details_Activity.class.getName(), opened.getComponent().getClassName());
		assertEquals(pid, opened.getStringExtra("id2"));
		assertEquals(idOf(shop), opened.getStringExtra("id"));
	}

	@Test
	public void anEmptyBoxIsRefusedAndASearchFindingNothingSaysSo() throws Exception {
		MainActivity main = main();
		// A box of spaces alone is refused with the search_null toast.
		boxSearch(main, "  ");
		assertEquals(main.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
		// A query that finds nothing shows a toast and starts no screen.
		boxSearch(main, "无此物" + System.nanoTime());
		String none = main.getString(R.string.research_is_no_result);
		waitFor("the no-result toast", () -> none.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());

		String n = "E" + System.nanoTime() % 100000;
		product(company("2", n + "店", "食品饮料"), n + "茶");
		server("/mallApp/webmer/saveMerch.htm", "rluid", idOf(newCompany("1", "fname", n + "厂")), "mc_title", n + "茶招商", "prov", "广东省");
		boxSearch(main, n + "茶");
		waitFor("the results screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		ResearchAllActivity all = next(main);
		EditText box = (EditText) all.findViewById(R.id.et_sousuokuang);
		// The results screen's own box starts empty here, so its search is refused with the
		// literal toast text.
		all.findViewById(R.id.iv_search).performClick();
		assertEquals("搜索内容为空！", ShadowToast.getTextOfLatestToast());
		box.setText("无此物" + System.nanoTime());
		all.findViewById(R.id.iv_search).performClick();
		waitFor("the no-result toast", () -> none.equals(ShadowToast.getTextOfLatestToast()));
		// A search that finds nothing leaves the results screen open.
		assertFalse(all.isFinishing());
	}
}
