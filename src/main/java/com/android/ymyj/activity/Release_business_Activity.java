/*
 * Publishes a business listing in two server steps. First the text fields are posted to create a
 * record, and the server returns its id. Then the chosen picture is uploaded and linked to that
 * id. A picture comes from the gallery or the camera, always goes through the crop screen, and is
 * written to one temporary file whose Uri is kept in parentUri; the loaded bitmap is what marks
 * the form as having an image. The region text comes back from a separate selection screen. If the
 * upload or the linking fails, the created record is deleted by id and the publish button is
 * enabled again so the user can retry.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布商机activity
 * 
 */
public class Release_business_Activity extends Activity implements
		View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	private ImageView iv_back;
	private ImageView iv_logo;
	private TextView tv_title;
	private TextView tv_contact;
	private TextView tv_pro_and_city;
	private EditText et_title;
	private EditText et_reqment;
	private EditText et_business_pol;
	private ProgressDialog pd;
	/**
	 * Current user's id, read once in onCreate and sent as the owner of the new record.
	 */
	private String uid;
	/**
	 * Record id returned by the save call; the string "0" means the save failed.
	 */
	private String _id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_business);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_pro_and_city = (TextView) findViewById(R.id.tv_pro_and_city);
		et_title = (EditText) findViewById(R.id.et_title);
		et_reqment = (EditText) findViewById(R.id.et_reqment);
		et_business_pol = (EditText) findViewById(R.id.et_business_pol);

		tv_title.setText("发布招商");
		tv_contact.setText("立即发布");

		iv_back.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		tv_pro_and_city.setOnClickListener(this);

		// 获取用户信息
		uid = BaseApplication.localUserInfo.getID();
		// 初始化GALLERY和CAMERA数据
		initPhotoData();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			Utils.showHideKeyBorad(getCurrentFocus(), false);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.iv_logo:// logo
			CustomAlertDialog();
			break;
		case R.id.tv_contact:// 立即发布
			// Picture, title and region are required; the policy field may be empty.
			final String title = et_title.getText().toString().trim();
			final String pro_and_city = tv_pro_and_city.getText().toString()
					.trim();
			final String reqment = et_reqment.getText().toString().trim();
			final String pol = et_business_pol.getText().toString().trim();
			if (bitmap != null && !TextUtils.isEmpty(title)
					&& !TextUtils.isEmpty(pro_and_city)
					&& !TextUtils.isEmpty(reqment)) {
				// The button is disabled while requests run, so repeated taps cannot create
				// duplicate records.
				tv_contact.setText("正在发布…");
				tv_contact.setEnabled(false);// 设置可否点击
				pd = ProgressDialog.show(this, null, "正在发布…");
				// Created on the UI thread, so handleMessage runs there and may update views after
				// the worker thread posts the save result.
				final Handler handle = new Handler() {
					public void handleMessage(android.os.Message msg) {
						switch (msg.what) {
						case 1:
							_id = (String) msg.obj;
							// Any value other than "0" is taken as the new record id and starts
							// the image upload with type "6"; the progress dialog stays open until
							// that chain ends.
							if (!"0".equals(_id)) {
								uploadImg(parentUri, "6", _id);
							} else {
								Utils.toast(Release_business_Activity.this,
										"网络访问异常！请稍后再试");
								tv_contact.setText("立即发布");
								tv_contact.setEnabled(true);// 设置可否点击
								if (pd != null) {
									pd.dismiss();
								}
							}
							break;
						default:
							break;
						}
					}
				};
				new Thread() {
					public void run() {
						// Runs on a worker thread because sendJsonPostData blocks; mc_img is sent
						// empty because the image is attached later by the upload and link calls.
						String path = Constants.SERVER+"/mallApp/webmer/saveMerch.htm?";
						String str = AsynExcuteFactory.getNetWorkerInstance()
								.sendJsonPostData(path, "rluid",
								uid, "mc_title", title, "prov", pro_and_city,
								"mc_img", "", "mc_reqment", reqment,
								"mc_posup", pol, "mc_content", "示例商城");
						// Message code 1 carries the raw response string, which is the record id
						// or "0".
						Message msg = handle.obtainMessage(1, str);
						handle.sendMessage(msg);
					}
				}.start();
			} else {
				// Only the first missing field is reported, in the same order as the check above.
				if (bitmap == null) {
					Utils.toast(this, "请上传图片");
				} else if (TextUtils.isEmpty(title)) {
					Utils.toast(this, "请填写标题");
				} else if (TextUtils.isEmpty(pro_and_city)) {
					Utils.toast(this, "请选择地区");
				} else {
					Utils.toast(this, "请填写招商要求");
				}
			}
			break;
		case R.id.tv_pro_and_city:// 选择地区
			updateProvinceAndCity();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Item ids 1 and 2 map to gallery and camera; returning false leaves the event unconsumed.
		switch (item.getItemId()) {
		case 1:// GALLERY
			gallery();
			break;
		case 2:// CAMERA
			camera();
			break;
		}
		return false;
	}

	/*** 相册参数配置开始 ***/
	private Uri parentUri;
	private String parentAddr;
	private File parentFile;
	/**
	 * Request codes for the picture flow; the region screen uses 23, which must not clash with
	 * these.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 0;// 从相册中选择
	private static final int PHOTO_REQUEST_CAREMA = 1;// 相机
	private static final int PHOTO_REQUEST_CUT = 2;// 结果
	private Bitmap bitmap;

	/**
	 * Creates the temp folder on external storage and points parentUri at imagezoom.jpg in it; the
	 * file need not exist yet, because the camera or crop writes it. If storage is not mounted,
	 * parentUri stays null.
	 */
	private void initPhotoData() {
		// 保存
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String mSdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			File zoomFile = new File(parentAddr, "imagezoom.jpg");
			if (!zoomFile.exists()) {
				zoomFile = new File(parentAddr, "imagezoom.jpg");
			}
			// One Uri serves as both camera output and crop output, so each new picture overwrites
			// the previous one.
			parentUri = Uri.fromFile(zoomFile);
		} else {
			Utils.toast(this, "尚未安装SD卡，无法获取图片!");
		}
	}

	// 从相册选择图片
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(parentUri, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 拍照
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to parentUri instead of returning it in the result, so
		// the result handler reads that Uri rather than data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	// 裁剪
	private void crop(Uri uri) {
		// With return-data false, the cropped JPEG is written to parentUri instead of being placed
		// in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch by request code: gallery result crops the selected Uri, camera result crops the
		// file just taken, crop result loads the bitmap, and 23 fills in the region text.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {// 从相册返回
			if (data != null) {
				crop(data.getData());
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA
				&& resultCode == RESULT_OK) {// 从相机返回
			// If parentUri is null, the paths are rebuilt before cropping.
			if (parentUri == null) {
				initPhotoData();
				crop(parentUri);
			} else {
				crop(parentUri);
			}
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {// 最终输出图片
			if (data != null) {
				// The bitmap is read from parentUri, not from data; storing it in the field is
				// what the publish check tests.
				Bitmap bp = Utils.getBitmapFromUri(parentUri, this);
				this.bitmap = bp;
				setNewLayoutParams(iv_logo);
				iv_logo.setImageBitmap(bp);
			}
		} else if (requestCode == 23
				&& TextUtils.isEmpty(data.getStringExtra("back"))) {// 返回地区
			// The region is taken only when the "back" extra is empty.
			String provinceAndCity = data.getStringExtra("provinceAndCity");
			tv_pro_and_city.setText(provinceAndCity);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 设置ImageView的width——height
	private void setNewLayoutParams(View v) {
		// Enlarges the view to fill its parent and uses FIT_CENTER so the chosen picture keeps its
		// aspect ratio.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(params);
		((ImageView) v).setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/*** 相册参数配置结束 ***/

	// 上传图片
	private void uploadImg(Uri uri, final String type, final String _id) {
		// Sends the file at the Uri's path as a multipart POST. The response body is the stored
		// image name, which a second request then links to record _id under the given type.
		HttpUtils http = new HttpUtils();
		// 从文件选取本地图片
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("file", new File(uri.getPath()));
		String path = Constants.SERVER+"/mallApp/UploadImage?" + "type="
				+ type;
		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On upload failure, the publish button is restored and the record created
						// earlier is deleted, so no listing is left without its image.
						Utils.toast(Release_business_Activity.this, "网络访问异常！请稍后再试");
						tv_contact.setText("立即发布");
						tv_contact.setEnabled(true);// 设置可否点击
						String delUrl = Constants.SERVER+"/mallApp/webmer/delMerchId.htm?"
								+ "mcid=" + _id;
						Utils.delPid(delUrl);
						if (pd != null) {
							pd.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String imageName = responseInfo.result.toString();
						// The link request blocks, so it runs on a new thread, and view changes
						// are posted back with runOnUiThread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								String url = Constants.SERVER+"/mallApp/upload/image.htm?";
								Map<String, String> m = new HashMap<String, String>();
								m.put("objId", _id);
								m.put("type", type);
								m.put("imgtype", "");
								m.put("imageName", imageName);
								String str = AsynExcuteFactory
										.getNetWorkerInstance()
										.sendJsonPostData(url, m);
								// Only the text "SUCCESS", ignoring case, counts as linked; any
								// other reply deletes the record.
								if ("SUCCESS".equalsIgnoreCase(str)) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Utils.toast(
													Release_business_Activity.this,
													"发布成功！");
											tv_contact.setText("发布成功！");
											tv_contact.setEnabled(true);// 设置可否点击
										}
									});
									if (pd != null) {
										pd.dismiss();
									}
									// After success the screen closes and returns to the caller.
									finish();
								} else {
									final String delUrl = Constants.SERVER+"/mallApp/webmer/delMerchId.htm?"
											+ "mcid=" + _id;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Utils.toast(
													Release_business_Activity.this,
													"网络访问异常！请稍后再试");
											tv_contact.setText("立即发布");
											tv_contact.setEnabled(true);// 设置可否点击
											Utils.delPid(delUrl);
										}
									});
									if (pd != null) {
										pd.dismiss();
									}
								}
							}
						}).start();
					}
				});
	}

	// 跳转至地区选择
	private void updateProvinceAndCity() {
		// Request code 23 matches the region branch in onActivityResult.
		Intent intent = new Intent(this, UpdateProvinceCityActivity.class);
		startActivityForResult(intent, 23);
	}

	/*** 自定义弹出框 ***/
	private void CustomAlertDialog() {
		// The custom layout offers two choices that lead to the same gallery and camera flows as
		// the menu items.
		View view = getLayoutInflater().inflate(
				R.layout.alert_dialog_photo_or_camera, null);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();

		// The content view is set after show(), since the dialog builds its own layout when first
		// shown and would replace a view set earlier.
		mAlertDialog.getWindow().setContentView(view);
		// The width is four sixths of the screen; for example 1080 px gives 720 px, and the height
		// wraps the content.
		mAlertDialog.getWindow().setLayout(
				Utils.getScreenWidth(this) * 4 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the picker starts, so it is not still showing
				// when the user returns.
				mAlertDialog.dismiss();
				gallery();
			}
		});
		tv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				camera();
			}
		});
	}

	/*** 自定义弹出框结束 ***/
}
