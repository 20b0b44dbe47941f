/*
 * Drives the product release screens under Robolectric against a stub server and checks what the
 * server then holds. Each test makes a seller through seller or newCompany and login, then opens a
 * release form with mine. It fills the form through photo, category, type and food, and sends it
 * with publish. products, served and direct server calls then read back the lists, search answers,
 * details and image files. Photos are supplied by answering the gallery and crop intents the
 * screen starts, writing a small JPEG to the path the crop intent names.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.mine;
import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.settle;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.ymyj.activity.HomePage_options_Activity;
import com.android.ymyj.service.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/** Publishing products (shops and factories, with photos), the seller's own list and taking a product down. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * Runs before every test so that storage checks the release screens make find the card
	 * mounted.
	 */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A shop ("2") or factory ("1"), logged in; a factory with the free trial membership. */
	private String seller(String kind) throws Exception {
		// A factory ("1") registers its name under fname, any other kind under mname; the
		// remaining arguments are name/value pairs, and all sellers share the same province and
		// city.
		String phone = "1".equals(kind) ? newCompany("1", "fname", "商品测试厂", "prov", "广东省", "city", "广州市")
				: newCompany(kind, "mname", "商品测试店", "prov", "广东省", "city", "广州市");
		if ("1".equals(kind)) {
			// The trial membership is granted by id before login, and only for factories.
			server("/mallApp/webmem/fireeVip.htm?rluid=" + idOf(phone));
		}
		login(phone);
		// For a shop the condition is true at once; for a factory it polls until the logged-in
		// user info reports vip "0".
		waitFor("the membership", () -> !"1".equals(kind) || "0".equals(BaseApplication.localUserInfo.getVip()));
		return phone;
	}


	/** Adds a photo through `slot` as the gallery and crop screens would answer; returns the cropped file. */
	private File photo(Activity release, int slot) throws Exception {
		// Clicking the slot opens a chooser dialog; tv_photo in it makes the screen start the
		// gallery intent that is taken next.
		release.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Intent gallery = shadowOf(release).getNextStartedActivity();
		// Answering the gallery with a content URI makes the screen start a crop intent, taken on
		// the next line.
		shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(release).getNextStartedActivity();
		// The crop intent names its output file in EXTRA_OUTPUT; an 8x8 JPEG is written there
		// before answering, so the screen finds a real image at that path.
		File file = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// An OK result with an empty intent ends the crop; the screen has only the output path it
		// chose to read the image from.
		shadowOf(release).receiveResult(crop, Activity.RESULT_OK, new Intent());
		return file;
	}

	/** Picks 食品饮料 / 休闲零食 in the two-level category picker. */
	private void category(Activity release) throws Exception {
		// The picker is one dialog with two lists; lv2 is read from the latest dialog after the
		// lv1 click.
		release.findViewById(R.id.sp_category).performClick();
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv1), "食品饮料");
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv2), "休闲零食");
	}

	/**
	 * Waits until the list has rows, then clicks every row whose item, a String array, holds name
	 * at index 1; a name that is absent clicks nothing and does not fail here.
	 */
	private static void pick(ListView list, String name) throws Exception {
		waitFor(name, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((String[]) list.getAdapter().getItem(i))[1])) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
	}

	/**
	 * Arguments alternate view id and text, e.g. (R.id.et_name, "米饼") sets one field; an odd count
	 * throws on the last id, and a wrong type throws ClassCastException.
	 */
	private static void type(Activity a, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
	}

	/** The food details both forms ask for. */
	private static void food(Activity a) {
		type(a, R.id.et_trademark, "好味", R.id.et_works_initials, "好味食品厂", R.id.et_producing_area, "广州",
				R.id.et_product_standard_number, "SC101", R.id.et_product_number, "P-1", R.id.et_storage_means, "阴凉干燥处",
				R.id.et_storage_life, "12", R.id.et_food_additives, "山梨酸钾", R.id.et_product_burdening, "面粉、白糖",
				R.id.et_prdouct_wight, "500");
	}

	/** A shop's form with a photo, a category, its three price tiers and the food details, not yet sent. */
	private Activity shopForm(String name) throws Exception {
		// The shop's tiers are 1-10 at 12.5, 10-50 at 11 and 50-100 at 10; the server later
		// reports the first tier's 12.5 as p_price.
		Activity release = mine(6);
		photo(release, R.id.iv_add_photo);
		category(release);
		type(release, R.id.et_name, name, R.id.et_desc, "酥脆可口", R.id.et_tradesman_count_kindone, "1-10", R.id.et_tradesman_oneprice,
				"12.5", R.id.et_tradesman_count_kindtwo, "10-50", R.id.et_tradesman_twoprice, "11", R.id.et_tradesman_count_kindthree,
				"50-100", R.id.et_tradesman_threeprice, "10", R.id.et_invert, "100");
		food(release);
		return release;
	}

	private static void publish(Activity release) throws Exception {
		// tv_contact sends the form; the screen only finishes after a successful save, so
		// isFinishing marks completion and the toast confirms it.
		release.findViewById(R.id.tv_contact).performClick();
		waitFor("the product to be published", release::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The tests expect the most recently published product at index 0 of this answer.
	 */
	private static JSONArray products(String path, String phone) throws Exception {
		return new JSONArray(server("/mallApp/webpro/" + path + "?rluid=" + idOf(phone) + "&ordertype=1"));
	}

	/**
	 * Any exception from the fetch counts as not served, which lets assertFalse(served(...)) check
	 * that an image was deleted.
	 */
	private static boolean served(String image) {
		try {
			return server("/appimg/product/" + image).length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void aShopPublishesTwoProductsWithPhotos() throws Exception {
		String phone = seller("2");
		Activity first = shopForm("芝麻饼");
		// A second photo in iv_product2 gives the first product two images, counted through
		// listimg below.
		photo(first, R.id.iv_product2);
		publish(first);
		publish(shopForm("桃酥"));

		JSONArray list = products("prouid.htm", phone);
		assertEquals(2, list.length());
		JSONObject p = list.getJSONObject(1);
		assertEquals("芝麻饼", p.getString("p_name"));
		assertEquals("12.5", p.getString("p_price"));
		// 101 is the category the picker chose in category().
		assertEquals("101", p.getString("t_id"));
		assertEquals("桃酥", list.getJSONObject(0).getString("p_name"));
		assertTrue(served(p.getString("p_imgurl")) && served(list.getJSONObject(0).getString("p_imgurl")));
		// what the search box and the product's detail screen are answered
		assertTrue(server("/mallApp/search/byvalue.htm?value=" + URLEncoder.encode("芝麻饼", "UTF-8")).contains(p.getString("p_id")));
		// byid answers an array whose first object holds the product's images under listimg.
		JSONArray images = new JSONArray(server("/mallApp/webpro/byid.htm?rluid=" + idOf(phone) + "&pid=" + p.getString("p_id")))
				.getJSONObject(0).getJSONArray("listimg");
		assertEquals(2, images.length());
		assertTrue(served(images.getJSONObject(1).getString("img_path")));
	}

	@Test
	public void aRetailerPublishesAtOnePriceAndIsListedOnTheRetailTab() throws Exception {
		String phone = newCompany("4", "mname", "商品测试零售", "prov", "广东省", "city", "广州市");
		login(phone);
		Activity release = mine(6);
		// A retailer's form hides the tiered-price block and takes one price and one discount
		// instead.
		assertEquals(View.GONE, release.findViewById(R.id.linerar_tradesman).getVisibility());
		photo(release, R.id.iv_add_photo);
		category(release);
		type(release, R.id.et_name, "零售蛋卷", R.id.et_desc, "单盒装", R.id.et_price, "15", R.id.et_discount_price, "12", R.id.et_invert, "20");
		food(release);
		publish(release);
		String pid = products("prouid.htm", phone).getJSONObject(0).getString("p_id");
		// The retail tab's page 0 for the seller's province and city must list this product first,
		// priced 15 with discount 12.
		JSONArray tab = new JSONArray(server("/mallApp/webmain/product.htm?page=0&prov=" + URLEncoder.encode("广东省", "UTF-8") + "&city="
				+ URLEncoder.encode("广州市", "UTF-8")));
		JSONObject p = tab.getJSONObject(0);
		assertEquals(pid, p.getString("p_id"));
		assertEquals("15", p.getString("p_price"));
		assertEquals("12", p.getString("p_discount"));
		assertTrue(served(p.getString("p_imgurl")));
	}

	@Test
	public void aFactoryPublishesTwoProductsOneAsAGroupBuy() throws Exception {
		String phone = seller("1");
		for (String name : new String[] { "团购饼干", "散装饼干" }) {
			// A fresh form each time; only the group buy fills in a price.
			Activity release = mine(8);
			photo(release, R.id.iv_add_photo);
			category(release);
			type(release, R.id.et_name, name, R.id.et_desc, "厂家直供");
			food(release);
			if (name.startsWith("团购")) {
				((RadioButton) release.findViewById(R.id.rb_yes)).setChecked(true);
				assertEquals(View.VISIBLE, release.findViewById(R.id.rl_group_buy).getVisibility());
				type(release, R.id.et_group_price, "9.9", R.id.et_express_price, "5", R.id.et_invert, "500");
			}
			publish(release);
		}
		// Factory products are read through fpuid, not prouid; index 0 is the later 散装饼干 and index
		// 1 the group buy, priced at its group price 9.9.
		JSONArray list = products("fpuid.htm", phone);
		assertEquals(2, list.length());
		assertEquals("散装饼干", list.getJSONObject(0).getString("p_name"));
		assertEquals("9.9", list.getJSONObject(1).getString("p_price"));
		assertTrue(served(list.getJSONObject(1).getString("p_imgurl")));
	}

	@Test
	public void theOwnListShowsTheProductsAndTakingOneDownRemovesItAndItsImages() throws Exception {
		String phone = seller("2");
		publish(shopForm("米饼"));
		publish(shopForm("麻花"));
		String image = products("prouid.htm", phone).getJSONObject(0).getString("p_imgurl");

		Activity own = mine(7);
		ListView list = (ListView) own.findViewById(R.id.list_info);
		// The own list holds three rows for two products; its row 1 is the one taken down.
		waitFor("the own list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(texts(own).contains("我的商品"));
		row.findViewById(R.id.btn).performClick();
		// tv_alert_dialog_ensure confirms in the dialog the row's btn opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		waitFor("the product taken down", () -> "下架商品成功".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter drops the row in place, going from 3 to 2.
		assertEquals(2, list.getAdapter().getCount());

		JSONArray left = products("prouid.htm", phone);
		assertEquals(1, left.length());
		assertEquals("米饼", left.getJSONObject(0).getString("p_name"));
		// The image read before the take-down, from the newer product, must no longer be served.
		assertFalse(served(image));
	}

	@Test
	public void anEmptyNameOrPriceOrNoPhotoOrCategoryIsRefusedWithItsMessage() throws Exception {
		seller("2");
		// The form is valid apart from the empty name; each later step fixes the last fault and
		// adds the next, so every message shows in turn.
		Activity shop = shopForm("");
		shop.findViewById(R.id.tv_contact).performClick();
		assertEquals("请填写商品名称", ShadowToast.getTextOfLatestToast());
		type(shop, R.id.et_name, "绿豆糕", R.id.et_tradesman_oneprice, "");
		shop.findViewById(R.id.tv_contact).performClick();
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		// 10-5 has its lower end above its upper end and is refused for the first tier.
		type(shop, R.id.et_tradesman_oneprice, "8", R.id.et_tradesman_count_kindone, "10-5");
		shop.findViewById(R.id.tv_contact).performClick();
		assertEquals("商品件数第一项请规范填写", ShadowToast.getTextOfLatestToast());
		// 1-20 is well formed, but its upper end passes 10, where the second tier starts, and that
		// gives the general message.
		type(shop, R.id.et_tradesman_count_kindone, "1-20");
		shop.findViewById(R.id.tv_contact).performClick();
		assertEquals("商品件数有误，请规范填写", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.isFinishing());

		// A second seller, a member factory, logs in within the same test; its form is checked for
		// a photo first, then a category, then the group price.
		seller("1");
		Activity factory = mine(8);
		factory.findViewById(R.id.tv_contact).performClick();
		assertEquals("请至少添加一张图片", ShadowToast.getTextOfLatestToast());
		photo(factory, R.id.iv_add_photo);
		type(factory, R.id.et_name, "无类别饼干", R.id.et_desc, "厂家直供");
		food(factory);
		factory.findViewById(R.id.tv_contact).performClick();
		assertEquals("请选择商品类别", ShadowToast.getTextOfLatestToast());
		category(factory);
		((RadioButton) factory.findViewById(R.id.rb_yes)).setChecked(true);
		factory.findViewById(R.id.tv_contact).performClick();
		assertEquals("请填写团购单价", ShadowToast.getTextOfLatestToast());
		assertFalse(factory.isFinishing());
	}

	@Test
	public void aGroupBuyAsksANonMemberToBecomeOne() throws Exception {
		// No province, city or membership call, so this factory is not a member.
		login(newCompany("1", "fname", "非会员厂"));
		Activity factory = mine(8);
		((RadioButton) factory.findViewById(R.id.rb_yes)).setChecked(true);
		// Choosing the negative button of the membership prompt must start
		// HomePage_options_Activity and turn the choice back to rb_no.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(100);
		Intent vip = shadowOf(factory).getNextStartedActivity();
		assertEquals(HomePage_options_Activity.class.getName(), vip.getComponent().getClassName());
		assertEquals(3, vip.getFlags());
		assertTrue(((RadioButton) factory.findViewById(R.id.rb_no)).isChecked());
	}

	@Test
	public void noSaveAnswerSendsNoImages() throws Exception {
		String phone = seller("2");
		// an id the server does not know: it fails the save, so the app gets no answer
		BaseApplication.localUserInfo.setID("0");
		Activity release = shopForm("无回应饼");
		release.findViewById(R.id.tv_contact).performClick();
		waitFor("the refusal", () -> "服务器正在忙！请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Gives any later upload time to run before the screen and the server are checked.
		settle(500);
		assertFalse(release.isFinishing());
		// The answer must be the empty array "[]": no product was stored.
		assertEquals("[]", server("/mallApp/webpro/prouid.htm?rluid=" + idOf(phone)));
	}

	@Test
	public void aFailedPhotoUploadKeepsTheScreenOpenAndRemovesTheProduct() throws Exception {
		String phone = seller("2");
		Activity release = shopForm("缺图饼");
		File second = photo(release, R.id.iv_product2);
		// Deleting product1.jpg from the folder the cropped photos go to makes an upload fail;
		// delete returning true proves the file was there.
		assertTrue(new File(second.getParentFile(), "product1.jpg").delete());
		release.findViewById(R.id.tv_contact).performClick();
		waitFor("the failure", () -> "发布商品失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The product saved before the upload failed must be removed again, leaving the list
		// empty.
		waitFor("the cleanup", () -> products("prouid.htm", phone).length() == 0);
		settle(1000);
		assertFalse(release.isFinishing());
	}
}
