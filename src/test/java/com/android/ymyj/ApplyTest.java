/*
 * Drives the company application screens end to end under Robolectric against the test server.
 * Each test signs in a fresh user and opens an entry of the mine tab. It then fills the form
 * through simulated photo, region and map results and commits. The helpers run in order: mine
 * opens the screen, fill and choose populate it, commit waits for it to close, and held and
 * assertImages read the stored application back. After an admin approve or refuse call, the tests
 * check the login's utype, the form's pending or refused state and the company card.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ymyj.activity.Factory_or_shop_show_Activity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.service.BaseApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Becoming a factory, shop or retailer: the applications and their state in the mine tab, the company card, the profile edit. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

	/**
	 * Runs before every test. The address assertion "中国广东省广州市天河路1号" and the stored lat "23.13"
	 * both depend on these property values.
	 */
	@Before
	public void device() throws Exception {
		// Photos are written to and read from external storage, so it has to report itself
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("ymyj.location.lat", "23.13");
		System.setProperty("ymyj.location.lng", "113.33");
		System.setProperty("ymyj.location.province", "广东省");
		System.setProperty("ymyj.location.city", "广州市");
		System.setProperty("ymyj.location.addr", "天河路1号");
		((BaseApplication) RuntimeEnvironment.getApplication()).mLocationClient.requestLocation();
		// Blocks until the location request has filled BaseApplication.location, so every form
		// opens with a position already known.
		waitFor("a position", () -> BaseApplication.location != null);
	}

	/**
	 * Runs the main looper's queued tasks, so work posted by a click (a spinner selection, a
	 * popup) has taken effect before the next check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps entry `position` of the mine tab's grid; `choice` (rb_apply_*) answers the chooser of 企业入驻. Returns the screen started. */
	private Activity mine(int position, int choice) throws Exception {
		// A new MainActivity on each call, so the screen returned is always the one this call
		// started.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		waitFor("the mine tab", () -> main.findViewById(R.id.fragment_mine_gridview) != null);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.fragment_mine_gridview);
		// In these tests position 3 opens the application chooser and 14 opens the profile edit. A
		// null view is passed because only the position and id are used.
		grid.performItemClick(null, position, position);
		// A choice of 0 means the entry starts its screen directly, with no chooser dialog to
		// answer.
		if (choice != 0) {
			// The dialog can appear later than the click, so this polls until the dialog holds the
			// requested radio button.
			waitFor("the chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(choice) != null);
			ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		}
		// Waits for the start request, then hands main to next, which returns the screen that was
		// started.
		waitFor("the next screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main);
	}

	/** Picks a JPEG for the photo `view` as the gallery and crop screens would answer, the crop writing to `file`. */
	private static void photo(Activity apply, int view, String file) throws Exception {
		// The crop step is answered with an empty intent, so the image must already sit where the
		// crop would write it: under YMYJ_TempPic with the given file name.
		File out = new File(Environment.getExternalStorageDirectory(), "YMYJ_TempPic/" + file);
		out.getParentFile().mkdirs();
		// A blank 300x200 JPEG is enough content for the upload to succeed.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", out);
		apply.findViewById(view).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Screens without iv_call offer the photo source through a popup menu, where item id 1 is
		// taken. The others use a dialog whose tv_photo is tapped.
		if (apply.findViewById(R.id.iv_call) == null) {
			shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(1));
		} else {
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		}
		// The first result answers the gallery with the file's Uri, and the second answers the
		// crop. Order matters because each getNextStartedActivity call consumes the next pending
		// start.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
	}

	/** Opens the choice `tv` and takes its first entry: a spinner of the screen, or a popup menu (Apply_retail). */
	private static void choose(Activity apply, int tv, int spinner) throws Exception {
		TextView text = (TextView) apply.findViewById(tv);
		// The whole open-and-pick step is retried inside waitFor because the choices may still be
		// loading. Each attempt clicks the field again.
		waitFor("the choices of " + text.getHint(), () -> {
			text.performClick();
			idle();
			// A spinner of 0 selects the popup menu path, which takes menu item 0 only once the
			// menu has entries.
			if (spinner == 0 && ShadowPopupMenu.getLatestPopupMenu() != null && ShadowPopupMenu.getLatestPopupMenu().getMenu().size() > 0) {
				PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
			} else if (spinner != 0 && ((Spinner) apply.findViewById(spinner)).getAdapter() != null) {
				((Spinner) apply.findViewById(spinner)).setSelection(0);
				idle();
			}
			// The choice counts as made once the field no longer shows the placeholder "请选择".
			return !"请选择".equals(text.getText().toString());
		});
	}

	/** Fills a form as a person would: two photos, name, licence number, corper, phone, province/city, a place on the map. */
	private static void fill(Activity apply, String name, String logoFile, String licenceFile, String provinceAndCity) throws Exception {
		// Both photos come first. Each consumes its own gallery and crop starts before the region
		// picker is started.
		photo(apply, R.id.iv_logo, logoFile);
		photo(apply, R.id.iv_busincen, licenceFile);
		((EditText) apply.findViewById(R.id.et_name)).setText(name);
		((EditText) apply.findViewById(R.id.et_busno)).setText("440100000012345");
		((EditText) apply.findViewById(R.id.et_corper)).setText("张三");
		((EditText) apply.findViewById(R.id.et_capital)).setText("500");
		((EditText) apply.findViewById(R.id.et_tel)).setText("13800138000");
		// The region picker is answered with a provinceAndCity string. "广东省 广州市" fills both
		// province and city, while "北京市" alone leaves the city empty, as the refusal test shows.
		apply.findViewById(R.id.rl_chioce).performClick();
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("provinceAndCity", provinceAndCity));
		apply.findViewById(R.id.btn_open_map).performClick();
		Intent pick = shadowOf(apply).getNextStartedActivity();
		// The map request must carry exactly the flags value 2.
		assertEquals(2, pick.getFlags());
		// The real map screen is built from the request's component, because its result has to
		// come from that screen.
		Activity map = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
		idle();
		// Pressing back makes the map set its result. That code and intent are then delivered to
		// the form as the answer to pick.
		map.onBackPressed();
		shadowOf(apply).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	/** Taps the commit button and waits until the screen closes with the success toast. */
	private static void commit(Activity apply) throws Exception {
		apply.findViewById(R.id.btn_commit).performClick();
		// Polls until the form finishes itself. A form that refuses the data never finishes, so
		// waitFor gives up here.
		waitFor("the application", () -> apply.isFinishing());
		assertEquals("申请成功！请等待审核", ShadowToast.getTextOfLatestToast());
	}

	/** The user's application as the server answers it to the mine tab. */
	private static JSONObject held(String kind, String id) throws Exception {
		// Factories (kind "1") are read with a GET on queryfinfo. Shops ("2") and retailers ("4")
		// share queryminfo, with apptype "0" and "1" respectively.
		return new JSONObject("1".equals(kind) ? server("/mallApp/webfuser/queryfinfo.htm?rluid=" + id)
				: server("/mallApp/webmuser/queryminfo.htm", "rluid", id, "apptype", "4".equals(kind) ? "1" : "0"));
	}

	/** Both photos of the application are stored on the server and served back. */
	private static void assertImages(JSONObject a, String logo) throws Exception {
		waitFor("both images", () -> {
			// The kind is derived from the answer itself. fu_id present means a factory, apptype
			// "0" means a shop, and anything else means a retailer. For example, a shop answer
			// without fu_id is queried again as kind "2".
			JSONObject now = held(a.has("fu_id") ? "1" : "0".equals(a.optString("apptype")) ? "2" : "4", a.getString("rluid"));
			// Both stored file names must be set, and each must be served non-empty under
			// /appimg/logo/. Uploads can finish after the form has closed, hence the polling.
			return !now.getString(logo).isEmpty() && !now.getString("busincenurl").isEmpty()
					&& server("/appimg/logo/" + now.getString(logo)).length() > 0 && server("/appimg/logo/" + now.getString("busincenurl")).length() > 0;
		});
	}

	/** The card the company's pages open (Factory_or_shop_product_details builds it with the seller's "id"), once shown. */
	private static String card(String id) throws Exception {
		Activity card = Robolectric.buildActivity(Factory_or_shop_show_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Factory_or_shop_show_Activity.class).putExtra("id", id)).setup().get();
		// Waits for the name to load before collecting every text of the card.
		waitFor("the card", () -> ((TextView) card.findViewById(R.id.tv_name)).length() > 0);
		return texts(card);
	}

	/**
	 * Every form field is filled, pending state is checked, then approval is checked through login
	 * and the card.
	 */
	@Test
	public void aPersonAppliesAsAFactoryWaitsAndOnceApprovedHasAFactoryCard() throws Exception {
		String phone = newUser();
		login(phone);
		Activity apply = mine(3, R.id.rb_apply_factory);
		fill(apply, "好运五金厂", "logo.jpg", "busincen.jpg", "广东省 广州市");
		// The factory form takes industry, OEM and is-OEM from spinners, each set to its first
		// entry.
		choose(apply, R.id.tv_indus, R.id.sp_indus);
		choose(apply, R.id.tv_oem, R.id.sp_oem);
		choose(apply, R.id.tv_isoem, R.id.sp_isoem);
		// The address is built from the location set in device(): "中国" followed by province, city
		// and street.
		assertEquals("中国广东省广州市天河路1号", ((TextView) apply.findViewById(R.id.tv_address)).getText().toString());
		commit(apply);
		String id = idOf(phone);
		JSONObject a = held("1", id);
		assertEquals("好运五金厂", a.getString("fname"));
		assertEquals("广东省", a.getString("prov"));
		assertEquals("广州市", a.getString("city"));
		assertEquals("23.13", a.getString("lat"));
		// applystate "0" marks an application awaiting review. The refusal test expects the same
		// value again after reapplying.
		assertEquals("0", a.getString("applystate"));
		assertImages(a, "fu_logo");

		// Opening the same entry again shows the held application read-only: a pending title, the
		// stored name and a disabled commit button.
		Activity pending = mine(3, R.id.rb_apply_factory);
		assertEquals("申请厂商（申请中）", ((TextView) pending.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("好运五金厂", ((TextView) pending.findViewById(R.id.et_name)).getText().toString());
		assertTrue(!pending.findViewById(R.id.btn_commit).isEnabled());

		// Approved through the test server. After that, login reports utype "1" here, "2" for the
		// shop and "4" for the retailer.
		server("/admin/approve?rluid=" + id);
		assertEquals("1", new JSONObject(server("/mallApp/web/login.htm", "lgname", phone, "lgpass", "123456")).getString("utype"));
		String card = card(id);
		// The card shows the capital with a 万 suffix, so "500" entered appears as "500万". Industry
		// and OEM are compared against the values the server stored.
		assertTrue(card, card.contains("好运五金厂") && card.contains("张三") && card.contains("500万") && card.contains("13800138000")
				&& card.contains(a.getString("fu_indus")) && card.contains(a.getString("oem")));
	}

	@Test
	public void aPersonAppliesAsAShopWithItsGuaranteesAndOnceApprovedIsAShop() throws Exception {
		String phone = newUser();
		login(phone);
		Activity apply = mine(3, R.id.rb_apply_shop);
		fill(apply, "万家百货", "logo.jpg", "busincen.jpg", "广东省 广州市");
		photo(apply, R.id.iv_logo, "logo.jpg"); // the logo tapped last: the screen still ends when the licence is up
		choose(apply, R.id.tv_indus, R.id.sp_indus);
		choose(apply, R.id.tv_unit, R.id.sp_unit);
		choose(apply, R.id.tv_flag, R.id.sp_flag);
		// Shop and retailer forms both require a guarantee, ticked by ensure.
		ensure(apply);
		commit(apply);
		String id = idOf(phone);
		JSONObject a = held("2", id);
		assertEquals("万家百货", a.getString("mname"));
		// These stored values come from the first entries picked by choose and the second
		// guarantee ticked by ensure.
		assertEquals("商家", a.getString("mu_type"));
		assertEquals("公司", a.getString("mu_unit"));
		assertEquals("正品保证", a.getString("ensure"));
		assertImages(a, "mu_logo");
		assertEquals("申请商家（申请中）", ((TextView) mine(3, R.id.rb_apply_shop).findViewById(R.id.tv_title)).getText().toString());

		server("/admin/approve?rluid=" + id);
		assertEquals("2", new JSONObject(server("/mallApp/web/login.htm", "lgname", phone, "lgpass", "123456")).getString("utype"));
		String card = card(id);
		assertTrue(card, card.contains("万家百货") && card.contains("商家"));
	}

	/** Ticks the second guarantee the server offers and confirms. */
	private static void ensure(Activity apply) throws Exception {
		// The guarantee list arrives from the server, so the dialog is reopened until its list has
		// rows.
		waitFor("the guarantees", () -> {
			apply.findViewById(R.id.tv_ensure).performClick();
			idle();
			return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() > 0;
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 1 is the second guarantee. The negative button confirms the selection, and the field
		// then reads "已选1项".
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("已选1项", ((TextView) apply.findViewById(R.id.tv_ensure)).getText().toString());
	}

	@Test
	public void aPersonAppliesAsARetailerAndOnceApprovedIsARetailer() throws Exception {
		String phone = newUser();
		login(phone);
		// The retailer form uses popup menus for every choice, hence spinner 0 in each choose
		// call.
		Activity apply = mine(3, R.id.rb_apply_retail);
		// Both photos use imagezoom.jpg, so the licence pick overwrites the file written for the
		// logo.
		fill(apply, "街角小店", "imagezoom.jpg", "imagezoom.jpg", "广东省 广州市");
		choose(apply, R.id.tv_indus, 0);
		choose(apply, R.id.tv_type, 0);
		choose(apply, R.id.tv_unit, 0);
		choose(apply, R.id.tv_flag, 0);
		ensure(apply);
		commit(apply);
		String id = idOf(phone);
		// Kind "4" reads the application back through queryminfo with apptype "1".
		JSONObject a = held("4", id);
		assertEquals("街角小店", a.getString("mname"));
		assertEquals("零售", a.getString("mu_type"));
		assertImages(a, "mu_logo");
		assertEquals("申请零售商（申请中）", ((TextView) mine(3, R.id.rb_apply_retail).findViewById(R.id.tv_title)).getText().toString());

		server("/admin/approve?rluid=" + id);
		assertEquals("4", new JSONObject(server("/mallApp/web/login.htm", "lgname", phone, "lgpass", "123456")).getString("utype"));
		assertTrue(card(id).contains("街角小店"));
	}

	/**
	 * Two refusals: a blank name on the factory form, and a missing city on the retailer form.
	 */
	@Test
	public void aFormWithAnEmptyRequiredFieldIsRefusedWithItsMessage() throws Exception {
		String phone = newUser();
		login(phone);
		Activity factory = mine(3, R.id.rb_apply_factory);
		// Only the name is empty. The form must stay open and show the name message.
		fill(factory, "", "logo.jpg", "busincen.jpg", "广东省 广州市");
		factory.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写厂商名称", ShadowToast.getTextOfLatestToast());
		assertTrue(!factory.isFinishing());

		// a province without a city (e.g. 北京市) leaves the retailer's city empty, which that form requires
		Activity retail = mine(3, R.id.rb_apply_retail);
		fill(retail, "街角小店", "imagezoom.jpg", "imagezoom.jpg", "北京市");
		// The province field shows the single name, while the city stays unset.
		assertEquals("北京市", ((TextView) retail.findViewById(R.id.tv_pro)).getText().toString());
		choose(retail, R.id.tv_indus, 0);
		choose(retail, R.id.tv_type, 0);
		choose(retail, R.id.tv_unit, 0);
		choose(retail, R.id.tv_flag, 0);
		ensure(retail);
		retail.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写省市", ShadowToast.getTextOfLatestToast());
		// Pauses so any late request would have reached the server before the user record is
		// compared.
		TestSupport.settle(300);
		assertEquals("{\"key\":\"\"}", server("/mallApp/webmain/user.htm?rluid=" + idOf(phone)));
	}

	@Test
	public void aRefusedApplicantSeesTheRefusalAndAppliesAgain() throws Exception {
		String phone = newUser();
		String id = idOf(phone);
		// The factory application is stored directly on the server and refused before the user
		// ever logs in.
		server("/mallApp/webfuser/uporsa.htm", "rluid", id, "subtype", "0", "fname", "旧名厂", "prov", "广东", "city", "广州");
		assertEquals("true", server("/admin/refuse?rluid=" + id));
		login(phone);
		Activity again = mine(3, R.id.rb_apply_factory);
		// The refused state shows the 申请失败 title, a 重新申请 button and the old name prefilled.
		assertEquals("申请厂商（申请失败）", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("重新申请", ((TextView) again.findViewById(R.id.btn_commit)).getText().toString());
		assertEquals("旧名厂", ((TextView) again.findViewById(R.id.et_name)).getText().toString());
		fill(again, "新名厂", "logo.jpg", "busincen.jpg", "广东省 广州市");
		choose(again, R.id.tv_indus, R.id.sp_indus);
		choose(again, R.id.tv_oem, R.id.sp_oem);
		choose(again, R.id.tv_isoem, R.id.sp_isoem);
		commit(again);
		JSONObject a = held("1", id);
		assertEquals("新名厂", a.getString("fname"));
		assertEquals("0", a.getString("applystate"));
		// Login still returns utype "3", not the factory's "1", since the new application is only
		// pending.
		assertEquals("3", new JSONObject(server("/mallApp/web/login.htm", "lgname", phone, "lgpass", "123456")).getString("utype"));
	}

	@Test
	public void oneApplicationPerPerson() throws Exception {
		String phone = newUser();
		// A shop application is stored directly. The chooser must then refuse both other kinds
		// with a toast and start no screen.
		server("/mallApp/webmuser/uporsa.htm", "rluid", idOf(phone), "subtype", "0", "apptype", "0", "mname", "某店");
		login(phone);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		waitFor("the mine tab", () -> main.findViewById(R.id.fragment_mine_gridview) != null);
		((AdapterView<?>) main.findViewById(R.id.fragment_mine_gridview)).performItemClick(null, 3, 3);
		waitFor("the chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rb_apply_factory) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.rb_apply_factory).performClick();
		assertEquals("您已经在申请商家，不能重复申请厂商！", ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.rb_apply_retail).performClick();
		assertEquals("您已经在申请商家，不能重复申请零售商！", ShadowToast.getTextOfLatestToast());
		// Gives any stray start request time to appear before asserting that none was made.
		TestSupport.settle(300);
		assertEquals(null, shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void aFactoryEditsItsProfile() throws Exception {
		// A factory created with these field pairs, so the edit form has known values to load.
		String phone = newCompany("1", "fname", "编辑厂", "fu_capital", "100", "fu_attn", "李四", "descom", "旧简介");
		login(phone);
		// Grid entry 14 opens the profile edit directly, so no chooser is answered.
		Activity modify = mine(14, 0);
		EditText capital = (EditText) modify.findViewById(R.id.et_capital);
		// The fields load from the server. Seeing capital "100" marks them as loaded.
		waitFor("the factory's data", () -> "100".equals(capital.getText().toString()));
		assertEquals("编辑厂", ((TextView) modify.findViewById(R.id.et_name)).getText().toString());
		// The company name is shown but cannot be edited.
		assertTrue(!modify.findViewById(R.id.et_name).isEnabled());
		modify.findViewById(R.id.btn_commit).performClick();
		// Committing unchanged data is refused with 资料未做修改, and the screen stays open for the
		// edits below.
		assertEquals("资料未做修改", ShadowToast.getTextOfLatestToast());
		capital.setText("800");
		((EditText) modify.findViewById(R.id.et_desc)).setText("新简介");
		modify.findViewById(R.id.btn_commit).performClick();
		waitFor("the change", () -> modify.isFinishing());
		assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject a = held("1", idOf(phone));
		assertEquals("800", a.getString("fu_capital"));
		assertEquals("新简介", a.getString("descom"));
		// A field left untouched keeps its value after the change is saved.
		assertEquals("李四", a.getString("fu_attn"));
		// The new capital "800" reaches the card as "800万".
		assertTrue(card(idOf(phone)).contains("800万"));
	}
}
