/*
 * Collects and submits an application to become a retailer, in one of three modes taken from the
 * launching intent's flags: 0 starts an empty, editable form; 1 shows a pending application
 * read-only; 2 pre-fills a rejected application for resubmission. Industry and guarantee choices
 * are loaded from the server in the background and offered through popup menus and a multi-choice
 * dialog. The shared cropimg field records whether a picked or photographed image is for the logo
 * or the business licence, and the crop step writes into one temp file behind parentUri.
 * Submitting validates the fields and posts the form on a worker thread, then uploads the logo and
 * then the licence in turn, finishing the activity only after both succeed.
 */
package com.android.ymyj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人--申请成为零售商
 * 
 */
public class Apply_retail_Activity extends Activity implements View.OnClickListener,
		PopupMenu.OnMenuItemClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private RoundImageView iv_logo;
	private ImageView iv_busincen;
	private EditText et_name;
	private EditText et_busno;
	private EditText et_corper;
	private EditText et_capital;
	private EditText et_attn;
	private EditText et_tel;
	private EditText et_qq;
	private EditText et_wechat;
	private TextView tv_pro;
	private TextView tv_city;
	private TextView tv_address;
	private RelativeLayout rl_chioce;
	private EditText et_desc;
	private TextView tv_indus;
	private TextView tv_type;
	private TextView tv_unit;
	private TextView tv_flag;
	private TextView tv_ensure;
	private Button btn_open_map;
	/**
	 * Parsed industry data from the server; only its first map is used.
	 */
	private List<Map<String, String>> list;
	/**
	 * Industry names shown in the industry menu; stays null until the industry query returns.
	 */
	private String[] list_category;
	private FactoryInfo info;
	private String uid;
	/**
	 * Screen mode from the intent flags: 0 new, 1 pending, 2 rejected.
	 */
	private int _flag = -1;
	private ProgressDialog pd;
	/**
	 * Sent to the server as "subtype": "0" for a first application, "1" for a resubmission.
	 */
	private String subtype;
	/**
	 * Guarantee options from the server, shown as the items of the multi-choice dialog.
	 */
	private String[] ensures;
	/**
	 * Guarantee options the user has currently checked; recreated each time the dialog opens.
	 */
	private List<String> ensureList;
	private Button btn_commit;
	/**
	 * Set only from the map screen's result or, in mode 2, from the earlier application; sent with
	 * the form.
	 */
	private String latitude;
	private String longitude;
	private ScrollView scrollView;
	private Map<String, String> map_category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_retail);
		findView();
		uid=BaseApplication.localUserInfo.getID();
		// With any flag value other than 0, 1 or 2, no branch runs, so no listener is attached,
		// not even the back button.
		_flag = getIntent().getFlags();
		// New application: load the choice lists and make every control clickable.
		if (_flag == 0) {
			subtype = "0";
			query_indusAndEnsure();
			addListener();
		}
		// Pending application: everything is shown but nothing can be changed; only the back
		// button gets a listener and submit stays disabled.
		if (_flag == 1) {
			info = (FactoryInfo) getIntent().getSerializableExtra("info");
			tv_title.setText("申请零售商（申请中）");
			AsynExcuteFactory.getImageInstance().asynLoder(
					Constants.SERVER+"/appimg/logo/" + info.getFu_logo(), iv_logo);
			AsynExcuteFactory.getImageInstance().asynLoder(
					Constants.SERVER+"/appimg/logo/" + info.getBusin(), iv_busincen);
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
			tv_pro.setText(info.getProv());
			tv_city.setText(info.getCity());
			tv_address.setText(info.getAddress());
			et_desc.setText(info.getDesc());
			et_desc.setEnabled(false);
			tv_indus.setText(info.getFu_indus());
			tv_type.setText(info.getOem());
			tv_unit.setText(info.getUnit());
			tv_flag.setText(info.getflag());
			tv_ensure.setText("已选择");
			btn_open_map.setEnabled(false);
			btn_commit.setText("审核中，请耐心等待…");
			btn_commit.setEnabled(false);
			iv_back.setOnClickListener(this);
		}

		 // Rejected application: fields are pre-filled and stay editable, but bitmapLogo and
		 // bitmapBusincen are still null, so submit asks for both images to be uploaded again.
		 if (_flag == 2) {
		 subtype = "1";
		 info = (FactoryInfo) getIntent().getSerializableExtra("info");
		 query_indusAndEnsure();
		 addListener();
		 tv_title.setText("申请零售商（申请失败）");
		 AsynExcuteFactory.getImageInstance()
		 .asynLoder(Constants.SERVER+"/appimg/logo/" + info.getFu_logo(), iv_logo);
		 AsynExcuteFactory.getImageInstance()
		 .asynLoder(Constants.SERVER+"/appimg/logo/" + info.getBusin(), iv_busincen);
		 et_name.setText(info.getFname());
		 et_busno.setText(info.getBusno());
		 et_corper.setText(info.getFu_corper());
		 et_capital.setText(info.getFu_capital());
		 et_attn.setText(info.getFu_attn());
		 et_tel.setText(info.getFu_attn_tel());
		 et_qq.setText(info.getFu_attn_qq());
		 et_wechat.setText(info.getFu_attn_wechat());
		 tv_pro.setText(info.getProv());
		 tv_city.setText(info.getCity());
		 tv_address.setText(info.getAddress());
		 // Kept so a resubmission without a new map pick still sends the old coordinates.
		 latitude = info.getLat();
		 longitude = info.getLon();
		 et_desc.setText(info.getDesc());
		 tv_indus.setText(info.getFu_indus());
		 tv_type.setText(info.getOem());
		 tv_unit.setText(info.getUnit());
		 tv_flag.setText(info.getflag());
		 btn_commit.setText("重新申请");
		 }
		// Runs in every mode so the temp image Uri exists before any camera or gallery request.
		initPhotoData();
	}

	private void findView() {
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
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_chioce = (RelativeLayout) findViewById(R.id.rl_chioce);
		et_desc = (EditText) findViewById(R.id.et_desc);
		tv_indus = (TextView) findViewById(R.id.tv_indus);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_flag = (TextView) findViewById(R.id.tv_flag);
		tv_ensure = (TextView) findViewById(R.id.tv_ensure);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btn_open_map = (Button) findViewById(R.id.btn_open_map);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	/**
	 * Called only in modes 0 and 2, which are the editable modes.
	 */
	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		iv_busincen.setOnClickListener(this);
		tv_indus.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		tv_flag.setOnClickListener(this);
		tv_ensure.setOnClickListener(this);
		rl_chioce.setOnClickListener(this);
		btn_open_map.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;

		// 商家LOGO
		case R.id.iv_logo:
			// Remembered until the crop result arrives, so onActivityResult knows which image slot
			// to fill.
			cropimg = "1";
			showPopupMenu_photo(iv_logo);
			break;

		// 营业执照
		case R.id.iv_busincen:
			cropimg = "2";
			showPopupMenu_photo(iv_busincen);
			break;

		// 行业
		case R.id.tv_indus:
			showPopupMenu_indus(tv_indus);
			break;

		// 点击区域之后跳转到界面
		case R.id.rl_chioce:
			Intent intent = new Intent(this,
					UpdateProvinceCityActivity.class);
			// Request code 23 is handled in onActivityResult, which splits the returned province
			// and city.
			startActivityForResult(intent, 23);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;

		// 打开地图
		case R.id.btn_open_map:
			Intent localIntent = new Intent(this, Map_Activity.class);
			// The map screen returns an array of address, latitude and longitude under request
			// code 100.
			localIntent.setFlags(2);
			startActivityForResult(localIntent, 100);
			break;

		// 提交申请
		case R.id.btn_commit:
			final String name = et_name.getText().toString().trim();
			final String busno = et_busno.getText().toString().trim();
			final String indus = tv_indus.getText().toString().trim();
			final String type = tv_type.getText().toString().trim();
			final String unit = tv_unit.getText().toString().trim();
			final String flag = tv_flag.getText().toString().trim();
			// ArrayList.toString gives e.g. "[A, B]"; dropping the first and last characters and
			// all spaces yields "A,B". An empty list gives "", as does a list never created.
			final String ensure = (ensureList == null ? "" : ensureList
					.toString().substring(1,
							ensureList.toString().length() - 1))
					.replace(" ", "");
			final String corper = et_corper.getText().toString().trim();
			final String capital;
			// Optional fields are sent as "未填" instead of an empty string.
			if (TextUtils.isEmpty(et_capital.getText().toString().trim())) {
				capital = "未填";
			} else {
				capital = et_capital.getText().toString().trim();
			}
			final String attn;
			if (TextUtils.isEmpty(et_attn.getText().toString().trim())) {
				attn = "未填";
			} else {
				attn = et_attn.getText().toString().trim();
			}
			final String tel = et_tel.getText().toString().trim();
			final String qq;
			if (TextUtils.isEmpty(et_qq.getText().toString().trim())) {
				qq = "未填";
			} else {
				qq = et_qq.getText().toString().trim();
			}
			final String wechat;
			if (TextUtils.isEmpty(et_wechat.getText().toString().trim())) {
				wechat = "未填";
			} else {
				wechat = et_wechat.getText().toString().trim();
			}
			final String pro = tv_pro.getText().toString().trim();
			final String city = tv_city.getText().toString().trim();
			final String address = tv_address.getText().toString().trim();
			final String desc;
			if (TextUtils.isEmpty(et_desc.getText().toString().trim())) {
				desc = "未填";
			} else {
				desc = et_desc.getText().toString().trim();
			}
			// Checks run in a fixed order; the first one that fails shows its toast and breaks out
			// of the switch, so only one message appears per tap.
			if (bitmapLogo == null) {
				if (_flag == 2) {
					Utils.toast(Apply_retail_Activity.this, "请重新上传商家LOGO");
					break;
				} else {
					Utils.toast(Apply_retail_Activity.this, "请上传商家LOGO");
					break;
				}
			}
			if (TextUtils.isEmpty(name)) {
				Utils.toast(Apply_retail_Activity.this, "请填写商家名称");
				break;
			}
			if (bitmapBusincen == null) {
				if (_flag == 2) {
					Utils.toast(Apply_retail_Activity.this, "请重新上传营业执照");
					break;
				} else {
					Utils.toast(Apply_retail_Activity.this, "请上传营业执照");
					break;
				}
			}
			if (TextUtils.isEmpty(busno)) {
				Utils.toast(Apply_retail_Activity.this, "请填写注册号");
				break;
			}
			// Choice fields still showing the "请选择" placeholder count as not chosen.
			if ("请选择".equals(indus)) {
				Utils.toast(Apply_retail_Activity.this, "请选择行业");
				break;
			}
			if ("请选择".equals(type)) {
				Utils.toast(Apply_retail_Activity.this, "请选择商家类型");
				break;
			}
			if ("请选择".equals(unit)) {
				Utils.toast(Apply_retail_Activity.this, "请选择商家性质");
				break;
			}
			if ("请选择".equals(flag)) {
				Utils.toast(Apply_retail_Activity.this, "请选择实体店");
				break;
			}
			// choiceEnsure resets this label to "请选择" and changes it only after at least one item
			// is confirmed.
			if ("请选择".equals(tv_ensure.getText())) {
				Utils.toast(Apply_retail_Activity.this, "请选择商家保障");
				break;
			}
			if (TextUtils.isEmpty(corper)) {
				Utils.toast(Apply_retail_Activity.this, "请填写法人");
				break;
			}
			if (TextUtils.isEmpty(tel)) {
				Utils.toast(Apply_retail_Activity.this, "请填写联系电话");
				break;
			}
			// Province and city get the same message because both come from the same picker
			// screen.
			if (TextUtils.isEmpty(pro)) {
				Utils.toast(Apply_retail_Activity.this, "请填写省市");
				break;
			}
			if (TextUtils.isEmpty(city)) {
				Utils.toast(Apply_retail_Activity.this, "请填写省市");
				break;
			}
			// The address is filled only by the map callback, which sets latitude and longitude at
			// the same moment.
			if (TextUtils.isEmpty(address)) {
				Utils.toast(Apply_retail_Activity.this, "请选择详细地址");
				break;
			}
			// The button is disabled until a callback re-enables it, which blocks a second submit
			// while one is still running.
			btn_commit.setText("正在提交…");
			btn_commit.setEnabled(false);
			pd = ProgressDialog.show(Apply_retail_Activity.this, null,
					"正在提交…");
			@SuppressLint("HandlerLeak")
			final Handler handle = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						String data = (String) msg.obj;
						if (!TextUtils.isEmpty(data)) {
							upload(bitmapLogo, "1");
						} else {
							Utils.toast(Apply_retail_Activity.this,
									"申请零售商失败！请稍后再试");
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
			// The blocking network call runs off the main thread, and its reply comes back through
			// the handler as message 1.
			new Thread() {
				public void run() {
					// Arguments after the path are key/value pairs in order; "apptype" is always
					// "1".
					String path = Constants.SERVER+"/mallApp/webmuser/uporsa.htm?";
					String data = AsynExcuteFactory
							.getNetWorkerInstance()
							.sendJsonPostData(path, "rluid", uid, "mname",
									name, "mu_indus", indus, "mu_corper",
									corper, "mu_capital", capital, "mu_attn",
									attn, "mu_attn_tel", tel, "mu_attn_qq",
									qq, "mu_attn_wechat", wechat, "mu_type",
									type, "mu_unit", unit, "flag", flag,
									"ensure", ensure, "prov", pro, "city",
									city, "busno", busno, "descom", desc,
									"subtype", subtype, "apptype", "1",
									"mu_address", address, "lat", latitude,
									"lon", longitude);
					Message msg = handle.obtainMessage(1, data);
					handle.sendMessage(msg);
				};
			}.start();
			break;

		// 商家类型
		case R.id.tv_type:
			showPopupMenu_type(tv_type);
			break;

		// 商家性质
		case R.id.tv_unit:
			showPopupMenu_unit(tv_unit);
			break;

		// 实体店
		case R.id.tv_flag:
			showPopupMenu_flag(tv_flag);
			break;

		// 商家保障
		case R.id.tv_ensure:
			choiceEnsure();
			break;
		default:
			break;
		}
	}

	// 选择logo或营业执照
	@SuppressWarnings("deprecation")
	private void showPopupMenu_photo(View v) {
		PopupMenu popup = new PopupMenu(Apply_retail_Activity.this, v);
		Menu menu = popup.getMenu();
		// Item IDs 1 and 2 are sent to gallery() and camera() by onMenuItemClick.
		menu.add(0, 1, 0, "从相册选择");
		menu.add(0, 2, 1, "拍照");
		popup.setOnMenuItemClickListener(Apply_retail_Activity.this);
		popup.show();
	}

	// 选择商家类型
	@SuppressWarnings("deprecation")
	private void showPopupMenu_type(View v) {
		PopupMenu popup = new PopupMenu(Apply_retail_Activity.this, v);
		// Only the retail option, ID 4, is offered here.
		popup.getMenu().add(0, 4, 1, "零售");
		popup.setOnMenuItemClickListener(Apply_retail_Activity.this);
		popup.show();
	}

	// 选择性质
	@SuppressWarnings("deprecation")
	private void showPopupMenu_unit(View v) {

		PopupMenu popup = new PopupMenu(Apply_retail_Activity.this, v);
		Menu menu = popup.getMenu();
		menu.add(0, 5, 0, "公司");
		menu.add(0, 6, 1, "个体");
		popup.setOnMenuItemClickListener(Apply_retail_Activity.this);
		popup.show();
	}

	// 选择实体店
	@SuppressWarnings("deprecation")
	private void showPopupMenu_flag(View v) {

		PopupMenu popup = new PopupMenu(Apply_retail_Activity.this, v);
		Menu menu = popup.getMenu();
		menu.add(0, 7, 0, "有");
		menu.add(0, 8, 1, "无");
		popup.setOnMenuItemClickListener(Apply_retail_Activity.this);
		popup.show();
	}

	// 选择行业
	@SuppressWarnings("deprecation")
	private void showPopupMenu_indus(View v) {
		// Until the industry query has returned, tapping the industry field does nothing.
		if (list_category == null) {
			return;
		}

		PopupMenu popup = new PopupMenu(Apply_retail_Activity.this, v);
		Menu menu = popup.getMenu();
		for (int i = 0; i < list_category.length; i++) {
			// IDs start at 9 to keep clear of the fixed IDs 1 to 8; e.g. the third industry (i =
			// 2) gets ID 11, and onMenuItemClick maps 11 - 9 back to index 2.
			menu.add(0, i + 9, i, list_category[i]);
		}
		popup.setOnMenuItemClickListener(Apply_retail_Activity.this);
		popup.show();
	}

	// 商家保障
	private void choiceEnsure() {
		// Each opening starts from an empty selection with all items unchecked, so an earlier
		// choice is dropped even if the dialog is later cancelled.
		final AlertDialog.Builder builder = new AlertDialog.Builder(Apply_retail_Activity.this);
		builder.setTitle("请选择：");
		// 保存选中的数据
		ensureList = new ArrayList<String>();
		// 重置商家保障的显示
		tv_ensure.setText("请选择");
		builder.setMultiChoiceItems(ensures, null,
				new DialogInterface.OnMultiChoiceClickListener() {
					// which表示勾选的指标，isChecked表示是否勾选
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// 根据isChecked判断用户的选择
						if (isChecked) {
							// Items are added and removed by value, so the list follows the boxes
							// as they are checked and unchecked.
							ensureList.add(ensures[which]);
						} else {
							ensureList.remove(ensures[which]);
						}
					}
				});
		// 点击确定后执行的操作
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			// This button, labelled "确定", confirms the choice. The label changes only when at
			// least one item is checked, and the label is what validation checks.
			public void onClick(DialogInterface dialog, int which) {

				if (ensureList.size() == 0) {
					Utils.toast(Apply_retail_Activity.this, "暂未选择任何选项");
				} else {
					Utils.toast(Apply_retail_Activity.this, "已选"
							+ ensureList.size() + "项");
					tv_ensure.setText("已选" + ensureList.size() + "项");

				}
			}
		});

		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			// Cancelling leaves the label at "请选择", so submission is blocked even if ensureList
			// still holds checked items.
			public void onClick(DialogInterface dialog, int which) {
				Utils.toast(Apply_retail_Activity.this, "暂未选择任何选项");
			}
		});

		builder.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// IDs 1 to 8 are the fixed menus for photo, type, nature and store; 9 and above are
		// industries.
		switch (item.getItemId()) {
		case 1:
			gallery();
			break;
		case 2:
			camera();
			break;
		case 3:
			tv_type.setText("批发");
			break;
		case 4:
			tv_type.setText("零售");
			break;
		case 5:
			tv_unit.setText("公司");
			break;
		case 6:
			tv_unit.setText("个体");
			break;
		case 7:
			tv_flag.setText("有");
			break;
		case 8:
			tv_flag.setText("无");
			break;
		}
		// 行业菜单项的ID从9开始
		if (item.getItemId() >= 9) {
			tv_indus.setText(list_category[item.getItemId() - 9]);
		}
		// Returning false does not stop the menu from closing; the click has already been acted
		// on.
		return false;
	}

	/**
	 * 加载行业、保障信息
	 */
	private void query_indusAndEnsure() {
		@SuppressLint("HandlerLeak")
		final Handler handle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					String data1 = (String) msg.obj;
					// The keys of the first parsed map become the industry names, so their order
					// follows that map's key order.
					list = AsynExcuteFactory.getNetWorkerInstance()
							.getTypeInfo(data1);
					if (list != null && list.size() != 0) {
						map_category = list.get(0);
						list_category = map_category.keySet().toArray(
								new String[0]);
					}
					break;
				case 2:
					String data2 = (String) msg.obj;
					ensures = AsynExcuteFactory.getNetWorkerInstance()
							.getEnsuresInfo(data2);
					break;
				}
			};
		};
		// Both queries run one after the other on one worker thread, and each result is posted on
		// its own as message 1 or 2.
		new Thread() {
			public void run() {
				String path1 = Constants.SERVER+"/mallApp/webtype/queryby.htm?";
				String data1 = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path1);
				Message msg1 = handle.obtainMessage(1, data1);
				handle.sendMessage(msg1);

				String path2 = Constants.SERVER+"/mallApp/sucrity/query.htm";
				String data2 = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path2);
				Message msg2 = handle.obtainMessage(2, data2);
				handle.sendMessage(msg2);
			};
		}.start();

	}

	// 选择图片代码
	private String parentAddr; // SD卡路径
	private File parentFile;
	private Uri parentUri;

	/**
	 * If storage is not mounted, parentUri stays null; the camera callback calls this again before
	 * cropping.
	 */
	private void initPhotoData() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Utils.toast(Apply_retail_Activity.this, "尚未安装SD卡，无法获取图片!");
			return;
		} else {
			String mSdCardDir = Environment
					.getExternalStorageDirectory().getAbsolutePath();
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			File zoomFile = new File(parentAddr, "imagezoom.jpg");
			if (!zoomFile.exists()) {
				zoomFile = new File(parentAddr, "imagezoom.jpg");
			}
			// Only a Uri is made here; the camera or the crop activity writes the actual file.
			parentUri = Uri.fromFile(zoomFile);
		}
	}

	// 相册
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(parentUri, "image/*");
		// The chosen image comes back in the result's data and is then sent to crop.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 相机
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to parentUri, so its result is read from that file rather
		// than from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	// 裁剪
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 发送裁剪信号
		intent.putExtra("crop", "true");
		if ("1".equals(cropimg)) {
		}
		if ("2".equals(cropimg)) {
		}
		// With return-data false, the cropped image goes to parentUri through EXTRA_OUTPUT and is
		// read back from that file.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 输出位置
		intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private Bitmap bitmapLogo;
	private Bitmap bitmapBusincen;
	/**
	 * Request codes that onActivityResult uses to tell the three image steps apart.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 0; // 相册
	private static final int PHOTO_REQUEST_CAREMA = 1; // 照相
	private static final int PHOTO_REQUEST_CUT = 2; // 剪裁
	/**
	 * "-1" means neither slot, so a crop result fills no image until a photo target has been
	 * chosen.
	 */
	private String cropimg = "-1";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a gallery result is cropped only when it carries data.
		if (requestCode == PHOTO_REQUEST_GALLERY) { // 相册
			if (data != null) {
				crop(data.getData());
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) { // 相机
			// The camera result is always cropped from parentUri, whatever the returned intent
			// holds.
			if (parentUri == null) {
				initPhotoData();
				crop(parentUri);
			} else {
				crop(parentUri);
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) { // 照片剪裁后回调
			// The crop output is decoded from parentUri. The logo and the licence are compressed
			// with different size arguments and kept for upload.
			if (data != null) {
				if ("1".equals(cropimg)) {
					Bitmap bp = Utils.getBitmapFromUri(parentUri,
							Apply_retail_Activity.this);
					bitmapLogo = Utils.compressImage(bp, 300.0F);
					iv_logo.setImageBitmap(bitmapLogo);
				}
				if ("2".equals(cropimg)) {
					Bitmap bp = Utils.getBitmapFromUri(parentUri,
							Apply_retail_Activity.this);
					bitmapBusincen = Utils.compressImage(bp, 600.0F);
					iv_busincen.setImageBitmap(bitmapBusincen);
				}
			}
			try {
				parentFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 23) { // 地址跳转回调
			scrollView.fullScroll(View.FOCUS_DOWN);
			// An empty "back" extra means a region was picked. E.g. "广东省 广州市" splits into "广东" and
			// "广州"; with no space the city is left blank.
			if (TextUtils.isEmpty(data.getStringExtra("back"))) {
				String[] str = data.getStringExtra("provinceAndCity").split(
						" ");
				tv_pro.setText(str[0].replaceAll("省", ""));
				tv_city.setText(str.length > 1 ? str[1].replaceAll("市", "") : "");
			}
		} else if (requestCode == 100) { // 地图回调
			scrollView.fullScroll(View.FOCUS_DOWN);
			// The map result array holds the address, latitude and longitude in that order.
			String[] result = data.getStringArrayExtra("result");
			String addressDetail = result[0];
			tv_address.setText(addressDetail);
			latitude = result[1];
			longitude = result[2];
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传服务器
	private void upload(Bitmap bitmap, final String cropimg) {
		try {
			String url = Constants.SERVER+"/mallApp/upload/image.htm?";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			byte[] encode = Base64.encode(out.toByteArray(), Base64.DEFAULT);
			String photo = new String(encode);
			RequestParams params = new RequestParams();
			params.put("photo", photo);
			if ("1".equals(cropimg)) { // logo
				params.put("type", "1");
			} else { // 营业执照
				params.put("type", "4");
			}
			params.put("objId", uid);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						// A 200 reply to the logo upload starts the licence upload. A 200 reply to
						// the licence upload ends the flow with success. Any other status resets
						// the button and dismisses the dialog.
						if (statusCode == 200 && "1".equals(cropimg)) {
							upload(bitmapBusincen, "2");
						} else if (statusCode == 200) {
							Utils.toast(Apply_retail_Activity.this,
									"申请成功！请等待审核");
							btn_commit.setText("申请成功！");
							btn_commit.setEnabled(true);
							if (pd != null) {
								pd.dismiss();
							}
							// The activity closes only after both images have uploaded.
							Apply_retail_Activity.this.finish();
						} else {
							Utils.toast(Apply_retail_Activity.this,
									"申请零售商失败！请稍后再试");
							btn_commit.setText("提交申请");
							btn_commit.setEnabled(true);
							if (pd != null) {
								pd.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A network failure in either upload gives the same reset as a non-200 reply,
					// so the user can submit again.
					Utils.toast(Apply_retail_Activity.this, "申请零售商失败！请稍后再试");
					btn_commit.setText("提交申请");
					btn_commit.setEnabled(true);
					if (pd != null) {
						pd.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
