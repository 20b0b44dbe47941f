/*
 * Exercises advert and event publishing as a company user who is created and logged in before each
 * test, with external storage mounted for the picked image. Adverts go through the release screen
 * and a faked payment, whose outcome PayTask.setPaidForTest decides. adverts() reads the server's
 * lists of this user's adverts by state, and admin calls to the server move an advert between
 * review states. Events go through the release screen's date pickers, then the own events list,
 * the public list and its search, and the detail page. Steps that depend on server replies are
 * waited for, and idling the main looper runs posted UI work before each assertion.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.mine;
import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.alipay.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Adverts (publish, pay, review, the three tabs, the carousel) and events (publish, own list, list, search, detail). */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

	private String uid;

	@Before
	public void factory() throws Exception {
		// pick writes its picture under the external storage directory, which needs the storage
		// reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String phone = newCompany("1", "fname", "广告测试厂", "prov", "广东省", "city", "广州市");
		login(phone);
		// uid is the company's server id, used to query its adverts and events and to check which
		// page the carousel opens.
		uid = idOf(phone);
	}

	@After
	public void unpaid() {
		// Without the fake set, payment ends cancelled, as the first test shows; tests that want a
		// paid advert set it, and this puts it back.
		PayTask.setPaidForTest(false);
	}


	/** Picks a 600x250 JPEG as the gallery and crop screens would answer; returns the file. */
	private File pick(Activity release) throws Exception {
		// The crop result below carries an empty intent, so the picture has to be in this file
		// before the screen reads it.
		File file = new File(Environment.getExternalStorageDirectory(), "YMYJ_TempPic/imagezoom.jpg");
		ImageIO.write(new BufferedImage(600, 250, BufferedImage.TYPE_INT_RGB), "jpg", file);
		release.findViewById(R.id.iv_logo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// The first started activity is the gallery, answered with the file's Uri; the next one is
		// the crop, answered with an empty intent.
		Intent gallery = shadowOf(release).getNextStartedActivity();
		shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		return file;
	}

	/** Fills Release_adver_Activity (home slot, 1 month, 支付宝) and taps 立即发布 and then 付款; returns the screen. */
	private Activity publishAdvert(String title, boolean keepImage) throws Exception {
		Activity release = mine(10);
		File image = pick(release);
		((EditText) release.findViewById(R.id.et_title)).setText(title);
		((EditText) release.findViewById(R.id.et_explain)).setText("新品上市，欢迎订购");
		TextView position = (TextView) release.findViewById(R.id.tv_position_choice);
		// The free places come from the server, so the chooser is tapped again until it shows a
		// place containing 首页.
		waitFor("the free places", () -> {
			position.performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			return position.getText().toString().contains("首页");
		});
		release.findViewById(R.id.tv_time_choice).performClick();
		release.findViewById(R.id.tv_payment).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The time and payment choosers each picked their first choice on a single tap: one month,
		// and a price of ￥300.0.
		assertEquals("1月", ((TextView) release.findViewById(R.id.tv_time_choice)).getText().toString());
		assertEquals("￥300.0", ((TextView) release.findViewById(R.id.tv_price)).getText().toString());
		// Deleting the picture before publishing makes the image upload fail, which the refund
		// test relies on.
		if (!keepImage) {
			image.delete();
		}
		release.findViewById(R.id.tv_contact).performClick();
		Intent intent = shadowOf(release).getNextStartedActivity();
		// Robolectric does not pass results between activities, so PayActivity is built from the
		// started intent and its result is handed back with receiveResult.
		Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		pay.findViewById(R.id.pay).performClick();
		waitFor("the payment", pay::isFinishing);
		shadowOf(release).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return release;
	}

	private JSONArray adverts(String state) throws Exception {
		// The first object in the reply holds one list per state, under "adver" plus the state
		// string.
		return new JSONArray(server("/mallApp/webAdver/adverState.htm?rluid=" + uid)).getJSONObject(0).getJSONArray("adver" + state);
	}

	/** Opens 广告管理 and shows the tab (0 under review, 1 passed, 2 refused); returns the screen. */
	private Activity manage(int tab) throws Exception {
		Activity manage = mine(11);
		// The tabs are clicked only once the pager has its adapter.
		waitFor("the tabs", () -> ((ViewPager) manage.findViewById(R.id.adver_manage_veiwpager)).getAdapter() != null);
		manage.findViewById(new int[] {R.id.rb_under_review, R.id.rb_has_release, R.id.rb_not_passed}[tab]).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return manage;
	}

	@Test
	public void unpaidTheAdvertIsNotPublishedAndThePublishButtonIsUsableAgain() throws Exception {
		Activity release = publishAdvert("春季新品", true);
		assertEquals("支付已取消，可选择重新发布", ShadowToast.getTextOfLatestToast());
		TextView publish = (TextView) release.findViewById(R.id.tv_contact);
		assertEquals("立即发布", publish.getText().toString());
		assertTrue(publish.isEnabled());
		assertFalse(release.isFinishing());
		// Both state lists are empty, so nothing was saved on the server.
		assertEquals(0, adverts("1").length() + adverts("0").length());
	}

	@Test
	public void aPaidAdvertIsSavedWithItsImageUnderReviewThenAfterReviewPassedAndInTheHomeCarousel() throws Exception {
		PayTask.setPaidForTest(true);
		Activity release = publishAdvert("夏季新品", true);
		waitFor("the advert to be published", release::isFinishing);
		JSONObject ad = adverts("1").getJSONObject(0);
		assertEquals("夏季新品", ad.getString("adname"));
		assertEquals("16", ad.getString("sear"));
		// The uploaded image can be fetched back from the server under its imgurl.
		assertTrue(server("/appimg/adver/" + ad.getString("imgurl")).length() > 0);
		Activity manage = manage(0);
		ListView review = (ListView) manage.findViewById(R.id.fragment_adver_under_review_listview);
		assertEquals(1, review.getAdapter().getCount());
		assertTrue(texts(manage).contains("夏季新品\n新品上市，欢迎订购\n播放天数：1月\n审核中"));

		// The admin call with state=0 passes review and answers "true".
		assertEquals("true", server("/admin/adver?pid=" + ad.getString("pid") + "&state=0"));
		manage = manage(1);
		ListView passed = (ListView) manage.findViewById(R.id.fragment_adver_has_passed_listview);
		assertEquals(1, passed.getAdapter().getCount());
		assertTrue(texts(manage).contains("夏季新品\n新品上市，欢迎订购\n播放天数：1月\n审核通过"));
		// A second company's advert, saved with apday 0 and then passed, is the one the carousel
		// must leave out.
		String ended = idOf(newCompany("1", "fname", "过期广告厂"));
		server("/admin/adver?state=0&pid=" + server("/mallApp/webAdver/appAdver.htm", "uid", ended, "pid", "0", "adname", "旧品", "price", "0",
				"apday", "0", "sear", "16", "appfor", "f"));

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager carousel = (ViewPager) main.findViewById(R.id.fragment_home_slideview_viewpager);
		waitFor("the carousel", () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);
		// Moving near the end makes the pager build its pages there; the loop then clicks each
		// built page and records whose page it opens.
		carousel.setCurrentItem(carousel.getAdapter().getCount() > 1 ? carousel.getAdapter().getCount() - 2 : 0, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < carousel.getChildCount(); i++) {
			carousel.getChildAt(i).performClick();
			opened.add(shadowOf(main).getNextStartedActivity().getStringExtra("id"));
		}
		assertTrue(opened + " holds " + uid, opened.contains(uid));
		assertFalse(opened.contains(ended));
	}

	@Test
	public void aFailedUploadDeletesThePaidAdvertAndRefundsIt() throws Exception {
		PayTask.setPaidForTest(true);
		Activity release = publishAdvert("秋季新品", false);
		// Once the upload fails, the paid advert is deleted on the server and refunded, and the
		// publish button returns.
		waitFor("the refund", () -> "退款已发放至我的收益中，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the advert's deletion", () -> adverts("1").length() == 0);
		assertEquals("立即发布", ((TextView) release.findViewById(R.id.tv_contact)).getText().toString());
	}

	@Test
	public void aRefusedAdvertShowsUnderNotPassedAndIsDeletedThere() throws Exception {
		// The advert is saved straight on the server, without the release screen or payment; the
		// reply is its pid.
		String pid = server("/mallApp/webAdver/appAdver.htm", "uid", uid, "pid", "0", "adname", "冬季新品", "price", "200.0", "apday", "1",
				"descontent", "年货", "sear", "17", "adtitle", "冬季新品", "appfor", "f");
		// state=2 refuses the advert.
		assertEquals("true", server("/admin/adver?pid=" + pid + "&state=2"));
		Activity manage = manage(2);
		assertTrue(texts(manage).contains("冬季新品\n年货\n播放天数：1月\n审核拒绝"));
		ListView refused = (ListView) manage.findViewById(R.id.fragment_adver_not_passed_listview);
		// Deleting asks for confirmation in a dialog first.
		refused.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		waitFor("the deletion", () -> refused.getAdapter().getCount() == 0);
		assertEquals(0, adverts("2").length());
	}

	/** Sets the date through Release_events_Activity's date picker (tv_start or tv_end). */
	private void date(Activity release, int view, int year, int month, int day) {
		release.findViewById(view).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so month 4 is May, shown as 2026-5-1 or
		// 2026-5-7.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void anEventWithImageAndDatesShowsInOwnEventsInTheListAndInSearchAndItsContactOpensTheOrganiser() throws Exception {
		Activity release = mine(12);
		// the phone turns while the picker is open: the picker comes back and sets the new screen's date
		ActivityController<? extends Activity> turned = Robolectric.buildActivity(release.getClass(), release.getIntent()).setup();
		// The end picker is opened on a separate instance of the release screen, which is then
		// recreated.
		turned.get().findViewById(R.id.tv_end).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		turned.recreate();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((TextView) turned.get().findViewById(R.id.tv_end)).getText().length() > 0);
		pick(release);
		((EditText) release.findViewById(R.id.et_title)).setText("店庆酬宾");
		((EditText) release.findViewById(R.id.et_content)).setText("全场八折");
		date(release, R.id.tv_start, 2026, 4, 1);
		date(release, R.id.tv_end, 2026, 4, 7);
		assertEquals("2026-5-7", ((TextView) release.findViewById(R.id.tv_end)).getText().toString());
		release.findViewById(R.id.tv_contact).performClick();
		// The screen finishes once the server has accepted the event.
		waitFor("the event to be published", release::isFinishing);

		Activity own = mine(13);
		ListView ownList = (ListView) own.findViewById(R.id.lv_events_manage);
		waitFor("own events", () -> ownList.getAdapter() != null && ownList.getAdapter().getCount() == 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(own).contains("标题：店庆酬宾\n内容：全场八折\n开始：2026-5-1\n结束：2026-5-7\n删除"));

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_events).performClick();
		Activity events = next(main);
		ListView list = (ListView) events.findViewById(R.id.list_info);
		waitFor("the events", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(events).contains("标题：店庆酬宾"));
		((EditText) events.findViewById(R.id.e_search)).setText("不存在的活动");
		events.findViewById(R.id.t_search).performClick();
		waitFor("no result", () -> "很抱歉，没有搜索到你需要的内容".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) events.findViewById(R.id.e_search)).setText("店庆");
		events.findViewById(R.id.t_search).performClick();
		waitFor("the search", () -> ShadowToast.getTextOfLatestToast().startsWith("搜索到"));
		list.performItemClick(null, 1, 1);
		Activity detail = next(events);
		assertTrue(texts(detail).contains("店庆酬宾\n开始时间\n2026-5-1\n结束时间\n2026-5-7\n全场八折\n联系商家"));
		detail.findViewById(R.id.tv_contact).performClick();
		waitFor("the organiser's page", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent page = shadowOf(detail).getNextStartedActivity();
		// The contact button opens the organiser's page with the company's id.
		assertEquals(uid, page.getStringExtra("id"));
		assertEquals(1, page.getFlags());
	}

	@Test
	public void anEventWithAnEmptyTitleOrAnEndBeforeItsStartIsRefused() throws Exception {
		Activity release = mine(12);
		pick(release);
		((EditText) release.findViewById(R.id.et_content)).setText("全场八折");
		// Start on 7 May and end on 1 May, so the end comes before the start.
		date(release, R.id.tv_start, 2026, 4, 7);
		date(release, R.id.tv_end, 2026, 4, 1);
		release.findViewById(R.id.tv_contact).performClick();
		// The missing title is caught on the screen, with no wait for the server.
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) release.findViewById(R.id.et_title)).setText("店庆酬宾");
		release.findViewById(R.id.tv_contact).performClick();
		// With the title filled in, the reversed dates are refused after the server call and the
		// publish button resets.
		waitFor("the refusal", () -> "发布活动失败！请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("立即发布", ((TextView) release.findViewById(R.id.tv_contact)).getText().toString());
		// The server holds no event for this company afterwards.
		assertEquals("[]", server("/mallApp/evs/queryByUid.htm?rluid=" + uid));
	}
}
