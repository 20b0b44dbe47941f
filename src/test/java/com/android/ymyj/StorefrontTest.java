/*
 * Drives the app's storefront screens end to end under Robolectric, against the server at
 * Constants.SERVER. Each test first creates companies, products, orders or notices through direct
 * server calls, logs a fresh user in through the login screen, then walks from a main tab into a
 * storefront and a product page. storefront and item chain together: item waits for a list to
 * reach an exact size, taps an entry and builds whatever activity the tap started, so every screen
 * opens with the Intent the app itself built. buy and popup then inspect the product page and its
 * buying panel, which is found as the application's latest popup window.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.newUser;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.screenshot;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ymyj.activity.Confirmation_order_Activity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.Show_single_business_info_Activity;
import com.android.ymyj.entity.FactoryBusinessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/** Storefronts, a product's details and buy panel, favourites and comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorefrontTest {

	/** A product of the company released as the release screens send it; returns its id. */
	private static String product(String phone, boolean factory, String name, String price, String... tiers) throws Exception {
		// Builds the release form as key then value, in order. tiers, when given, must hold six
		// values (a count range, then its price, three times); with none, every barcon and
		// barprice is sent blank. The 200 given as pinvert matches the 200 that the first test
		// expects an entry of 201 to be cut back to, and pexpress 8 is the 8 added to that test's
		// total.
		String[] form = {"rluid", idOf(phone), "pname", name, "pdesc", name + "的介绍", "pcategory", "1", "ptype", "件", "price", price,
				"pdisprice", "", "pexpress", "8", "pinvert", "200", "plnum", "10", "psnum", "A1", "tfname", "某厂", "brand", "某牌", "slife", "12个月",
				"nctent", "500G", "smet", "常温", "pori", "广州", "fadd", "无", "fing", "面粉", "priceflag", "TRUE", "type", "0",
				"barcon1", tiers.length > 0 ? tiers[0] : "", "barprice1", tiers.length > 0 ? tiers[1] : "", "barcon2", tiers.length > 0 ? tiers[2] : "",
				"barprice2", tiers.length > 0 ? tiers[3] : "", "barcon3", tiers.length > 0 ? tiers[4] : "", "barprice3", tiers.length > 0 ? tiers[5] : ""};
		// The factory flag picks the factory release path. The server's answer body is returned
		// unparsed, and a later test passes it on as the product id, as pid in an order.
		return server(factory ? "/mallApp/webpro/saveFPro.htm" : "/mallApp/webpro/savePro.htm", form);
	}

	/** The activity that tapping item `position` of the grid or list `id` of `a` starts, once it lists `count` items. */
	private static <T extends Activity> T item(Activity a, int id, int count, int position) throws Exception {
		// Waits for an exact count, not just a non-empty list, so the tap cannot land before every
		// expected entry has loaded.
		waitFor("the list", () -> a.findViewById(id) != null && ((AdapterView<?>) a.findViewById(id)).getCount() == count);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		// The position doubles as the row id handed to the click listener.
		list.performItemClick(list.getChildAt(position), position, position);
		// peek leaves the started Intent in place, so that next can take it and build the activity
		// from it.
		waitFor("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a);
	}

	/** The storefront of the newest company on main tab `tab` (rb_shop or rb_factory). */
	private static Activity storefront(int tab, int grid) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		waitFor("the tab", () -> main.findViewById(grid) != null && ((AdapterView<?>) main.findViewById(grid)).getCount() > 0);
		// The count is read once here and passed back to item, whose exact-count wait then passes
		// at once; the first entry is the one opened.
		return item(main, grid, ((AdapterView<?>) main.findViewById(grid)).getCount(), 0);
	}

	private static View popup(int id) {
		// Only the most recently shown popup of the whole application is searched, so this must
		// follow the click that opened the buying panel.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w.getContentView().findViewById(id);
	}

	/** Saves product page `a` as target/screenshots/NAME.png; 收藏, 加入购物车 and 立即购买 show there with their words, and 立即购买 opens the buying panel. */
	private static void buy(Activity a, String name) throws Exception {
		screenshot(a, name);
		for (int id : new int[] {R.id.cb_collection, R.id.tv_join_shopping_cart, R.id.tv_order_now}) {
			TextView v = (TextView) a.findViewById(id);
			// getGlobalVisibleRect is true when any part of the view is on screen; the failure
			// message carries the screenshot name and the text found.
			assertTrue(name + " " + v.getText(), v.getText().length() > 0 && v.getGlobalVisibleRect(new Rect()));
		}
		a.findViewById(R.id.tv_order_now).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aBuyerSeesAShopsProductsInEachTabAndBuysWithinStockAtTheTierPrice() throws Exception {
		// The nanoTime suffix keeps the company name unique across runs, so the card check further
		// down matches this company only.
		String name = "店面测试" + System.nanoTime();
		String shop = newCompany("2", "mname", name, "prov", "广东省", "city", "广州市", "mu_type", "批发");
		product(shop, false, "贵的面包", "30", "1-49", "30", "50-99", "25", "100-200", "20");
		product(shop, false, "便宜的面包", "5", "1-49", "5", "50-99", "4", "100-200", "3");
		login(newUser());
		Activity front = storefront(R.id.rb_shop, R.id.fragment_shop_gridview);
		waitFor("the header", () -> texts(front).contains("店面测试"));
		// The sales-volume grid must list both products; its first product page is opened and
		// closed again at once.
		item(front, R.id.factory_or_shop_activity_sales_volume_gridview, 2, 0).finish();
		front.findViewById(R.id.rb_price_level).performClick();
		// Under the price ordering the cheaper product comes first, so position 0 must open 便宜的面包.
		Activity details = item(front, R.id.factory_or_shop_activity_price_level_gridview, 2, 0);
		waitFor("the product", () -> texts(details).contains("便宜的面包"));
		// texts puts each visible text on its own line in view order, so the name directly
		// followed by its price shows they sit in the same entry.
		assertTrue(texts(front).contains("便宜的面包\n￥5"));
		details.findViewById(R.id.tv_goto_factory_or_shop_details).performClick();
		// next consumes the card's Intent from details, so the later getNextStartedActivity on
		// details sees the order screen rather than the card.
		Activity card = next(details);
		waitFor("the company card", () -> texts(card).contains(name));

		buy(details, "shop_product");
		EditText num = (EditText) popup(R.id.et_order_numble);
		// 201 is one over the stock, so the panel resets the entry to 200 and shows a toast.
		num.setText("201");
		assertEquals("200", num.getText().toString());
		assertEquals("输入的数量超过库存数量\r\n系统强制设为库存数量", ShadowToast.getTextOfLatestToast());
		num.setText("50");
		// Fifty falls in the 50-99 tier priced 4, so the order carries price 4.0 and a total of 50
		// × 4 + 8 express = 208.0.
		popup(R.id.btn_buy).performClick();
		Intent order = shadowOf(details).getNextStartedActivity();
		assertEquals(Confirmation_order_Activity.class.getName(), order.getComponent().getClassName());
		assertEquals(4.0, order.getDoubleExtra("price", 0), 0);
		assertEquals(50, order.getIntExtra("num", 0));
		// total_price is compared as text, so the boxed type the extra was stored with does not
		// matter.
		assertEquals("208.0", String.valueOf(order.getExtras().get("total_price")));
		assertEquals(2, order.getFlags());
	}

	@Test
	public void aFactorysStorefrontListsItsProductsAndItsNoticesAndAFavouriteIsRemovedForThatUserOnly() throws Exception {
		String factory = newCompany("1", "fname", "工厂测试" + System.nanoTime(), "prov", "广东省", "city", "广州市", "fu_attn_tel", "13900000001");
		product(factory, true, "厂家酱油", "12");
		// The notice's save call answers with its id, which the image upload then names as objId.
		String mcId = server("/mallApp/webmer/saveMerch.htm", "rluid", idOf(factory), "mc_title", "酱油招商", "prov", "广东省 广州市", "mc_img", "",
				"mc_reqment", "有门店", "mc_posup", "免加盟费", "mc_content", "");
		// The photo goes up Base64-encoded and tied to the notice by mcId, so the notice later has
		// an image URL to fetch.
		server("/mallApp/upload/image.htm", "objId", mcId, "type", "6", "imgtype", "",
				"photo", Base64.getEncoder().encodeToString(new byte[] {-1, -40, -1, -39}));
		String other = newUser();
		login(other);
		Activity front = storefront(R.id.rb_factory, R.id.fragment_factory_gridview);
		// Switches the storefront to its notices list, which must hold exactly this one notice.
		front.findViewById(R.id.rb_invite_business).performClick();
		Activity notice = item(front, R.id.lv_all_business, 1, 0);
		assertTrue(notice instanceof Show_single_business_info_Activity);
		assertTrue(texts(notice).contains("酱油招商\n广东省 广州市\n有门店\n免加盟费"));
		FactoryBusinessInfo shown = (FactoryBusinessInfo) notice.getIntent().getSerializableExtra("info");
		// The notice screen receives the notice as the extra info and uses its Intent's flags as
		// an index into the image URLs; fetching that path must return a non-empty body.
		assertTrue(server("/appimg/product/" + shown.getImageUrls()[notice.getIntent().getFlags()]).length() > 0);

		// Back on the same storefront, the sales-volume grid lists the factory's one product.
		Activity details = item(front, R.id.factory_or_shop_activity_sales_volume_gridview, 1, 0);
		waitFor("the product", () -> texts(details).contains("厂家酱油"));
		buy(details, "factory_product");
		details.findViewById(R.id.iv_share).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.cb_collection).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		login(newUser());
		// A second new user favourites the same product. The page is rebuilt from the first page's
		// Intent, so it loads under the new login.
		Activity mine = Robolectric.buildActivity(com.android.ymyj.activity.Factory_product_details_Activity.class, details.getIntent()).setup().get();
		waitFor("the product", () -> texts(mine).contains("厂家酱油"));
		mine.findViewById(R.id.cb_collection).performClick();

		Activity collection = collection();
		waitFor("the favourite", () -> texts(collection).contains("厂家酱油"));
		// The second user removes the favourite from their collection. A fresh collection screen
		// no longer lists it, while the first user's still does, which shows removal is per user.
		collection.findViewById(R.id.cb_collection).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(texts(collection()).contains("厂家酱油"));
		login(other);
		assertTrue(texts(collection()).contains("厂家酱油"));
	}

	/** My collection as the mine tab of a person opens it. */
	private static Activity collection() throws Exception {
		// Same steps as TestSupport.mine(1): the mine grid's entry at position 1 is tapped with no
		// child view, so the listener gets only its position.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		waitFor("the mine tab", () -> main.findViewById(R.id.fragment_mine_gridview) != null);
		((AdapterView<?>) main.findViewById(R.id.fragment_mine_gridview)).performItemClick(null, 1, 1);
		return next(main);
	}

	@Test
	public void aBuyersCommentShowsInTheProductsCommentsAndOthersMayNotComment() throws Exception {
		String shop = newCompany("2", "mname", "评论测试" + System.nanoTime(), "mu_type", "批发");
		String pid = product(shop, false, "评论面包", "6", "1-49", "6", "50-99", "5", "100-200", "4");
		String buyer = newUser();
		// An order of one at payprice 6 with freight 8, so or_price is 6 × 1 + 8 = 14. This
		// purchase is what later lets buyer comment.
		server("/mallApp/weborder/saveOrder.htm", "rluid", idOf(buyer), "prluid", idOf(shop), "or_price", "14", "or_freight", "8",
				"prolist", "[{\"pid\":\"" + pid + "\",\"pp_bar\":\"评论面包\",\"payprice\":\"6\",\"paynum\":\"1\"}]");
		// A different new user, who bought nothing, is refused.
		login(newUser());
		Activity front = storefront(R.id.rb_shop, R.id.fragment_shop_gridview);
		// The shop's new-product grid holds exactly the one product.
		Activity details = item(front, R.id.factory_or_shop_activity_new_product_gridview, 1, 0);
		waitFor("the product", () -> texts(details).contains("评论面包"));
		details.findViewById(R.id.tv_evaluation_numble).performClick();
		Activity comments = next(details);
		comments.findViewById(R.id.tv_release).performClick();
		// The refusal is waited for rather than asserted at once, because it arrives through the
		// main looper.
		waitFor("the answer", () -> "暂无评论权限，未购买此商品或评论次数已用完".equals(ShadowToast.getTextOfLatestToast()));

		login(buyer);
		// The comments screen is rebuilt from the same class and Intent, so it runs under the
		// buyer's login.
		Activity mine = Robolectric.buildActivity(comments.getClass(), comments.getIntent()).setup().get();
		mine.findViewById(R.id.tv_release).performClick();
		waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("很好吃");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		waitFor("the comment", () -> texts(mine).contains("很好吃"));
		// The heading's count must read 1 after the single comment.
		assertTrue(texts(mine).contains("所有评论(1)"));
	}

	@Test
	public void aRetailPageShowsAtMostSixGuaranteesAndAFavouriteOfAProductWithoutPriceIsKept() throws Exception {
		String name = "零售测试" + System.nanoTime();
		// Kind 4 makes newCompany send apptype 1 on the shop path. ensure holds seven
		// comma-separated entries, of which the page shows only the first six.
		String retail = newCompany("4", "mname", name, "prov", "广东省", "city", "广州市", "ensure", "一,二,三,四,五,六,七");
		// Only the first tier is filled; the four other tier fields go blank.
		product(retail, false, "零售饼干", "9", "1-49", "9", "", "", "", "");
		String factory = newCompany("1", "fname", "无价工厂" + System.nanoTime());
		// Posted directly rather than through product, with an empty price and priceflag FALSE, so
		// this product has no price.
		server("/mallApp/webpro/saveFPro.htm", "rluid", idOf(factory), "pname", "面议的醋", "pdesc", "醋", "pcategory", "1", "price", "",
				"pexpress", "", "pinvert", "10", "ptype", "0", "priceflag", "FALSE");
		login(newUser());
		// Item 0 of the retail grid opens a product page directly, which is checked here as page.
		Activity page = storefront(R.id.rb_retail, R.id.fragment_retail_gridview);
		waitFor("the product", () -> texts(page).contains("零售饼干"));
		// All six entries appear in order on their own lines, and the seventh must be absent.
		assertTrue(texts(page).contains("一\n二\n三\n四\n五\n六\n"));
		assertFalse(texts(page).contains("七"));
		buy(page, "retail_product");
		EditText num = (EditText) popup(R.id.et_order_numble);
		// Both quantities sit in the 1-49 tier, so the panel price stays at 9.0.
		num.setText("3");
		num.setText("4");
		assertEquals("￥9.0", ((TextView) popup(R.id.tv_price)).getText().toString());
		page.findViewById(R.id.tv_goto_factory_or_shop_details).performClick();
		Activity card = next(page);
		waitFor("the company card", () -> texts(card).contains(name));

		Activity front = storefront(R.id.rb_factory, R.id.fragment_factory_gridview);
		Activity details = item(front, R.id.factory_or_shop_activity_sales_volume_gridview, 1, 0);
		waitFor("the product", () -> texts(details).contains("面议的醋"));
		details.findViewById(R.id.cb_collection).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		// The product without a price is still kept in the current user's collection.
		assertTrue(texts(collection()).contains("面议的醋"));
	}
}
