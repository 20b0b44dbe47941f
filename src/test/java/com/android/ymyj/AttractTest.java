/*
 * Exercises 招商 notices: publishing from the release screen, finding one by search, leaving a
 * message, the owner's reply and the unread counter barvalue2 on both sides. member makes a
 * logged-in factory with the free trial membership, and notice stores a notice directly through
 * saveMerch. pick answers the gallery, crop and region screens in the order the release screen
 * starts them. Other tests check the cleanup after a failed image upload and that only members get
 * the contact number.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.mine;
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.MainPage_Attract_Activity;
import com.android.ymyj.activity.Show_single_business_info_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 招商: publishing a notice, finding it, one message per visitor, the owner's replies and the unread counts. */
@RunWith(RobolectricTestRunner.class)
public class AttractTest {

	@Before
	public void sdCard() {
		// The picked image is written to external storage, so it must report itself mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A factory (the kind whose mine tab offers 招商) with the free trial membership, logged in. */
	private String member() throws Exception {
		String phone = newCompany("1", "fname", "招商测试厂", "prov", "广东省", "city", "广州市");
		// Grants the trial membership, then waits until the local user info shows vip "0". The
		// contact test also treats that value as a member.
		server("/mallApp/webmem/fireeVip.htm?rluid=" + idOf(phone));
		login(phone);
		waitFor("the membership", () -> "0".equals(BaseApplication.localUserInfo.getVip()));
		return phone;
	}


	/** A notice saved as Release_business_Activity saves it; returns its id. */
	private String notice(String phone, String title) throws Exception {
		// The server's answer is returned as the notice id, which saveMsg later uses as merId. An
		// empty mc_img means the notice has no image.
		return server("/mallApp/webmer/saveMerch.htm", "rluid", idOf(phone), "mc_title", title, "prov", "广东省 广州市", "mc_img", "",
				"mc_reqment", "有门店", "mc_posup", "免加盟费", "mc_content", "示例商城");
	}

	private static JSONObject first(String json) throws Exception {
		return new JSONArray(json).getJSONObject(0);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Activity a, ListView list, int row) throws Exception {
		// Waits until the adapter holds more than row entries, then clicks that position with a
		// null view.
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
	}

	/** Picks the image as the gallery and crop screens would answer, and the region as the picker would. */
	private File pick(Activity release) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "YMYJ_TempPic/imagezoom.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A tiny 8x8 JPEG is enough for the upload to succeed.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		release.findViewById(R.id.iv_logo).performClick();
		// The release screen offers the photo source in a dialog, and tv_photo is the gallery
		// choice.
		dialog().findViewById(R.id.tv_photo).performClick();
		Intent gallery = shadowOf(release).getNextStartedActivity();
		// Answers the gallery with the file's Uri, then answers the crop with an empty intent.
		shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		// The region comes from a picker answered with a provinceAndCity extra. The saved notice
		// is expected to keep it whole, as "广东省 广州市".
		release.findViewById(R.id.tv_pro_and_city).performClick();
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("provinceAndCity", "广东省 广州市"));
		return file;
	}

	@Test
	public void aFactoryPublishesANoticeWithAnImageAndAnEmptyTitleIsRefused() throws Exception {
		String phone = member();
		// Grid entry 5 of this member's mine tab opens the release screen.
		Activity release = mine(5);
		pick(release);
		((EditText) release.findViewById(R.id.et_reqment)).setText("有门店");
		// tv_contact submits the notice. With no title yet, the screen answers "请填写标题" and stays
		// open.
		release.findViewById(R.id.tv_contact).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) release.findViewById(R.id.et_title)).setText("火锅底料招商");
		((EditText) release.findViewById(R.id.et_business_pol)).setText("免加盟费");
		release.findViewById(R.id.tv_contact).performClick();
		waitFor("the notice to be published", release::isFinishing);

		JSONObject n = first(server("/mallApp/webmer/queryMerchId.htm?rluid=" + idOf(phone)));
		assertEquals("火锅底料招商", n.getString("mc_title"));
		assertEquals("广东省 广州市", n.getString("prov"));
		assertEquals("免加盟费", n.getString("mc_posup"));
		// The notice's image is served under /appimg/product/ with the stored name.
		assertTrue(server("/appimg/product/" + n.getString("mc_img")).length() > 0);
	}

	@Test
	public void aVisitorFindsTheNoticeBySearchAndMayLeaveOnlyOneMessage() throws Exception {
		String owner = newCompany("1", "fname", "搜索测试厂");
		// nanoTime makes the title unique, so the search finds exactly one notice ("搜索到1条数据").
		String title = "卤味招商" + System.nanoTime();
		notice(owner, title);
		login(newUser());
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_business).performClick();
		Activity list = next(main);
		((EditText) list.findViewById(R.id.e_search)).setText(title);
		list.findViewById(R.id.t_search).performClick();
		waitFor("the search", () -> ("搜索到1条数据").equals(ShadowToast.getTextOfLatestToast()));
		click(list, (ListView) list.findViewById(R.id.list_info), 1);
		Activity detail = next(list);
		assertTrue(texts(detail).contains(title));

		// Waits for the message list to load before the message button is used.
		waitFor("the messages", () -> ((ListView) detail.findViewById(R.id.show_single_listview)).getAdapter() != null);
		detail.findViewById(R.id.tv_release_liuyan).performClick();
		((EditText) dialog().findViewById(R.id.edit_text)).setText("请问加盟费多少？");
		dialog().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		waitFor("the message", () -> "留言评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(detail).contains("请问加盟费多少？"));
		// A second message from the same visitor is refused at once with "请勿重复留言".
		detail.findViewById(R.id.tv_release_liuyan).performClick();
		assertEquals("请勿重复留言", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOwnerSeesTheUnreadMessageAndRepliesAndTheVisitorSeesTheReply() throws Exception {
		String owner = member(), visitor = newUser(), title = "烘焙招商" + System.nanoTime();
		String id = notice(owner, title);
		// The visitor's message is stored directly, so the owner starts with one unread message.
		server("/mallApp/msgmer/saveMsg.htm", "merId", id, "rluid", idOf(visitor), "content", "想加盟");

		Activity manage = mine(6);
		// Waits for the notice row and a visible unread badge. The next line checks that the badge
		// shows 1.
		waitFor("the unread count", () -> texts(manage).contains(title + "\n") && manage.findViewById(R.id.text_count).isShown());
		assertTrue(texts(manage).contains("1\n"));
		click(manage, (ListView) manage.findViewById(R.id.list_info), 1);
		Activity messages = next(manage);
		waitFor("the message", () -> texts(messages).contains("想加盟"));
		messages.findViewById(R.id.replyText).performClick();
		waitFor("the reply dialog", () -> dialog() != null);
		((EditText) dialog().findViewById(R.id.edit_text)).setText("欢迎来电");
		dialog().findViewById(R.id.tv_alert_dialog_ensure).performClick();
		waitFor("the reply", () -> texts(messages).contains("我回复用户：欢迎来电"));
		// After the reply, the owner's barvalue2 for the notice drops to "0".
		assertEquals("0", first(server("/mallApp/webmer/queryMerchId.htm?rluid=" + idOf(owner))).getString("barvalue2"));

		login(visitor);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_business).performClick();
		// Built through a controller so the list can later be paused and resumed.
		ActivityController<MainPage_Attract_Activity> back = Robolectric.buildActivity(MainPage_Attract_Activity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity list = back.get();
		waitFor("the unread reply", () -> texts(list).contains(title + "\n"));
		// The visitor's barvalue2 is "1": one reply not yet read.
		assertEquals("1", first(server("/mallApp/webmer/queryMerch.htm?rluid=" + idOf(visitor))).getString("barvalue2"));
		click(list, (ListView) list.findViewById(R.id.list_info), 1);
		Activity detail = next(list);
		waitFor("the reply", () -> texts(detail).contains("商家回复你：欢迎来电"));
		// Pausing and resuming the list after the detail was shown must bring the visitor's count
		// back to "0". The count is polled because it updates asynchronously.
		back.pause().resume();
		waitFor("the reply read", () -> "0".equals(first(server("/mallApp/webmer/queryMerch.htm?rluid=" + idOf(visitor))).getString("barvalue2")));
	}

	@Test
	public void aFailedUploadRemovesTheSavedNotice() throws Exception {
		String phone = member();
		Activity release = mine(5);
		// The picked image is deleted before submitting, so the upload fails after the notice has
		// already been saved.
		assertTrue(pick(release).delete());
		((EditText) release.findViewById(R.id.et_title)).setText("无图招商");
		((EditText) release.findViewById(R.id.et_reqment)).setText("有门店");
		release.findViewById(R.id.tv_contact).performClick();
		waitFor("the failure", () -> "网络访问异常！请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The saved notice must be removed, leaving an empty list for this owner, while the screen
		// stays open.
		waitFor("the cleanup", () -> "[]".equals(server("/mallApp/webmer/queryMerchId.htm?rluid=" + idOf(phone))));
		assertFalse(release.isFinishing());
	}

	@Test
	public void onlyAMemberIsGivenTheNumberOnABusinessNotice() throws Exception {
		// Parses a literal business list with a nested notice and takes its first entry. That
		// entry is passed as the Serializable "info" extra.
		Object info = AsynExcuteFactory.getNetWorkerInstance().getFactoryBusinessInfoListData("[{\"id\":\"1\",\"key\":\"某厂\","
				+ "\"fu_attn_tel\":\"13900000000\",\"oem\":\"0\",\"logo\":\"\",\"level\":\"1\",\"value\":[{\"prov\":\"广东省\",\"city\":\"\","
				+ "\"mc_id\":\"9\",\"mc_img\":\"\",\"mc_title\":\"酱料招商\",\"mc_reqment\":\"有门店\",\"mc_posup\":\"免加盟费\",\"mc_content\":\"\"}]}]").get(0);
		Activity a = Robolectric.buildActivity(Show_single_business_info_Activity.class,
				new Intent().putExtra("info", (java.io.Serializable) info)).setup().get();
		// texts joins the shown strings with newlines, so the notice fields must appear in this
		// order.
		assertTrue(texts(a).contains("联系方式\n酱料招商\n广东省\n有门店\n免加盟费"));
		// vip "99" counts as no membership and gets the upgrade toast. vip "0" instead opens the
		// dialog offering a call.
		BaseApplication.localUserInfo.setVip("99");
		a.findViewById(R.id.tv_contact).performClick();
		assertEquals("请升级会员，查看号码", ShadowToast.getTextOfLatestToast());
		BaseApplication.localUserInfo.setVip("0");
		a.findViewById(R.id.tv_contact).performClick();
		assertTrue(dialog().isShowing());
		assertEquals("打电话", ((TextView) dialog().findViewById(R.id.rb_call_phone)).getText().toString());
	}
}
