/*
 * Collects a supplier product listing and publishes it to the server in two stages: up to three
 * cropped photos, name, description, a two-level category, food-label fields and optional
 * group-buy prices. Photos come from the gallery or the camera and pass through the system crop
 * activity into one of three fixed temp files. They are kept in the index-aligned bitmapList and
 * UriList, which drive the three preview slots. Publishing first posts the text fields on a worker
 * thread; the Handler receives the new product id as message 3, then uploads each photo and binds
 * it to that id, finishing once every photo is bound. Category lists are fetched on worker threads
 * and arrive through the same Handler as messages 1 and 2, and any upload or binding failure
 * requests deletion of the product record and restores the publish button.
 */
package com.android.ymyj.activity;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.FirstLevelAdapter;
import com.android.ymyj.adapter.SecondLevelAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布供应商商品页面
 */
public class Release_product_factory_Activity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView iv_back;
	private ImageView iv_add_photo;
	private ImageView iv_product1;
	private ImageView iv_product2;
	private ImageView iv_product3;
	private ImageView iv_del1;
	private ImageView iv_del2;
	private ImageView iv_del3;
	private TextView tv_contact;
	/**
	 * Shown while publishing; it is dismissed on each ending of the publish flow: full success, a
	 * failed upload or binding, or a rejected save.
	 */
	private ProgressDialog pd;
	/**
	 * Product id returned by the save request in message 3; every image upload, binding and
	 * rollback request is keyed to it.
	 */
	private String _id;
	/**
	 * Acts as the category picker: its text shows the chosen label and its tag holds the category
	 * id that publishing sends as pcategory. A null tag means nothing was chosen.
	 */
	private TextView sp_category;
	private Spinner sp_month;
	private Spinner sp_wight;
	private Spinner sp_food;
	private EditText et_name;
	private EditText et_desc;
	private EditText et_group_price;
	private EditText et_express_price;
	private EditText et_invert;
	private EditText et_trademark;
	private EditText et_works_initials;
	private EditText et_producing_area;
	private EditText et_product_standard_number;
	private EditText et_product_number;
	private EditText et_storage_means;
	private EditText et_storage_life;
	private EditText et_food_additives;
	private EditText et_product_burdening;
	private EditText et_prdouct_wight;
	/**
	 * Slot i shows bitmapList.get(i), so onActivityResult and the delete cases can address a slot
	 * directly by photoIndex.
	 */
	private List<ImageView> imageViewList;// 容器
	private List<ImageView> delimageViewList;// 容器
	private String uid;
	/**
	 * Holds only parentUri1..3; chioceParentUri reads the digit in each productN.jpg name. UriList
	 * and bitmapList are always changed together, so index i names the same photo in both.
	 */
	private List<Uri> UriList;// 存放每次裁剪后的URL(Uri)
	private List<Bitmap> bitmapList;// 存放每次裁剪后的图片(Bitmap)
	private String ptype;
	/**
	 * Slot 0..2 that the next crop result goes into; onClick sets it before the picker dialog
	 * opens, and onActivityResult reads it when the crop returns.
	 */
	private int photoIndex;// 图片索引
	/**
	 * In mode 2, chioceParentUri reuses the file of the photo at photoIndex, so the new crop
	 * overwrites that photo's file.
	 */
	private int photoMode = 1;// 1为添加模式，2为修改模式
	private int uploaded;// 已绑定到商品的图片数
	/**
	 * Set in onCreate from the account type ("1" gives "f", "2" gives "m", "4" gives "p") and left
	 * null for any other type; it is sent with every image binding and rollback.
	 */
	private String imgtype;// 帐号类型
	private String parentAddr;
	private File parentFile;
	/**
	 * Fixed output files product1.jpg, product2.jpg and product3.jpg under the temp directory;
	 * they stay null when external storage was not mounted in onCreate.
	 */
	private Uri parentUri1;
	private Uri parentUri2;
	private Uri parentUri3;
	/**
	 * File the current camera capture and crop write to. chioceParentUri sets it before each
	 * launch and the crop result is read back from it, so it must not change between launch and
	 * onActivityResult.
	 */
	private Uri tempUri;// 临时存放
	/**
	 * Becomes "TRUE" only when rb_yes is accepted for a user whose VIP value is "0"; it is sent
	 * unchanged as priceflag in the save request.
	 */
	private String priceflag = "FALSE";
	// 接口返回的json数据
	private List<Map<String, String>> list;
	/**
	 * First map of the parsed category response; each of its entries becomes one first-level row.
	 */
	private Map<String, String> map_category;
	/**
	 * Rows are {map value, map key}: element 0 becomes menuId and element 1 the displayed label.
	 */
	private List<String[]> firstLevelList;// 第一级列表
	/**
	 * Rows are {id, label}, as read by the lv2 click handler.
	 */
	private List<String[]> secondLevelList;// 第二级列表
	private FirstLevelAdapter firstLevelAdapter;// 第一级适配器
	private SecondLevelAdapter secondLevelAdapter;// 第二级适配器
	/**
	 * Category dialog kept in a field so the Handler can dismiss it when the chosen first-level
	 * item has no children; CustomAlertDialog uses its own local dialog of the same name.
	 */
	private AlertDialog mAlertDialog;
	private ListView lv1; // 第一级分类
	private ListView lv2;// 第二级分类
	private String secondId;// 第二级分类的ID

	/**
	 * Id of the last tapped first-level row; it is used for the children request and as the
	 * category tag when there are no children.
	 */
	private String menuId;// 第一级分类的id
	private RadioButton rb_no;
	private RadioButton rb_yes;
	private RelativeLayout rl_group_buy;
	/**
	 * Label of that row; it is shown as the category when no second-level items exist.
	 */
	private String firstLevelContent;// 第一级内容

	/**
	 * Request codes routed in onActivityResult: gallery and camera results are passed on to crop,
	 * and only the crop result changes the photo lists.
	 */
	private final static int PHOTO_REQUEST_GALLERY = 0;// 从相册中选择
	private final static int PHOTO_REQUEST_CAREMA = 1;// 摄像
	private final static int PHOTO_REQUEST_CUT = 2;// 裁剪结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binds the views and wires the listeners, then builds the photo lists and temp files
		// before filling the spinners. initPhotoData must run before any photo is picked, because
		// chioceParentUri hands out parentUri1..3.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_factory_product);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
		iv_product1 = (ImageView) findViewById(R.id.iv_product1);
		iv_product2 = (ImageView) findViewById(R.id.iv_product2);
		iv_product3 = (ImageView) findViewById(R.id.iv_product3);
		iv_del1 = (ImageView) findViewById(R.id.iv_del1);
		iv_del2 = (ImageView) findViewById(R.id.iv_del2);
		iv_del3 = (ImageView) findViewById(R.id.iv_del3);
		sp_category = (TextView) findViewById(R.id.sp_category);
		sp_month = (Spinner) findViewById(R.id.sp_month);
		sp_wight = (Spinner) findViewById(R.id.sp_wight);
		sp_food = (Spinner) findViewById(R.id.sp_food);
		et_name = (EditText) findViewById(R.id.et_name);
		et_desc = (EditText) findViewById(R.id.et_desc);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		this.rb_no = (RadioButton) findViewById(R.id.rb_no);
		this.rb_yes = (RadioButton) findViewById(R.id.rb_yes);
		this.rl_group_buy = (RelativeLayout) findViewById(R.id.rl_group_buy);

		et_group_price = (EditText) findViewById(R.id.et_group_price);
		et_express_price = (EditText) findViewById(R.id.et_express_price);
		et_invert = (EditText) findViewById(R.id.et_invert);

		et_trademark = (EditText) findViewById(R.id.et_trademark);
		et_works_initials = (EditText) findViewById(R.id.et_works_initials);
		et_producing_area = (EditText) findViewById(R.id.et_producing_area);
		et_product_standard_number = (EditText) findViewById(R.id.et_product_standard_number);
		et_product_number = (EditText) findViewById(R.id.et_product_number);
		et_storage_means = (EditText) findViewById(R.id.et_storage_means);
		et_storage_life = (EditText) findViewById(R.id.et_storage_life);
		et_food_additives = (EditText) findViewById(R.id.et_food_additives);
		et_product_burdening = (EditText) findViewById(R.id.et_product_burdening);
		et_prdouct_wight = (EditText) findViewById(R.id.et_prdouct_wight);

		iv_back.setOnClickListener(this);
		iv_add_photo.setOnClickListener(this);
		iv_product1.setOnClickListener(this);
		iv_product2.setOnClickListener(this);
		iv_product3.setOnClickListener(this);
		iv_del1.setOnClickListener(this);
		iv_del2.setOnClickListener(this);
		iv_del3.setOnClickListener(this);
		tv_contact.setOnClickListener(this);
		sp_category.setOnClickListener(this);

		rb_no.setOnCheckedChangeListener(this);
		rb_yes.setOnCheckedChangeListener(this);

		Utils.setPricePoint(et_group_price);
		Utils.setPricePoint(et_express_price);
		// 存放每次裁剪后的图片
		bitmapList = new ArrayList<Bitmap>();
		// 存放每次裁剪后的URL(Uri)
		UriList = new ArrayList<Uri>();

		// 三个imageview
		imageViewList = new ArrayList<ImageView>();
		// Insertion order must match photoIndex values 0..2, since slots are looked up by index.
		imageViewList.add(iv_product1);
		imageViewList.add(iv_product2);
		imageViewList.add(iv_product3);
		// 三个imageview的删除图标
		delimageViewList = new ArrayList<ImageView>();
		delimageViewList.add(iv_del1);
		delimageViewList.add(iv_del2);
		delimageViewList.add(iv_del3);

		// 获取本地用户Id和类型
		uid = BaseApplication.localUserInfo.getID();
		ptype = BaseApplication.localUserInfo.getType();
		// Translates the account type into the image type code sent with uploads; any other type
		// leaves imgtype null.
		if ("1".equals(ptype)) {
			imgtype = "f";
		} else if ("2".equals(ptype)) {
			imgtype = "m";
		} else if ("4".equals(ptype)) {
			imgtype = "p";
		}

		// 初始化临时图片目录下的parentUri
		initPhotoData();

		// 初始化spinner数据源
		initData();

	}

	/**
	 * 初始化spinner数据源
	 */
	private void initData() {

		// Unit choices for shelf life; publishing appends the selected word to the typed number,
		// for example "12" with "月" gives "12月".
		String[] timeArray = { "年", "月", "日" };
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, timeArray);
		timeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_month.setAdapter(timeAdapter);

		// Unit choices for net content, combined the same way, for example "500" with "G" gives
		// "500G".
		String[] weightArray = { "Kg", "G", "Mg", "L", "Ml" };
		ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, weightArray);
		weightAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_wight.setAdapter(weightAdapter);

		final String[] addArray = { "有", "无" };
		ArrayAdapter<String> foodadpter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, addArray);
		foodadpter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.sp_food.setAdapter(foodadpter);
		sp_food.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing "无" locks the additives field with a fixed message. Publishing
				// recognises that exact text and sends "无" instead, so the two strings must stay
				// identical. Choosing "有" unlocks and clears the field.
				if ("无".equals(addArray[position])) {
					et_food_additives.setText("无添加剂,不可以编辑");
					et_food_additives.setEnabled(false);
				} else {
					et_food_additives.setEnabled(true);
					et_food_additives.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard first, then either leaves or asks for confirmation through alert().
		case R.id.iv_back:// 返回
			Utils.showHideKeyBorad(getCurrentFocus(), false);
			alert();
			break;
		case R.id.tv_contact:// 发布
			// Publishing gathers every field and validates it, then posts the text fields on a
			// worker thread; photos are uploaded only after the server returns a product id.
			final String name = et_name.getText().toString();
			final String desc = et_desc.getText().toString();
			String category = null;
			// The tag, not the text, carries the category id; with no selection it stays null and
			// validation stops at the category check.
			if (sp_category.getTag() == null) {
				category = null;
			} else {
				category = sp_category.getTag().toString();
			}
			final String group_price = et_group_price.getText().toString();
			final String express_price = et_express_price.getText().toString();
			final String invert = et_invert.getText().toString();
			final String works_initals = this.et_works_initials.getText()
					.toString();
			final String trademark = this.et_trademark.getText().toString();
			final String product_standard_number = this.et_product_standard_number
					.getText().toString();
			final String product_number = this.et_product_number.getText()
					.toString();
			// Shelf life and net content combine number and unit; an empty number yields "" so
			// validation catches it whatever unit is selected.
			String storage_lif = "";
			if (TextUtils.isEmpty(this.et_storage_life.getText().toString())) {
				storage_lif = "";
			} else {
				storage_lif = this.et_storage_life.getText().toString()
						+ this.sp_month.getSelectedItem().toString();
			}
			String prdouct_wight = "";
			if (TextUtils.isEmpty(this.et_prdouct_wight.getText().toString())) {
				prdouct_wight = "";
			} else {
				prdouct_wight = this.et_prdouct_wight.getText().toString()
						+ this.sp_wight.getSelectedItem().toString();
			}
			String food_additives = "";
			// Matches the locked text set in initData, turning it into the plain value "无".
			if ("无添加剂,不可以编辑".equals(this.et_food_additives.getText()
					.toString())) {
				food_additives = "无";
			} else {
				food_additives = this.et_food_additives.getText().toString();
			}
			final String storage_means = this.et_storage_means.getText()
					.toString();

			final String producing_area = this.et_producing_area.getText()
					.toString();
			final String product_burdening = this.et_product_burdening
					.getText().toString();
			// With group buy off, the three price checks test the literal "0", so they always pass
			// and empty price fields are accepted; with group buy on, all three must be filled.
			if (bitmapList.size() != 0 && !TextUtils.isEmpty(name)
					&& !TextUtils.isEmpty(desc)
					&& !TextUtils.isEmpty(category)
					&& !TextUtils.isEmpty(rb_yes.isChecked() ? group_price
							: "0")
					&& !TextUtils.isEmpty(rb_yes.isChecked() ? express_price
							: "0")
					&& !TextUtils.isEmpty(rb_yes.isChecked() ? invert : "0")
					&& !TextUtils.isEmpty(works_initals)
					&& !TextUtils.isEmpty(trademark)
					&& !TextUtils.isEmpty(product_standard_number)
					&& !TextUtils.isEmpty(product_number)
					&& !TextUtils.isEmpty(storage_lif)
					&& !TextUtils.isEmpty(prdouct_wight)
					&& !TextUtils.isEmpty(food_additives)
					&& !TextUtils.isEmpty(storage_means)
					&& !TextUtils.isEmpty(producing_area)
					&& !TextUtils.isEmpty(product_burdening)) {
				// The button is disabled and progress shown before the thread starts, so a repeat
				// tap does not start a second save.
				tv_contact.setText("正在发布…");
				tv_contact.setEnabled(false);
				pd = ProgressDialog.show(Release_product_factory_Activity.this,
						null, "正在发布…");
				// Final copies let the anonymous thread capture values whose locals were
				// reassigned above.
				final String s1 = category;
				final String s2 = storage_lif;
				final String s3 = prdouct_wight;
				final String s4 = food_additives;
				new Thread() {
					public void run() {
						// The blocking post runs off the main thread; its raw response string is
						// handed to the Handler as message 3, where it is treated as the product
						// id.
						String path = Constants.SERVER+"/mallApp/webpro/saveFPro.htm?";
						Map<String, String> map = new HashMap<String, String>();
						map.put("rluid", uid);
						map.put("pname", name);
						map.put("pdesc", desc);
						map.put("pcategory", s1);
						map.put("priceflag", priceflag);
						map.put("price", group_price);
						map.put("pexpress", express_price);
						map.put("pinvert", invert);
						map.put("ptype", "0");
						map.put("pdisprice", "");
						map.put("plnum", product_standard_number);
						map.put("psnum", product_number);
						map.put("tfname", works_initals);
						map.put("brand", trademark);
						map.put("slife", s2);
						map.put("nctent", s3);
						map.put("smet", storage_means);
						map.put("pori", producing_area);
						map.put("fadd", s4);
						map.put("fing", product_burdening);

						String data = AsynExcuteFactory.getNetWorkerInstance()
								.sendJsonPostData(path, map);
						Message msg = handle
								.obtainMessage(3, data);
						handle.sendMessage(msg);
					};
				}.start();
			} else {
				// Messages follow the order of the checks above, except that the three price
				// fields are reported last; the final else is reached only when the stock field is
				// the empty one.
				if (bitmapList.size() == 0) {
					Utils.toast(this, "请至少添加一张图片");
				} else if (TextUtils.isEmpty(name)) {
					Utils.toast(this, "请填写商品名称");
				} else if (TextUtils.isEmpty(desc)) {
					Utils.toast(this, "请填写商品描述");
				} else if (TextUtils.isEmpty(category)) {
					Utils.toast(this, "请选择商品类别");
				} else if (TextUtils.isEmpty(works_initals)) {
					Utils.toast(this, "请填写厂名");
				} else if (TextUtils.isEmpty(trademark)) {
					Utils.toast(this, "请填写品牌");
				} else if (TextUtils.isEmpty(product_standard_number)) {
					Utils.toast(this, "请填写生产编号");
				} else if (TextUtils.isEmpty(product_number)) {
					Utils.toast(this, "请填写产品编号");
				} else if (TextUtils.isEmpty(storage_lif)) {
					Utils.toast(this, "请填写保质期");
				} else if (TextUtils.isEmpty(prdouct_wight)) {
					Utils.toast(this, "请填写净含量");
				} else if (TextUtils.isEmpty(food_additives)) {
					Utils.toast(this, "请填写食品添加剂");
				} else if (TextUtils.isEmpty(storage_means)) {
					Utils.toast(this, "请填写储存方法");
				} else if (TextUtils.isEmpty(producing_area)) {
					Utils.toast(this, "请填写产地");
				} else if (TextUtils.isEmpty(product_burdening)) {
					Utils.toast(this, "请填写食品配料");
				} else if (TextUtils.isEmpty(group_price)) {
					Utils.toast(this, "请填写团购单价");
				} else if (TextUtils.isEmpty(express_price)) {
					Utils.toast(this, "请填写快递费");
				} else {
					Utils.toast(this, "请填写库存");
				}
			}
			break;
		case R.id.iv_add_photo:// 添加图片
			// The large add button always targets slot 0 in add mode. It is hidden once a photo is
			// added and shown again when the last photo is deleted.
			photoIndex = 0;
			photoMode = 1;
			CustomAlertDialog();
			break;
		case R.id.iv_product1:// 图片1
			// A slot already holding a photo switches to edit mode, so the crop overwrites that
			// photo's file; an empty slot adds a new photo.
			photoIndex = 0;
			if (bitmapList.size() > photoIndex
					&& bitmapList.get(photoIndex) != null) {
				photoMode = 2;
			} else {
				photoMode = 1;
			}
			CustomAlertDialog();
			break;
		case R.id.iv_product2:// 图片2
			photoIndex = 1;
			if (bitmapList.size() > photoIndex
					&& bitmapList.get(photoIndex) != null) {
				photoMode = 2;
			} else {
				photoMode = 1;
			}
			CustomAlertDialog();
			break;
		case R.id.iv_product3:// 图片3
			photoIndex = 2;
			if (bitmapList.size() > photoIndex
					&& bitmapList.get(photoIndex) != null) {
				photoMode = 2;
			} else {
				photoMode = 1;
			}
			CustomAlertDialog();
			break;
		case R.id.iv_del1:// 删除图片1
			// Deleting shifts later photos left. For example, with three photos, removing slot 0
			// leaves [b2, b3]: slot 1 shows b2, slot 2 shows b3, and slot 3 returns to the add
			// placeholder with its delete icon hidden.
			int size1 = bitmapList.size();
			// Removing the only photo hides slot 1 and the empty slot 2 and brings back the large
			// add button.
			if (size1 == 1) {
				bitmapList.remove(0);
				UriList.remove(0);
				iv_product1.setVisibility(View.INVISIBLE);
				iv_del1.setVisibility(View.INVISIBLE);
				iv_product2.setVisibility(View.INVISIBLE);
				iv_add_photo.setVisibility(View.VISIBLE);
			} else if (size1 == 2) {
				bitmapList.remove(0);
				UriList.remove(0);
				iv_product1.setImageBitmap(bitmapList.get(0));
				iv_product2.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product2.setBackgroundResource(0);
				iv_del2.setVisibility(View.INVISIBLE);
				iv_product3.setVisibility(View.INVISIBLE);
			} else if (size1 == 3) {
				bitmapList.remove(0);
				UriList.remove(0);
				iv_product1.setImageBitmap(bitmapList.get(0));
				iv_product2.setImageBitmap(bitmapList.get(1));
				iv_product3.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product3.setBackgroundResource(0);
				iv_del3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.iv_del2:// 删除图片2
			// Same left shift starting at slot 1. With two photos, slot 2 becomes the placeholder
			// and slot 3 is hidden; with three, slot 3 becomes the placeholder.
			int size2 = bitmapList.size();
			if (size2 == 2) {
				bitmapList.remove(1);
				UriList.remove(1);
				iv_product2.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product2.setBackgroundResource(0);
				iv_del2.setVisibility(View.INVISIBLE);
				iv_product3.setVisibility(View.INVISIBLE);
			} else if (size2 == 3) {
				bitmapList.remove(1);
				UriList.remove(1);
				iv_product2.setImageBitmap(bitmapList.get(1));
				iv_product3.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product3.setBackgroundResource(0);
				iv_del3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.iv_del3:// 删除图片3
			// Only the last of three photos is removed here, so nothing needs shifting.
			if (bitmapList.size() == 3) {
				bitmapList.remove(2);
				UriList.remove(2);
				iv_product3.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product3.setBackgroundResource(0);
				iv_del3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.sp_category:

			this.createCategory();
			break;
		}
	}

	/**
	 * 初始化临时图片目录下的parentUri
	 */
	private void initPhotoData() {
		// Without mounted external storage the three temp URIs stay null; onActivityResult calls
		// this again after a camera capture.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Utils.toast(this, "尚未安装SD卡，无法获取图片!");
		} else {
			String mSdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// All slots use fixed names in one directory, so later captures overwrite the same
			// files.
			parentAddr = mSdCardDir + "/YMYJ_TempPic/";
			parentFile = new File(parentAddr);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			File zoomFile_product1 = new File(parentAddr,
					"product1.jpg");
			if (!zoomFile_product1.exists()) {
				zoomFile_product1 = new File(parentAddr,
						"product1.jpg");
			}

			File zoomFile_product2 = new File(parentAddr,
					"product2.jpg");
			if (!zoomFile_product2.exists()) {
				zoomFile_product2 = new File(parentAddr,
						"product2.jpg");
			}

			File zoomFile_product3 = new File(parentAddr,
					"product3.jpg");
			if (!zoomFile_product3.exists()) {
				zoomFile_product3 = new File(parentAddr,
						"product3.jpg");
			}

			// Uri.fromFile yields file URIs ending in productN.jpg, the suffix chioceParentUri
			// depends on.
			parentUri1 = Uri.fromFile(zoomFile_product1);
			parentUri2 = Uri.fromFile(zoomFile_product2);
			parentUri3 = Uri.fromFile(zoomFile_product3);
		}
	}

	// 点击空白，隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only touches not consumed by a child view reach the activity; a press there hides the
		// keyboard of whichever view has focus.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 从相册得到图片
	 */
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(tempUri, "image/*");
		// The picked image's URI comes back in onActivityResult and is passed to crop, which
		// chooses the output file.
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 照相获取图片
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Choosing the slot file before launch makes the capture write there and leaves tempUri
		// naming it when the result arrives.
		chioceParentUri(intent);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * 调用系统的裁剪功能
	 */
	private void crop(Uri uri) {
		// Launches the platform crop action. Because return-data is false, the cropped JPEG is
		// written to the EXTRA_OUTPUT file rather than returned in the Intent, and it is later
		// read back from tempUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Picks the output file again from the current photoMode and lists; for a camera photo
		// this is the same file that was just captured.
		chioceParentUri(intent);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, leaving the lists and slots unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相册
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					// 得到图片后进行裁剪
					crop(data.getData());
				}
				break;
			// 照相
			case PHOTO_REQUEST_CAREMA:
				// 临时目录未初始化时重新初始化
				if (parentUri1 == null) {
					initPhotoData();
				} else {
					crop(tempUri);
				}
				break;
			// 裁剪结果
			case PHOTO_REQUEST_CUT:
				// 得到图片
				if (data != null) {
					// Reads the cropped file back from tempUri and compresses it before it is
					// shown or kept.
					Bitmap bitmap = Utils.getBitmapFromUri(tempUri, this);
					// 压缩
					bitmap = Utils.compressImage(bitmap, 600F);
					// 该位置已有图片则替换，否则插入
					if (bitmapList.size() > photoIndex
							&& bitmapList.get(photoIndex) != null) {
						bitmapList.set(photoIndex, bitmap);
						UriList.set(photoIndex, tempUri);
						photoMode = 2;
					} else {
						bitmapList.add(photoIndex, bitmap);
						UriList.add(photoIndex, tempUri);
						photoMode = 1;
					}
					imageViewList.get(photoIndex).setImageBitmap(bitmap);
					imageViewList.get(photoIndex).setBackgroundColor(
							getResources().getColor(R.color.white));// 去除背景
					imageViewList.get(photoIndex).setVisibility(View.VISIBLE);
					delimageViewList.get(photoIndex).setVisibility(
							View.VISIBLE);
					iv_add_photo.setVisibility(View.INVISIBLE);
					// Reveals the next slot as an add target; for example, after slot 0 is filled,
					// slot 1 becomes visible. Slot 2 has no successor.
					if (photoIndex < imageViewList.size() - 1) {
						imageViewList.get(photoIndex + 1).setVisibility(
								View.VISIBLE);
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param uri
	 * @param _id
	 */
	private void uploadImg(Uri uri, final String _id, final String type,
			final String imgtype, final int pos) {
		// Sends the file as the multipart part "file"; the response body is taken as the stored
		// image name used in the binding request.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("file", new File(uri.getPath()));
		String path = Constants.SERVER+"/mallApp/UploadImage?type=" + type;
		http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// 删除服务器上的数据
				final String path = Constants.SERVER+"/mallApp/webpro/delFProById.htm"
						+ "?pid=" + _id;

				final Map<String, String> map = new HashMap<String, String>();
				map.put("pid", _id);
				map.put("type", imgtype);
				Utils.toast(Release_product_factory_Activity.this,
						"发布商品失败，请稍后再试");
				// 提交给服务器，删除服务器上的未回填值数据
				Utils.delPid(path);
				Utils.delServicePhoto(Constants.SERVER+"/mallApp/image/delImage.htm?", map);
				// 恢复发布按钮
				tv_contact.setText("立即发布");
				tv_contact.setEnabled(true);
				if (pd != null) {
					pd.dismiss();
				}
			};

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The binding request is blocking, so it runs on a new thread; only a
				// case-insensitive "SUCCESS" response counts as bound.
				final String imageName = responseInfo.result.toString();
				new Thread(new Runnable() {

					@Override
					public void run() {
						String urlpath = Constants.SERVER+"/mallApp/upload/image.htm?";

						Map<String, String> m = new HashMap<String, String>();
						m.put("objId", _id);
						m.put("type", type);
						m.put("imgtype", imgtype);
						m.put("imageName", imageName);

						String result = AsynExcuteFactory.getNetWorkerInstance()
								.sendJsonPostData(urlpath, m);
						if ("SUCCESS".equalsIgnoreCase(result)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// uploaded counts bound photos, so the progress text reads for
									// example "正在发布…2/3". When it reaches bitmapList.size(), the
									// listing is complete and the activity closes.
									tv_contact.setText("正在发布…"
											+ (++uploaded)
											+ "/"
											+ bitmapList.size());
									if (uploaded == bitmapList.size()) {
										tv_contact
												.setText("发布成功");
										tv_contact.setEnabled(true);
										Utils.toast(
												Release_product_factory_Activity.this,
												"发布成功");
										if (pd != null) {
											pd.dismiss();
										}
										finish();
									}
								}
							});

						} else {
							// 删除服务器上的数据
							final String path = Constants.SERVER+"/mallApp/webpro/delFProById.htm"
									+ "?pid=" + _id;

							final Map<String, String> map = new HashMap<String, String>();
							map.put("pid", _id);
							map.put("type", imgtype);

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Utils.toast(
											Release_product_factory_Activity.this,
											"发布商品失败，请稍后再试");
									// 提交给服务器，删除服务器上的未回填值数据
									Utils.delPid(path);
									Utils.delServicePhoto(
											Constants.SERVER+"/mallApp/image/delImage.htm?", map);
									// 恢复发布按钮
									tv_contact.setText("立即发布");
									tv_contact.setEnabled(true);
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

	/**
	 * 在跳出Activity时，弹出窗口
	 */
	public void alert() {
		// 已添加图片时确认是否退出
		if (bitmapList.size() != 0 && bitmapList != null) {
			Utils.showDialog(this, "提示", "是否退出编辑发布商品？",
					new Utils.ShowDialogInterface() {

						@Override
						public void setEnsureButton() {
							finish();
							overridePendingTransition(
									R.anim.activity_in_leftright,
									R.anim.activity_out_leftright);
						}

						@Override
						public void setCancleButton() {

						}
					});

		} else {
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
		}
	}

	/**
	 * 对话框后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through alert() and consumed; repeats of a held key fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			alert();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 消息处理
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int key = msg.what;
			switch (key) {
			// Message 1 carries the top-level categories. Only the first map of the parsed list is
			// used, and each of its entries becomes a row {value, key}.
			case 1:

				String data = (String) msg.obj;

				list = AsynExcuteFactory.getNetWorkerInstance().getTypeInfo(
						data);
				if (list != null && list.size() != 0) {
					map_category = list.get(0);
					firstLevelList = new ArrayList<String[]>();
					Set<Map.Entry<String, String>> set = map_category.entrySet();
					for (Map.Entry<String, String> entry : set) {
						String[] s = new String[] { entry.getValue(),
								entry.getKey() };
						firstLevelList.add(s);
					}

					showLevel1(firstLevelList);
				}

				break;
			// Message 2 carries the children of menuId. An empty list means the first-level item
			// is itself the category, so it is selected and the dialog closes.
			case 2:
				String secondData = (String) msg.obj;
				secondLevelList = AsynExcuteFactory.getNetWorkerInstance()
						.getSecondTypeInfo(secondData);
				showLevel2(secondLevelList);
				// 没有第二级分类时直接选用第一级
				if (secondLevelList.size() == 0) {
					sp_category.setText(firstLevelContent);
					sp_category.setTag(menuId);
					mAlertDialog.dismiss();
				}

				break;
			// Message 3 carries the save response; null or "0" means the save was rejected.
			// Otherwise uploaded is reset and every photo is uploaded in list order, and the
			// shared counter decides when publishing is complete.
			case 3:
				_id = (String) msg.obj;
				if (_id != null && !"0".equals(_id)) {
					uploaded = 0;
					for (int i = 0; i < UriList.size(); i++) {
						uploadImg(UriList.get(i), _id, "2",
								imgtype, i + 1);
					}
				} else {
					Utils.toast(Release_product_factory_Activity.this,
							"服务器正在忙！请稍后再试");
					// 恢复发布按钮
					tv_contact.setText("立即发布");
					tv_contact.setEnabled(true);
					if (pd != null) {
						pd.dismiss();
					}
				}
				break;
			}
		}

	};

	/**
	 * Two-choice source dialog. Either choice dismisses it before launching, relying on the
	 * photoIndex and photoMode already set by onClick.
	 */
	private void CustomAlertDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.alert_dialog_photo_or_camera, null);
		final TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		final TextView tv_camera = (TextView) view
				.findViewById(R.id.tv_camera);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		// Width is four sixths of the screen; the height wraps the two options.
		mAlertDialog.getWindow().setLayout(
				Utils.getScreenWidth(Release_product_factory_Activity.this) * 4 / 6,
				WindowManager.LayoutParams.WRAP_CONTENT);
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

	/**
	 * 分类
	 */
	public void createCategory() {
		// Builds the two-list category dialog. lv1 and lv2 are replaced on every call, so the
		// Handler always fills the lists of the most recently opened dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.list_category,
				null);
		lv1 = (ListView) view.findViewById(R.id.lv1);
		lv2 = (ListView) view.findViewById(R.id.lv2);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		mAlertDialog = builder.create();
		mAlertDialog.setView(getLayoutInflater().inflate(
				R.layout.list_category, null));
		mAlertDialog.show();

		mAlertDialog.getWindow().setContentView(view);
		mAlertDialog.getWindow().setLayout(
				Utils.getScreenWidth(this) * 2 / 3,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// The top-level list is fetched on a worker thread and shown through message 1; lv1 stays
		// empty until it arrives.
		new Thread() {
			public void run() {
				String path = Constants.SERVER+"/mallApp/webtype/queryby.htm?";

				String data = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path);

				Message msg = handle.obtainMessage(1,
						data);
				handle.sendMessage(msg);

			};
		}.start();
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the tapped row, records its id and label, then fetches its children,
				// which arrive as message 2.
				firstLevelAdapter.changeItemColor(position);
				firstLevelAdapter.notifyDataSetChanged();
				menuId = firstLevelList.get(position)[0];
				firstLevelContent = firstLevelList.get(position)[1];

				new Thread(new Runnable() {

					@Override
					public void run() {
						String path = Constants.SERVER+"/mallApp/webtype/ptid.htm?tid="
								+ menuId;
						String data = AsynExcuteFactory.getNetWorkerInstance()
								.getJsonData(path);
						Message msg = handle.obtainMessage(
								2, data);
						handle.sendMessage(msg);
					}
				}).start();
			}
		});

		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A second-level choice shows its label, stores its id as the tag read by
				// publishing, and closes the dialog.
				String content = secondLevelList.get(position)[1];
				secondId = secondLevelList.get(position)[0];
				sp_category.setText(content);
				sp_category.setTag(secondId);
				mAlertDialog.dismiss();
			}
		});

		// Sends the same top-level request again; each arriving message 1 rebuilds the first-level
		// adapter.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String path = Constants.SERVER+"/mallApp/webtype/queryby.htm?";

				String data = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path);

				Message msg = handle.obtainMessage(1,
						data);
				handle.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 第一级列表适配并显示
	 */
	public void showLevel1(List<String[]> firstLevelList) {
		// A new adapter is built on every arrival, replacing any row highlight.
		firstLevelAdapter = new FirstLevelAdapter(this, firstLevelList);
		lv1.setAdapter(firstLevelAdapter);
	}

	/**
	 * 第二级列表适配并显示
	 */
	public void showLevel2(List<String[]> secondLevelList) {
		secondLevelAdapter = new SecondLevelAdapter(this, secondLevelList);
		lv2.setAdapter(secondLevelAdapter);
	}

	/**
	 * 选择临时图片保存位置
	 * 
	 * @param intent
	 */
	private void chioceParentUri(Intent intent) {
		// 取每个已存图片文件名中的序号（productN.jpg中的N）
		List<String> orderList = new ArrayList<String>();
		// Extracts the slot digit from the file URI: in ".../YMYJ_TempPic/product2.jpg" the last
		// four characters are ".jpg", so the character at length-5 is "2".
		for (int i = 0; i < UriList.size(); i++) {
			String path = UriList.get(i).toString();
			String index = path.substring(path.length() - 5, path.length() - 4);
			orderList.add(index);
		}
		// 添加模式
		if (photoMode == 1) {
			if (orderList.size() == 0) {
				tempUri = parentUri1;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
			} else if (orderList.size() == 1) {
				if ("1".equals(orderList.get(0))) {
					tempUri = parentUri2;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
				} else {
					tempUri = parentUri1;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
				}
			} else if (orderList.size() == 2) {

				if ("1".equals(orderList.get(0))) {
					if ("2".equals(orderList.get(1))) {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					} else {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					}

				} else if ("2".equals(orderList.get(0))) {
					if ("1".equals(orderList.get(1))) {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					} else {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					}
				} else if ("3".equals(orderList.get(0))) {
					if ("1".equals(orderList.get(1))) {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					} else {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					}
				}

			}
		} else {// 修改模式
			// Edit mode reuses the file of the photo at photoIndex so the new crop overwrites it.
			// For example, with photos stored as product2 and product1 and photoIndex 1, product1
			// is chosen. With a single photo, its file is reused.
			if (orderList.size() == 1) {
				if ("1".equals(orderList.get(0))) {
					tempUri = parentUri1;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
				} else if ("2".equals(orderList.get(0))) {
					tempUri = parentUri2;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
				} else {
					tempUri = parentUri3;
					intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
				}
			} else if (orderList.size() == 2) {
				if (photoIndex == 0) {
					if ("1".equals(orderList.get(0))) {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					} else if ("2".equals(orderList.get(0))) {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					} else {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					}
				} else {
					if ("1".equals(orderList.get(1))) {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					} else if ("2".equals(orderList.get(1))) {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					} else {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					}
				}
			} else {
				if (photoIndex == 0) {
					if ("1".equals(orderList.get(0))) {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					} else if ("2".equals(orderList.get(0))) {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					} else {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					}
				} else if (photoIndex == 1) {
					if ("1".equals(orderList.get(1))) {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					} else if ("2".equals(orderList.get(1))) {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					} else {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					}
				} else {
					if ("1".equals(orderList.get(2))) {
						tempUri = parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri1);
					} else if ("2".equals(orderList.get(2))) {
						tempUri = parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri2);
					} else {
						tempUri = parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri3);
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Selecting "否" clears the three price fields and hides the group-buy section, so the save
		// sends empty prices with priceflag "FALSE".
		switch (buttonView.getId()) {
		case R.id.rb_no:// 否
			if (isChecked) {
				priceflag = "FALSE";
				et_group_price.setText("");
				et_express_price.setText("");
				et_invert.setText("");
				rl_group_buy.setVisibility(View.GONE);
			}
			break;
		case R.id.rb_yes:// 是
			if (isChecked) {
				// Any VIP value other than "0" blocks group buy and shows the prompt instead,
				// leaving priceflag unchanged.
				if (!"0".equals(BaseApplication.localUserInfo.getVip())) {
					showCusDialog();
				} else {
					priceflag = "TRUE";
					rl_group_buy.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 自定弹出框
	 */
	private void showCusDialog() {
		// Both buttons re-check rb_no, which runs the rb_no branch and hides the group-buy fields;
		// "确定" also opens HomePage_options_Activity. Because the dialog cannot be cancelled, one
		// of the two buttons must be chosen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("只有会员才能使用团购功能，去开通吗？");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rb_no.setChecked(true);
				// 点击去开通跳转VIP开通
				Intent intent = new Intent(
						Release_product_factory_Activity.this,
						HomePage_options_Activity.class);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				startActivity(intent);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rb_no.setChecked(true);
			}
		});
		builder.setCancelable(false);
		builder.show();

	}

}
