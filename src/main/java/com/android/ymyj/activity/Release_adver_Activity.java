/*
 * Lets the signed-in user build and pay for an advertisement. The user picks an image from the
 * gallery or camera, which is cropped into a shared temp file, enters a title and description, and
 * chooses a slot and a duration from price lists loaded from the server. initData fills the price
 * lists and slot counts on a background thread, and the spinner listeners keep the mirroring
 * TextViews and the tag indices in step. Publishing runs in a fixed order: the payment result
 * (code 100) starts a worker that posts the advert record, the Handler receives the returned id,
 * and uploadImg sends the cropped file and links it to that id. Any failure after payment asks the
 * server for a refund, and failures after the record exists also delete it.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.alipay.PayActivity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.entity.PricesInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Release_adver_Activity extends Activity implements
		View.OnClickListener {

	/**
	 * These TextViews stand in for the hidden spinners: tapping one opens its spinner, and whether
	 * its text is empty is what the publish check tests.
	 */
	private TextView single_sum, favourite_mount, tv_payment, tv_adver_name,
			tv_name, tv_position_choice, tv_time_choice, tv_price, tv_contact;
	private EditText et_title, et_explain;
	private Spinner sp_position_choice, sp_time_choice, sp_payment;
	private ImageView iv_back, iv_logo;
	/**
	 * Set only after a crop succeeds; while it is null, publishing is refused with the image
	 * prompt.
	 */
	private Bitmap bitmap;
	/**
	 * Written by initData's thread; its "home", "key30" and "retail" entries become list1, list2
	 * and list3.
	 */
	private Map<String, List<PricesInfo>> map;
	/**
	 * Remaining slot counts keyed by slot id, such as "16" or "17". This stays null until
	 * initData's thread assigns it.
	 */
	private Map<String, String> adverSize;
	private List<PricesInfo> list1, list2, list3;
	/**
	 * The full price of the chosen duration, sent to payment, the advert record and the refund
	 * calls. A value of 0 blocks publishing.
	 */
	private Double tatol_price = 0.0;
	/**
	 * The last accepted positions, used to restore each spinner's selection when it is reopened.
	 */
	private int tag1 = 0, tag2 = 0, tag3 = 0;
	private List<PricesInfo> taglist = null;
	private String uid, appfor;
	private ProgressDialog pd;
	private Handler handle;
	/**
	 * The slot id sent as "sear". It changes only when the chosen slot's remaining count is not
	 * "0".
	 */
	private String sear;
	private static final int PHOTO_REQUEST_GALLERY = 0;// 相册
	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_CUT = 2;// 裁剪
	private String parentAddr;
	private File parentFile;
	/**
	 * File Uri of imagezoom.jpg in the temp folder, used as camera output, crop output and upload
	 * source. It stays null when external storage is not mounted.
	 */
	private Uri parentUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_adver);

		single_sum = (TextView) findViewById(R.id.single_sum);
		favourite_mount = (TextView) findViewById(R.id.favourite_mount);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_adver_name = (TextView) findViewById(R.id.tv_adver_name);
		et_title = (EditText) findViewById(R.id.et_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_position_choice = (TextView) findViewById(R.id.tv_position_choice);
		tv_time_choice = (TextView) findViewById(R.id.tv_time_choice);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		et_explain = (EditText) findViewById(R.id.et_explain);
		sp_position_choice = (Spinner) findViewById(R.id.sp_position_choice);
		sp_time_choice = (Spinner) findViewById(R.id.sp_time_choice);
		sp_payment = (Spinner) findViewById(R.id.sp_payment);
		iv_back.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		tv_position_choice.setOnClickListener(this);
		tv_time_choice.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		tv_payment.setOnClickListener(this);

		sp_position_choice
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Starts from the current sear so that an unmapped position keeps it.
						// Positions 0, 1 and 2 map to "16", "17" and "30", the first two matching
						// the keys shown in the position dropdown's labels.
						String slot = sear;
						if (position == 0) {
							slot = "16";
						} else if (position == 1) {
							slot = "17";
						} else if (position == 2) {
							slot = "30";
						}

						// When the count is "0" the previous choice stays in place. Otherwise the
						// choice is accepted and the duration is reset (tag2 = 0, prices and time
						// cleared), because each slot uses its own price list.
						if ("0".equals(adverSize.get(slot))) {
							Utils.toast(Release_adver_Activity.this,
									"剩余广告位不足，请选择其他位置");
						} else {
							sear = slot;
							tv_position_choice.setText(sp_position_choice
									.getSelectedItem().toString());
							tag1 = position;
							tag2 = 0;
							tv_price.setText("￥0.0");
							single_sum.setText("￥0.0");
							tv_time_choice.setText("");
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		sp_time_choice.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// taglist is bound before this spinner gets its adapter, so it matches the
				// positions here; the label is the month count followed by "月".
				tv_time_choice.setText(taglist.get(position).getTime() + "月");
				tag2 = position;
				String favouriteSum = favourite_mount.getText().toString();
				// favourite_mount holds a discount, counted as 0 while its text equals the
				// tv_prices string. Example: price "300" with discount "50" shows "￥250.0", while
				// tatol_price stays 300.0.
				double favouriteSumNum = getString(R.string.tv_prices)
						.equalsIgnoreCase(favouriteSum) ? 0 : Double
						.valueOf(favouriteSum);
				tatol_price = Double
						.parseDouble(taglist.get(position).getPrice());
				tv_price.setText("￥" + (tatol_price - favouriteSumNum));
				single_sum.setText(tv_price.getText().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_payment.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tv_payment.setText(sp_payment.getSelectedItem().toString());
				tag3 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		uid = BaseApplication.localUserInfo.getID();
		// appfor is "f" for user type "1" and "m" otherwise; it is sent with the advert record.
		if ("1".equals(BaseApplication.localUserInfo.getType())) {
			appfor = "f";
		} else {
			appfor = "m";
		}
		initPhotoData();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume: the nickname, else the phone number, else empty.
		LocalUserInfo userInfo = BaseApplication.localUserInfo;
		String nickName = userInfo.getNickName();
		String num = userInfo.getPhoneNum();
		if (!TextUtils.isEmpty(nickName)) {
			tv_adver_name.setText(nickName);
		} else if (!TextUtils.isEmpty(num)) {
			tv_adver_name.setText(num);
		} else {
			tv_adver_name.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.showHideKeyBorad(getCurrentFocus(), false);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.iv_logo:
			CustomAlertDialog();
			break;
		case R.id.tv_contact:
			String title = et_title.getText().toString().trim();
			String explain = et_explain.getText().toString().trim();
			String posi = tv_position_choice.getText().toString();
			String time = tv_time_choice.getText().toString();
			String payment = tv_payment.getText().toString();
			// One combined check gives a single return path. The inner chain reports the first gap
			// in the order image, title, description, position, time; anything else, including a
			// zero price, gets the payment prompt.
			if (tatol_price == 0 || bitmap == null
					|| TextUtils.isEmpty(title) || TextUtils.isEmpty(explain)
					|| TextUtils.isEmpty(posi) || TextUtils.isEmpty(time)
					|| TextUtils.isEmpty(payment)) {
				if (bitmap == null) {
					Utils.toast(this, "请添加广告图片");
				} else if (TextUtils.isEmpty(title)) {
					Utils.toast(this, "请填写广告标题");
				} else if (TextUtils.isEmpty(explain)) {
					Utils.toast(this, "请填写广告说明");
				} else if (TextUtils.isEmpty(posi)) {
					Utils.toast(this, "请选择广告位置");
				} else if (TextUtils.isEmpty(time)) {
					Utils.toast(this, "请选择播放天数");
				} else {
					Utils.toast(this, "请选择支付方式");
				}
				return;
			}

			// The button stays disabled until a later outcome re-enables it, so a second tap
			// cannot start another payment.
			tv_contact.setText("正在发布…");
			tv_contact.setEnabled(false);

			// Built on the UI thread, so handleMessage runs there. It receives message 1 with the
			// server's id from the worker started in onActivityResult.
			handle = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						String objId = (String) msg.obj;
						// "0" is treated as a server failure: refund on a background thread, then
						// restore the button and dismiss the dialog. Any other value is the new
						// record id.
						if (!"0".equals(objId)) {
							uploadImg(parentUri, "3", objId);
						} else {
							Utils.toast(Release_adver_Activity.this,
									"服务器正忙！请稍后再试");
							new Thread() {
								@Override
								public void run() {
									final String result = AsynExcuteFactory
											.getNetWorkerInstance()
											.sendJsonPostData(
													Constants.SERVER+"/mallApp/profit/fail.htm?",
													"rluid", uid, "price", ""
															+ tatol_price);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if ("SUCCESS".equals(result)) {
												Utils.toast(
														Release_adver_Activity.this,
														"退款已发放至我的收益中，请注意查收");
											} else {
												Utils.toast(
														Release_adver_Activity.this,
														"退款异常，正在人工处理");
											}
										}
									});

								}
							}.start();

							tv_contact.setText("立即发布");
							tv_contact.setEnabled(true);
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

			// Request code 100 lets onActivityResult continue publishing once payment returns
			// RESULT_OK.
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("body", "标题："
					+ et_title.getText().toString() + "\r\n广告商品："
					+ title + "\r\n播放时间：" + tv_time_choice.getText().toString());
			intent.putExtra("price", String.valueOf(tatol_price));
			startActivityForResult(intent, 100);

			break;
		case R.id.tv_payment:
			// Rebuilt on each tap with a single option; the selection is restored from tag3, then
			// performClick opens the dropdown.
			ArrayAdapter<String> sp_payment_adapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, new String[] {
							"支付宝" });
			sp_payment_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp_payment.setAdapter(sp_payment_adapter);
			sp_payment.setSelection(tag3, true);
			sp_payment.performClick();
			break;
		case R.id.tv_position_choice:
			// adverSize is null until initData's thread finishes, so early taps only get a toast.
			if (adverSize == null || adverSize.size() == 0) {
				Utils.toast(this, "查询广告剩余位子失败");
				return;
			}

			// Only two entries are offered. After trimming, their labels begin with "首" and "厂",
			// which the duration step reads to pick a price list.
			ArrayAdapter<String> sp_position_adapter = new ArrayAdapter<String>(
					this,
					android.R.layout.simple_spinner_item,
					new String[] {
							"  首页，剩余位置 " + checkNumber(adverSize.get("16")),
							"厂商页，剩余位置 " + checkNumber(adverSize.get("17")) });

			sp_position_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp_position_choice.setAdapter(sp_position_adapter);
			sp_position_choice.setSelection(tag1, true);
			sp_position_choice.performClick();
			break;
		case R.id.tv_time_choice:
			String _pos = tv_position_choice.getText().toString();
			if ("".equals(_pos) || list1 == null || list2 == null
					|| list3 == null) {
				if ("".equals(tv_position_choice.getText().toString())) {
					Utils.toast(this, "请先选择发布位置！");
				} else {
					Utils.toast(this, "暂无数据，请稍后再试！");
				}
				return;
			}
			// The first character of the trimmed position label picks the list: "首" gives list1,
			// "厂" gives list3, and anything else gives list2.
			String pos = _pos.trim().substring(0, 1);
			if ("首".equals(pos)) {
				taglist = list1;
			} else if ("厂".equals(pos)) {
				taglist = list3;
			} else {
				taglist = list2;
			}
			ArrayAdapter<PricesInfo> sp_time_adapter = new ArrayAdapter<PricesInfo>(
					this, android.R.layout.simple_spinner_item, taglist);

			sp_time_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp_time_choice.setAdapter(sp_time_adapter);
			sp_time_choice.setSelection(tag2, true);
			sp_time_choice.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * A null or empty count is shown as "30".
	 */
	public String checkNumber(String result) {
		if (TextUtils.isEmpty(result)) {
			return "30";
		}
		return result;
	}

	private void initPhotoData() {
		// Without mounted storage parentUri stays null; the camera result path calls this again
		// before cropping.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Utils.toast(this, "尚未安装SD卡，无法获取图片!");
		} else {
			String mSdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// The same imagezoom.jpg is reused and overwritten by every capture and crop.
			File zoomFile = new File(parentAddr, "imagezoom.jpg");
			if (!zoomFile.exists()) {
				zoomFile = new File(parentAddr, "imagezoom.jpg");
			}
			parentUri = Uri.fromFile(zoomFile);
		}
	}

	/**
	 * 从相册获取图片
	 */

	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// The picked image's Uri comes back in the result's data and is passed to crop.
		intent.setDataAndType(parentUri, "image/*");
		startActivityForResult(intent, Release_adver_Activity.this.PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 从相机获取图片
	 */

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, Release_adver_Activity.this.PHOTO_REQUEST_CAREMA);
	}

	private void crop(Uri uri) {
		// The crop produces a 600x250 JPEG written to parentUri rather than returned in the
		// intent, so the PHOTO_REQUEST_CUT result reads the file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 250);

		// 不直接返回图片数据，裁剪结果写入 parentUri
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, Release_adver_Activity.this.PHOTO_REQUEST_CUT);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 enters even without RESULT_OK, so a cancelled payment reaches the final branch
		// that restores the button. Photo results need RESULT_OK.
		if (resultCode == RESULT_OK || requestCode == 100) {
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				if (data != null)
					crop(data.getData());
			} else if (requestCode == PHOTO_REQUEST_CAREMA) {
				if (parentUri == null) {
					initPhotoData();
					crop(parentUri);

				} else {
					crop(parentUri);
				}
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				if (data != null) {
					// The bitmap is read from parentUri, not from data, then the view is stretched
					// to its parent and fitted to centre.
					bitmap = Utils.getBitmapFromUri(parentUri, this);
					setNewLayoutParams(iv_logo);
					iv_logo.setImageBitmap(bitmap);
				}
			} else if (100 == requestCode && resultCode == RESULT_OK) {
				pd = ProgressDialog.show(this, null, "正在发布…");
				// 支付成功调用上传广告服务接口
				final String title = et_title.getText().toString().trim();
				final String explain = et_explain.getText().toString().trim();
				final String time = tv_time_choice.getText().toString();
				// Strips the trailing "月" from the time label, so "3月" becomes "3".
				final String apday = time.substring(0, time.length() - 1);
				new Thread() {
					@Override
					public void run() {
						String path = Constants.SERVER+"/mallApp/webAdver/appAdver.htm?";
						// Runs off the UI thread. The returned string, where "0" means failure,
						// goes to the Handler as message 1.
						final String objId = AsynExcuteFactory
								.getNetWorkerInstance().sendJsonPostData(path,
										"uid", uid, "pid", "0", "adname",
										title, "price", "" + tatol_price,
										"apday", apday, "descontent", explain,
										"sear", sear, "adtitle", title,
										"appfor", appfor);
						Message msg = handle.obtainMessage(1, objId);
						handle.sendMessage(msg);
					}
				}.start();
			} else {
				tv_contact.setText("立即发布");
				tv_contact.setEnabled(true);
				Utils.toast(Release_adver_Activity.this, "支付已取消，可选择重新发布");
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 给指定控件重置参数
	 */
	private void setNewLayoutParams(View v) {
		LayoutParams params = v.getLayoutParams();
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;
		v.setLayoutParams(params);

		((ImageView) v).setScaleType(ScaleType.FIT_CENTER);
	}

	private void uploadImg(Uri uri, final String type, final String objId) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		// Uploads the cropped file from the Uri's path; type comes from the Handler as "3".
		params.addBodyParameter("file", new File(uri.getPath()));
		String path = Constants.SERVER+"/mallApp/UploadImage?type="
				+ type;
		http.send(HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response body is the stored image name. A new thread then links it
						// to objId, as the other sendJsonPostData calls here also run off the UI
						// thread.
						final String imageName = responseInfo.result.toString();
						new Thread(new Runnable() {

							@Override
							public void run() {
								String url = Constants.SERVER+"/mallApp/upload/image.htm?";
								Map<String, String> m = new HashMap<String, String>();
								m.put("objId", objId);
								m.put("type", type);
								m.put("imgtype", "");
								m.put("imageName", imageName);
								String result = AsynExcuteFactory
										.getNetWorkerInstance()
										.sendJsonPostData(url, m);

								// On "SUCCESS" (case ignored) it shows a toast, dismisses the
								// dialog and finishes. Otherwise it deletes the record through
								// delPid, requests a refund, reports the refund outcome and
								// dismisses the dialog.
								if ("SUCCESS".equalsIgnoreCase(result)) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Utils.toast(
													Release_adver_Activity.this,
													"发布成功");
											tv_contact.setText("发布成功！");
											tv_contact.setEnabled(true);

										}
									});

									if (pd != null) {
										pd.dismiss();
									}
									finish();
								} else {
									// 发布广告失败
									// 删除已添加的广告
									final String path = Constants.SERVER+"/mallApp/webAdver/delAdver.htm?adid="
											+ objId;

									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Utils.toast(
													Release_adver_Activity.this,
													"发布广告失败，请稍后再试");
											tv_contact.setText("立即发布");
											tv_contact.setEnabled(true);
											Utils.delPid(path);
										}
									});

									final String _result = AsynExcuteFactory
											.getNetWorkerInstance()
											.sendJsonPostData(
													Constants.SERVER+"/mallApp/profit/fail.htm?",
													"rluid", uid, "price", ""
															+ tatol_price);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if ("SUCCESS".equals(_result)) {
												Utils.toast(
														Release_adver_Activity.this,
														"退款已发放至我的收益中，请注意查收");
											} else {
												Utils.toast(
														Release_adver_Activity.this,
														"退款异常，正在人工处理");
											}
										}
									});

									if (pd != null) {
										pd.dismiss();
									}
								}
							}
						}).start();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure gets the same cleanup as a rejected link: refund on
						// a worker, delete the record, restore the button, dismiss the dialog.
						Utils.toast(Release_adver_Activity.this, "发布广告失败，请稍后再试");

						new Thread() {
							@Override
							public void run() {
								final String result = AsynExcuteFactory
										.getNetWorkerInstance()
										.sendJsonPostData(
												Constants.SERVER+"/mallApp/profit/fail.htm?",
												"rluid", uid, "price", ""
														+ tatol_price);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if ("SUCCESS".equals(result)) {
											Utils.toast(
													Release_adver_Activity.this,
													"退款已发放至我的收益中，请注意查收");
										} else {
											Utils.toast(
													Release_adver_Activity.this,
													"退款异常，正在人工处理");
										}
									}
								});
							}
						}.start();

						// 删除已添加的广告
						final String path = Constants.SERVER+"/mallApp/webAdver/delAdver.htm?adid="
								+ objId;
						Utils.delPid(path);

						tv_contact.setText("立即发布");
						tv_contact.setEnabled(true);
						if (pd != null) {
							pd.dismiss();
						}

					}
				});
	}

	/**
	 * Fetches the price lists, then the slot counts, in sequence on one thread. Click handlers
	 * read these fields only after checking them for null.
	 */
	private void initData() {
		new Thread() {
			@Override
			public void run() {
				String price_path = Constants.SERVER+"/mallApp/webAdver/priceList.htm";
				String price_data = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(price_path);
				map = AsynExcuteFactory.getNetWorkerInstance().getPriceData(
						price_data);
				list1 = map.get("home");
				list2 = map.get("key30");
				list3 = map.get("retail");

				/* 查询各广告位的剩余数量 */
				String adver_path = Constants.SERVER+"/mallApp/webAdver/querySize.htm";

				String adverSizeData = AsynExcuteFactory
						.getNetWorkerInstance().getJsonData(adver_path);
				adverSize = AsynExcuteFactory.getNetWorkerInstance()
						.getAdverSize(adverSizeData);
			}
		}.start();

	}

	private void CustomAlertDialog()
	{
		View view = getLayoutInflater().inflate(R.layout.alert_dialog_photo_or_camera, null);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		Builder builder = new AlertDialog.Builder(this);

		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		// 窗口内容在 show() 之后设置
		mAlertDialog.getWindow().setContentView(view);
		// Content is set after show() and the width is 4/6 of the screen, so a 1080 px screen
		// gives 720 px.
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this) * 4 / 6, LayoutParams.WRAP_CONTENT);

		// Each option dismisses the dialog first, then starts its picker; the image returns
		// through onActivityResult.
		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
}
