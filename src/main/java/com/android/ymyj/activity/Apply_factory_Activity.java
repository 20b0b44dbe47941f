/*
 * Shows a manufacturer application form in one of several modes picked from the launching Intent:
 * a read-only view of an existing manufacturer (extra "applyInfo" equal to 3), a new application
 * (Intent flags 0), an application under review (flags 1), or a resubmission after rejection
 * (flags 2). In the editable modes the user picks a logo and a business licence image from the
 * gallery or camera, and each is cropped into a fixed file on external storage. Industry,
 * manufacturer type and processing choice come from spinners that are filled when their text views
 * are tapped. Submitting checks the fields, posts the text data on a background thread and, on a
 * non-empty reply, uploads both image files at once. A synchronized counter lets only the second
 * successful image record finish the activity, while any upload failure calls two further server
 * paths with the user id and re-enables the button.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.RoundImageView;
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

/**
 * 生厂申请页面
 *
 */
public class Apply_factory_Activity extends Activity implements
		OnClickListener, PopupMenu.OnMenuItemClickListener {

	/**
	 * Request codes for the image pipeline: gallery and camera results both lead to crop(), and
	 * the crop result loads the cropped file into a bitmap. The location and map pickers use the
	 * literal codes 23 and 100 instead.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 0;// 从相册中选择
	private static final int PHOTO_REQUEST_CAREMA = 1;// 从相机中选择
	private static final int PHOTO_REQUEST_CUT = 2;// 结果
	private ImageView iv_back, iv_busincen;
	private RoundImageView iv_logo;
	private Button btn_commit, btn_open_map;
	/**
	 * Parsed industry data from query_indus; only the first map's keys are used, copied into
	 * list_category, whose index is also what onMenuItemClick reaches by subtracting 7 from an
	 * item id.
	 */
	private List<Map<String, String>> list;
	private Map<String, String> map_category;
	private String[] list_category;
	private TextView tv_title, tv_indus, tv_oem, tv_isoem, tv_pro, tv_city,tv_tips, tv_address;
	private Spinner sp_indus, sp_oem, sp_isoem;
	private EditText et_name, et_busno, et_corper, et_capital, et_attn, et_tel,
			et_qq, et_wechat, et_desc;
	private ScrollView scrollView;
	private FactoryInfo info;
	/**
	 * subtype is sent with the form and is "0" for a new application or "1" for a resubmission.
	 * latitude and longitude come from the map picker or, when resubmitting, from the earlier
	 * record; if neither sets them they are sent as null.
	 */
	private String uid, subtype, latitude, longitude;
	private RelativeLayout rl_chioce;
	/**
	 * Set only when a crop finishes. Submitting requires both to be non-null, so images shown from
	 * the server in resubmit mode do not count and must be picked again.
	 */
	private Bitmap bitmapLogo, bitmapBusincen;
	private ProgressDialog pd;
	private File parentFile;
	private TextView address_detail;
	private String parentAddr;
	/**
	 * Point at the fixed files logo.jpg and busincen.jpg. The camera and the crop both write to
	 * them, and uploadImg reads the same files. They stay null when external storage is not
	 * mounted.
	 */
	private Uri parentUri_logo, parentUri_busincen;
	/**
	 * Raw Intent flags; 0, 1 and 2 select the new, under-review and resubmit modes in onCreate.
	 */
	private int flag = -1;
	/**
	 * Which image is being picked: "1" is the logo and "2" the licence. It is set before the
	 * picker dialog opens and read by gallery, camera, crop and onActivityResult; any value other
	 * than "1" routes gallery, camera and crop output to the licence file.
	 */
	private String cropimg = "-1";
	/**
	 * Last spinner positions, restored with setSelection each time a spinner is reopened so the
	 * previous choice stays highlighted.
	 */
	private int tag1 = 0;// 行业属性
	private int tag2 = 0;// 工厂属性
	private int tag3 = 0;// 是否加工
	private ImageView iv_call;
	/**
	 * Reset to 0 before each pair of uploads; only markUploadSuccess changes it afterwards.
	 */
	private int uploadSuccessCount = 0;// 已成功上传的图片数

	/**
	 * Picks the mode from the Intent. The applyInfo check and the flag 0 check are exclusive, but
	 * the flag 1 and flag 2 blocks are separate ifs and run on their own conditions. initPhotoData
	 * runs at the end in every mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_factory);
		findView();
		uid = BaseApplication.localUserInfo.getID();
		flag = getIntent().getFlags();
		int applyType = getIntent().getIntExtra("applyInfo", 0);
		if (applyType == 3) {
			info = (FactoryInfo) getIntent().getSerializableExtra("factoryInfo");
			// The full number is captured for the call dialog, while the text field below shows
			// only a masked form.
			final String phone=info.getFu_attn_tel();
			iv_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					call(phone);
				}
			});
			tv_title.setText(info.getFname());
			AsynExcuteFactory
					.getImageInstance()
					.asynLoder(
							Constants.SERVER+"/appimg/logo/" + info.getFu_logo(),
							iv_logo);
			AsynExcuteFactory
					.getImageInstance()
					.asynLoder(
							Constants.SERVER+"/appimg/logo/" + info.getBusin(),
							iv_busincen);
			et_name.setText(info.getFname());
			et_name.setEnabled(false);
			et_busno.setText(info.getBusno());
			et_busno.setEnabled(false);
			et_corper.setText(info.getFu_corper());
			et_corper.setEnabled(false);
			et_capital.setText(info.getFu_capital());
			et_capital.setEnabled(false);
			et_attn.setText(info.getFu_attn());
			et_attn.setEnabled(false);
			try {
				// Masks the middle digits: "13812345678" gives "138" + "****" + "5678" =
				// "138****5678". A null number, or one shorter than 7 characters, throws, and all
				// asterisks are shown instead.
				et_tel.setText(info.getFu_attn_tel().substring(0, 3)+"****"+info.getFu_attn_tel().substring(7));
			} catch (Exception e) {
				et_tel.setText("***********");
			}
			et_tel.setEnabled(false);
			et_qq.setText(info.getFu_attn_qq());
			et_qq.setEnabled(false);
			et_wechat.setText(info.getFu_attn_wechat());
			et_wechat.setEnabled(false);
			et_desc.setText(info.getDesc());
			et_desc.setEnabled(false);
			tv_pro.setText(info.getProv());
			tv_city.setText(info.getCity());
			tv_address.setText(info.getAddress());
			address_detail.setText("详细地址");
			// The map button is hidden and the three choice fields lose their compound drawables,
			// because this mode only displays values.
			btn_open_map.setVisibility(View.INVISIBLE);
			tv_indus.setText(info.getFu_indus());
			tv_indus.setCompoundDrawables(null, null, null, null);
			tv_oem.setText(info.getOem());
			tv_oem.setCompoundDrawables(null, null, null, null);
			tv_isoem.setText(info.getIsoem());
			tv_isoem.setCompoundDrawables(null, null, null, null);
			btn_open_map.setEnabled(false);
			btn_commit.setVisibility(View.GONE);
			iv_back.setOnClickListener(this);
			// Margins are in raw pixels, not dp, so the spacing changes with screen density.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(20, 5, 20, 20);
			et_desc.setLayoutParams(layoutParams);
		} else if (flag == 0) {
			// 申请厂商
			subtype = "0";
			// Only the editable modes register listeners; the read-only and under-review modes
			// wire up just the back button.
			addListener();
			tv_tips.setVisibility(View.VISIBLE);
		}

		// Under review: every field is filled and disabled, and the commit button is disabled with
		// a waiting label, so nothing can be resubmitted from here.
		if (flag == 1) {
			// 审核中状态
			info = (FactoryInfo) getIntent().getSerializableExtra("info");
			tv_title.setText("申请厂商（申请中）");
			AsynExcuteFactory
					.getImageInstance()
					.asynLoder(
							Constants.SERVER+"/appimg/logo/" + info.getFu_logo(),
							iv_logo);
			AsynExcuteFactory
					.getImageInstance()
					.asynLoder(
							Constants.SERVER+"/appimg/logo/" + info.getBusin(),
							iv_busincen);
			et_name.setText(info.getFname());
			et_name.setEnabled(false);
			et_busno.setText(info.getBusno());
			et_busno.setEnabled(false);
			et_corper.setText(info.getFu_corper());
			et_corper.setEnabled(false);
			et_capital.setText(info.getFu_capital());
			et_capital.setEnabled(false);
			et_attn.setText(info.getFu_attn());
			et_attn.setEnabled(false);
			et_tel.setText(info.getFu_attn_tel());
			et_tel.setEnabled(false);
			et_qq.setText(info.getFu_attn_qq());
			et_qq.setEnabled(false);
			et_wechat.setText(info.getFu_attn_wechat());
			et_wechat.setEnabled(false);
			et_desc.setText(info.getDesc());
			et_desc.setEnabled(false);
			tv_pro.setText(info.getProv());
			tv_city.setText(info.getCity());
			tv_address.setText(info.getAddress());
			tv_indus.setText(info.getFu_indus());
			tv_oem.setText(info.getOem());
			tv_isoem.setText(info.getIsoem());
			btn_open_map.setEnabled(false);
			btn_commit.setText("审核中，请耐心等待…");
			btn_commit.setEnabled(false);
			iv_back.setOnClickListener(this);
		}
		// Resubmit mode leaves the fields enabled and preloads the old coordinates, so submitting
		// without reopening the map keeps the previous location.
		if (flag == 2) {
			// 申请失败,重新申请
			subtype = "1";
			info = (FactoryInfo) getIntent().getSerializableExtra("info");
			addListener();
			tv_title.setText("申请厂商（申请失败）");
			AsynExcuteFactory
					.getImageInstance()
					.asynLoder(
							Constants.SERVER+"/appimg/logo/" + info.getFu_logo(),
							iv_logo);
			AsynExcuteFactory
					.getImageInstance()
					.asynLoder(
							Constants.SERVER+"/appimg/logo/" + info.getBusin(),
							iv_busincen);
			tv_tips.setVisibility(View.VISIBLE);
			et_name.setText(info.getFname());
			et_busno.setText(info.getBusno());
			et_corper.setText(info.getFu_corper());
			et_capital.setText(info.getFu_capital());
			et_attn.setText(info.getFu_attn());
			et_tel.setText(info.getFu_attn_tel());
			et_qq.setText(info.getFu_attn_qq());
			et_wechat.setText(info.getFu_attn_wechat());
			et_desc.setText(info.getDesc());
			tv_pro.setText(info.getProv());
			tv_city.setText(info.getCity());
			tv_address.setText(info.getAddress());
			latitude = info.getLat();
			longitude = info.getLon();
			tv_indus.setText(info.getFu_indus());
			tv_oem.setText(info.getOem());
			tv_isoem.setText(info.getIsoem());
			btn_commit.setText("重新申请");
		}
		// 初始化图片及相册数据
		initPhotoData();
	}

	/**
	 * Must run before any mode branch in onCreate, since every branch writes to these views.
	 */
	private void findView() {
		tv_tips=(TextView) findViewById(R.id.tv_tips);
		iv_call=(ImageView) findViewById(R.id.iv_call);
		address_detail = (TextView) findViewById(R.id.address_detail);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_logo = (RoundImageView) findViewById(R.id.iv_logo);
		iv_busincen = (ImageView) findViewById(R.id.iv_busincen);
		et_name = (EditText) findViewById(R.id.et_name);
		et_busno = (EditText) findViewById(R.id.et_busno);
		et_corper = (EditText) findViewById(R.id.et_corper);
		et_capital = (EditText) findViewById(R.id.et_capital);
		et_attn = (EditText) findViewById(R.id.et_attn);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_wechat = (EditText) findViewById(R.id.et_wechat);
		et_desc = (EditText) findViewById(R.id.et_desc);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		tv_city = (TextView) findViewById(R.id.tv_city);
		rl_chioce = (RelativeLayout) findViewById(R.id.rl_chioce);
		tv_indus = (TextView) findViewById(R.id.tv_indus);
		tv_oem = (TextView) findViewById(R.id.tv_oem);
		tv_isoem = (TextView) findViewById(R.id.tv_isoem);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btn_open_map = (Button) findViewById(R.id.btn_open_map);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		sp_indus = (Spinner) findViewById(R.id.sp_indus);
		sp_oem = (Spinner) findViewById(R.id.sp_oem);
		sp_isoem = (Spinner) findViewById(R.id.sp_isoem);
	}

	// 添加监听
	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		iv_busincen.setOnClickListener(this);
		tv_indus.setOnClickListener(this);
		tv_oem.setOnClickListener(this);
		tv_isoem.setOnClickListener(this);
		rl_chioce.setOnClickListener(this);
		btn_open_map.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		sp_indus.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tv_indus.setText(sp_indus.getSelectedItem().toString());
				tag1 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		sp_oem.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tv_oem.setText(sp_oem.getSelectedItem().toString());
				tag2 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		sp_isoem.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tv_isoem.setText(sp_isoem.getSelectedItem().toString());
				tag3 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * The two image views set cropimg before showing the picker, so later results land in the
	 * right file and bitmap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.iv_logo:
			cropimg = "1";
			CustomAlertDialog();
			break;
		case R.id.iv_busincen:
			cropimg = "2";
			CustomAlertDialog();
			break;
		case R.id.tv_indus:
			// The industry list is fetched from the server again on every tap; nothing is cached
			// between taps.
			query_indus();
			break;
		case R.id.tv_oem:
			// The adapter is rebuilt on every tap, the last position from tag2 is restored, and
			// performClick opens the drop-down at once.
			ArrayAdapter<String> sp_oem_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					new String[] { "生产商", "加工商" });
			sp_oem_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_oem.setAdapter(sp_oem_adapter);
			sp_oem.setSelection(tag2, true);
			sp_oem.performClick();
			break;
		case R.id.tv_isoem:
			ArrayAdapter<String> sp_isoem_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, new String[] { "是", "否" });
			sp_isoem_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_isoem.setAdapter(sp_isoem_adapter);
			sp_isoem.setSelection(tag3, true);
			sp_isoem.performClick();
			break;
		case R.id.rl_chioce:
			// 地点选择
			Intent intent = new Intent(this,
					UpdateProvinceCityActivity.class);
			// The result comes back under code 23 with a space-separated province and city.
			startActivityForResult(intent, 23);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.btn_open_map:
			Intent mapIntent = new Intent(this, Map_Activity.class);
			// Map_Activity receives 2 as its Intent flags and replies under code 100 with an
			// address and coordinates.
			mapIntent.setFlags(2);
			startActivityForResult(mapIntent, 100);
			break;
		// Validation stops at the first failing check, so only one toast shows per tap. Optional
		// fields are sent as "未填" when blank. The city is never checked and may be sent empty.
		case R.id.btn_commit:
			final String name = et_name.getText().toString().trim();
			final String busno = et_busno.getText().toString().trim();
			final String indus = tv_indus.getText().toString().trim();
			final String oem = tv_oem.getText().toString().trim();
			final String isoem = tv_isoem.getText().toString().trim();
			final String corper = et_corper.getText().toString().trim();
			String capital = et_capital.getText().toString().trim();
			String attn = et_attn.getText().toString().trim();
			final String tel = et_tel.getText().toString().trim();
			String qq = et_qq.getText().toString().trim();
			String wechat = et_wechat.getText().toString().trim();
			final String pro = tv_pro.getText().toString().trim();
			final String city = tv_city.getText().toString().trim();
			final String address = tv_address.getText().toString().trim();
			String desc = et_desc.getText().toString().trim();
			if (TextUtils.isEmpty(capital)) {
				capital = "未填";
			}
			if (TextUtils.isEmpty(attn)) {
				attn = "未填";
			}
			if (TextUtils.isEmpty(qq)) {
				qq = "未填";
			}
			if (TextUtils.isEmpty(wechat)) {
				wechat = "未填";
			}
			if (TextUtils.isEmpty(desc)) {
				desc = "未填";
			}
			if (bitmapLogo == null) {
				if (flag == 2) {
					Utils.toast(Apply_factory_Activity.this, "请重新上传厂商LOGO");
					break;
				}
				Utils.toast(Apply_factory_Activity.this, "请上传厂商LOGO");
				break;
			}
			if (TextUtils.isEmpty(name)) {
				Utils.toast(Apply_factory_Activity.this, "请填写厂商名称");
				break;
			}
			if (bitmapBusincen == null) {
				if (flag == 2) {
					Utils.toast(Apply_factory_Activity.this, "请重新上传营业执照");
					break;
				}
				Utils.toast(Apply_factory_Activity.this, "请上传营业执照");
				break;
			}
			if (TextUtils.isEmpty(busno)) {
				Utils.toast(Apply_factory_Activity.this, "请填写注册号");
				break;
			}
			// The choice fields are compared with the literal "请选择"; any other text, even an empty
			// one, passes.
			if ("请选择".equals(indus)) {
				Utils.toast(Apply_factory_Activity.this, "请选择行业");
				break;
			}
			if ("请选择".equals(oem)) {
				Utils.toast(Apply_factory_Activity.this, "请选择厂商类型");
				break;
			}
			if ("请选择".equals(isoem)) {
				Utils.toast(Apply_factory_Activity.this, "请选择是否代加工");
				break;
			}
			if (TextUtils.isEmpty(corper)) {
				Utils.toast(Apply_factory_Activity.this, "请填写法人");
				break;
			}

			if (TextUtils.isEmpty(tel)) {
				Utils.toast(Apply_factory_Activity.this, "请填写联系电话");
				break;
			}
			// Only the minimum length is checked: ten characters fail, and twelve or more pass.
			if (tel.length() < 11) {
				Utils.toast(Apply_factory_Activity.this, "联系电话长度有误，请检查");
				break;
			}
			if (TextUtils.isEmpty(pro)) {
				Utils.toast(Apply_factory_Activity.this, "请填写省");
				break;
			}
			if (TextUtils.isEmpty(address)) {
				Utils.toast(Apply_factory_Activity.this, "请选择详细地址");
				break;
			}
			// Disabling the button and showing a modal progress dialog block double submission.
			// Each failure path below undoes both.
			btn_commit.setText("正在提交…");
			btn_commit.setEnabled(false);
			pd = ProgressDialog.show(this, null, "正在提交…");
			// Created on the UI thread, so handleMessage can touch views. Any non-empty reply
			// counts as success; its content is not inspected, and the local flag here hides the
			// field of the same name.
			final Handler handle = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						String flag = (String) msg.obj;
						if (!TextUtils.isEmpty(flag)) {
							// The counter is reset before both uploads start, so only this pair
							// can bring it to 2. Type "1" is used for the logo and "4" for the
							// licence.
							uploadSuccessCount = 0;
							uploadImg(parentUri_logo, "1");
							uploadImg(parentUri_busincen, "4");
						} else {
							Utils.toast(Apply_factory_Activity.this,
									"申请厂商失败！请稍后再试");
							btn_commit.setText("提交申请");
							btn_commit.setEnabled(true);
							if (pd != null) {
								pd.dismiss();
							}
						}
						break;
					}
				}
			};
			// 添加厂商信息
			final String fuCapital=capital;
			final String fuAttn=attn;
			final String fuAttnQq=qq;
			final String fuAttnWechat=wechat;
			final String descom=desc;
			new Thread() {
				public void run() {
					// Arguments after the path alternate key and value. The network call runs off
					// the UI thread, and its reply reaches the handler as message 1.
					String path = Constants.SERVER+"/mallApp/webfuser/uporsa.htm?";
					String flag = AsynExcuteFactory.getNetWorkerInstance()
							.sendJsonPostData(path, "rluid", uid, "fname",
									name, "fu_indus", indus, "fu_corper", corper,
									"fu_capital", fuCapital, "fu_attn", fuAttn,
									"fu_attn_tel", tel, "fu_attn_qq", fuAttnQq,
									"fu_attn_wechat", fuAttnWechat, "oem", oem,
									"isoem", isoem, "prov", pro, "city", city,
									"busno", busno, "descom", descom, "subtype",
									subtype, "fu_address", address, "lat",
									latitude, "lon", longitude);
					Message msg = handle.obtainMessage(1, flag);
					handle.sendMessage(msg);
				}
			}.start();
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case 1:// 相册
			gallery();
			break;
		case 2:// 拍照
			camera();
			break;
		case 3:
			tv_oem.setText("生产商");
			break;
		case 4:
			tv_oem.setText("加工商");
			break;
		case 5:
			tv_isoem.setText("是");
			break;
		case 6:
			tv_isoem.setText("否");
			break;
		}
		if (item.getItemId() >= 7) {
			// 行业
			tv_indus.setText(list_category[item.getItemId() - 7]);
		}
		return false;
	}

	// 查询行业
	private void query_indus() {
		final Handler handle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					list = AsynExcuteFactory.getNetWorkerInstance()
							.getTypeInfo(data);
					if (list != null && list.size() != 0) {
						map_category = list.get(0);
						list_category = map_category.keySet().toArray(
								new String[0]);
						ArrayAdapter<String> sp_indus_adapter = new ArrayAdapter<String>(Apply_factory_Activity.this,android.R.layout.simple_spinner_item, list_category);
						sp_indus_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_indus.setAdapter(sp_indus_adapter);
						sp_indus.setSelection(tag1, true);
						sp_indus.performClick();
					}
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				String path = Constants.SERVER+"/mallApp/webtype/queryby.htm?";
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path);
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * When storage is not mounted only a toast is shown and both Uris stay null. Otherwise the
	 * folder is created if needed. Both branches of each exists check give a File at the same
	 * path, and the file itself is written later by the camera or the crop.
	 */
	private void initPhotoData() {
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Utils.toast(Apply_factory_Activity.this, "尚未安装SD卡，无法获取图片!");
		} else {
			String mSdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			File zoomFile_logo = new File(parentAddr, "logo.jpg");
			if (!zoomFile_logo.exists()) {
				zoomFile_logo = new File(parentAddr, "logo.jpg");
			}
			File zoomFile_busincen = new File(parentAddr, "busincen.jpg");
			if (!zoomFile_busincen.exists()) {
				zoomFile_busincen = new File(parentAddr, "busincen.jpg");
			}
			parentUri_logo = Uri.fromFile(zoomFile_logo);
			parentUri_busincen=Uri.fromFile(zoomFile_busincen);
		}
	}

	/**
	 * The chosen image comes back as data.getData() under PHOTO_REQUEST_GALLERY and is then sent
	 * to crop().
	 */
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		if ("1".equals(cropimg)) {
			intent.setDataAndType(parentUri_logo, "image/*");// 设置输入源
		} else {
			intent.setDataAndType(parentUri_busincen, "image/*");// 设置输入源
		}
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full image to the target file, so the camera result
	 * handler reads that file instead of the returned Intent.
	 */
	public void camera() {
		// 激活相机
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		if ("1".equals(cropimg)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_logo);// 保存路径
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_busincen);
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	// 裁剪图片方法实现
	private void crop(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The crop reads from this Uri. On the camera path this is the same file the crop output
		// overwrites.
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		if ("1".equals(cropimg)) {
		}
		if ("2".equals(cropimg)) {
		}

		// 设置为不返回数据
		intent.putExtra("return-data", false);

		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		if ("1".equals(cropimg)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_logo);// 保存路径
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_busincen);// 保存路径
		}

		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Routes by request code: gallery and camera go to crop, crop loads the bitmap, and 23 and 100
	 * fill the location fields.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAREMA
				&& resultCode == RESULT_OK) {
			// Rebuilds the Uris with initPhotoData when they are null before cropping the camera
			// output.
			if ("1".equals(cropimg)) {
				if (parentUri_logo == null) {
					initPhotoData();
					crop(parentUri_logo);
				} else {
					crop(parentUri_logo);
				}
			} else {
				if (parentUri_busincen == null) {
					initPhotoData();
					crop(parentUri_busincen);
				} else {
					crop(parentUri_busincen);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			// A result Intent is required here even though the bitmap is read from the cropped
			// file, not from the Intent.
			if (data != null) {
				Bitmap bp;
				if ("1".equals(cropimg)) {
					bp = Utils.getBitmapFromUri(parentUri_logo,
							Apply_factory_Activity.this);
					bitmapLogo = bp;
					iv_logo.setImageBitmap(bp);
				}
				if ("2".equals(cropimg)) {
					bp = Utils.getBitmapFromUri(parentUri_busincen,
							Apply_factory_Activity.this);
					bitmapBusincen = bp;
					iv_busincen.setImageBitmap(bp);
				}

			}
		} else if (requestCode == 23) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String[] str = data.getStringExtra("provinceAndCity")
						.split(" ");
				tv_pro.setText(str[0].replaceAll("省", ""));
				try {
					tv_city.setText(str[1].replaceAll("市", ""));
				} catch (Exception e) {
					tv_city.setText("");
				}
			}
		} else if (requestCode == 100) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			// Holds the address, latitude and longitude, in that order.
			String[] result = data.getStringArrayExtra("result");
			String addressDetail = result[0];
			tv_address.setText(addressDetail);
			latitude = result[1];
			longitude = result[2];

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the file as a multipart POST. The response body is the stored image name, which a
	 * second request then links to the user id under the same type. A reply of "SUCCESS" in any
	 * letter case counts as success.
	 */
	private void uploadImg(Uri uri, final String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");

		params.addBodyParameter("file", new File(uri.getPath()));

		String path = Constants.SERVER+"/mallApp/UploadImage?type=" + type;
		http.send(HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						final String imageName = responseInfo.result
								.toString();
						new Thread(new Runnable() {

							@Override
							public void run() {
								String url = Constants.SERVER+"/mallApp/upload/image.htm?";
								Map<String, String> m = new HashMap<String, String>();
								m.put("objId", uid);
								m.put("type", type);
								m.put("imgtype", "");
								m.put("imageName", imageName);

								String result = AsynExcuteFactory
										.getNetWorkerInstance()
										.sendJsonPostData(url, m);
								// Only the second successful record gets true, so the success
								// toast and finish() happen once per submission.
								if ("SUCCESS".equalsIgnoreCase(result)) {
									// 成功
									if (markUploadSuccess()) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Utils.toast(
														Apply_factory_Activity.this,
														"申请成功！请等待审核");
												btn_commit.setText("申请成功！");
												btn_commit.setEnabled(true);
											}
										});
										if (pd != null) {
											pd.dismiss();
										}
										finish();
									}
								} else {
									// 失败
									final String path = Constants.SERVER+"/mallApp/webfuser/delFuser.htm?rluid="
											+ uid;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Utils.toast(
													Apply_factory_Activity.this,
													"申请厂商失败！请稍后再试");
											btn_commit.setText("提交申请");
											btn_commit.setEnabled(true);
											Utils.delPid(path);
										}
									});
									// Called directly on this worker thread, so the request blocks
									// it while running.
									final String path2 = Constants.SERVER+"/mallApp/webmain/delUserSrc.htm?";
									AsynExcuteFactory
											.getNetWorkerInstance()
											.sendJsonPostData(
													path2,
													"rluid",
													uid);
									if (pd != null) {
										pd.dismiss();
									}
								}
							}
						}).start();
					}

					// A transport failure runs the same two cleanup calls, the second on a new
					// thread, and restores the button.
					@Override
					public void onFailure(HttpException error,
							String msg) {
						// 失败
						String path = Constants.SERVER+"/mallApp/webfuser/delFuser.htm?rluid=" + uid;
						Utils.delPid(path);
						new Thread() {
							public void run() {
								String path = Constants.SERVER+"/mallApp/webmain/delUserSrc.htm?";
								AsynExcuteFactory.getNetWorkerInstance()
										.sendJsonPostData(path, "rluid",
												uid);
							}
						}.start();
						Utils.toast(Apply_factory_Activity.this,
								"申请厂商失败！请稍后再试");
						btn_commit.setText("提交申请");
						btn_commit.setEnabled(true);
						if (pd != null) {
							pd.dismiss();
						}
					}
				});// 传送文件
	}

	// 记录一张图片上传成功，两张都成功时返回true
	private synchronized boolean markUploadSuccess() {
		uploadSuccessCount++;
		return uploadSuccessCount == 2;
	}

	/**
	 * 返回一个自定义的AlertDialog
	 */
	private void CustomAlertDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.alert_dialog_photo_or_camera, null);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		// 此处设置位置窗体大小
		mAlertDialog.getWindow().setLayout(
				Utils.getScreenWidth(this) * 4 / 6,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				gallery();
			}
		});
		tv_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				camera();
			}
		});
	}
	/**
	 * 拨打厂商联系电话
	 */
	protected void call(final String phone) {
		View view = getLayoutInflater().inflate(R.layout.alert_dialog_single_choice, null);
		final RadioButton rb_call_phone = (RadioButton) view.findViewById(R.id.rb_call_phone);
		final RadioButton rb_send_sms = (RadioButton) view.findViewById(R.id.rb_send_sms);
		rb_send_sms.setVisibility(View.GONE);
		TextView tv_alert_dialog_cancle = (TextView) view.findViewById(R.id.tv_alert_dialog_cancle);
		TextView tv_alert_dialog_ensure = (TextView) view.findViewById(R.id.tv_alert_dialog_ensure);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		//此处设置位置窗体大小
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this)*2/3, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_alert_dialog_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
				TextView tv_alert_dialog_content = (TextView) view.findViewById(R.id.tv_alert_dialog_content);
				TextView tv_alert_dialog_cancle = (TextView) view.findViewById(R.id.tv_alert_dialog_cancle);
				TextView tv_alert_dialog_ensure = (TextView) view.findViewById(R.id.tv_alert_dialog_ensure);
				AlertDialog.Builder builder = new AlertDialog.Builder(Apply_factory_Activity.this);
				final AlertDialog mAlertDialog = builder.create();
				mAlertDialog.show();
				mAlertDialog.getWindow().setContentView(view);
				//此处设置位置窗体大小
				mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(Apply_factory_Activity.this)*2/3, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				tv_alert_dialog_content.setText(phone);
				if(rb_call_phone.isChecked()){
					tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Uri data = Uri.parse("tel:" + phone);
							String action = "android.intent.action.CALL";
							Intent intent = new Intent(action, data);
							startActivity(intent);
							mAlertDialog.dismiss();
						}
					});
				}
				tv_alert_dialog_cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
			}
		});
	}

}
