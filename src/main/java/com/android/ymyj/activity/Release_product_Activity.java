/*
 * Lets a logged-in user publish a product: a form with up to three photos, tiered wholesale counts
 * or a single price, and a two-level category picker. onCreate picks the single-sale or wholesale
 * layout from the user type and prepares three fixed temp image files. A photo pass runs gallery
 * or camera, then crop, then onActivityResult, with the slot index tag and the add/replace flag f
 * carried across those calls. Publishing posts the form on a worker thread, gets a product id back
 * through a Handler, then uploads and binds each image; the screen closes after the last binding
 * succeeds.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.FirstLevelAdapter;
import com.android.ymyj.adapter.SecondLevelAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.utils.Utils.ShowDialogInterface;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * Serves as the click listener for every tappable view in the layout, so onClick dispatches on the
 * view id.
 */
public class Release_product_Activity extends Activity implements
		OnClickListener {

	/**ProgressDialog*/
	private ProgressDialog pd;
	/**界面布局组件*/
	private ImageView iv_back,iv_add_photo,iv_product1,iv_product2,iv_product3,
						iv_del1,iv_del2,iv_del3;
	/**关联imageview,点击后获取角标，用以替换正确的位置图片数组*/
	private List<ImageView> imageViewList,delimageViewList;
	/**商品名，描述，发布按钮，进入商家页面**/
	private EditText et_name,et_desc,et_price,et_discount_price,et_express_price,et_invert,
					et_tradesman_count_kindone,et_tradesman_count_kindtwo,et_tradesman_count_kindthree,
					et_tradesman_oneprice,et_tradesman_twoprice,et_tradesman_threeprice,et_trademark,
					et_works_initials,et_producing_area,et_product_standard_number,et_product_number,
					et_storage_means,et_storage_life,et_food_additives,et_product_burdening,et_prdouct_wight;
	/**
	 * tv_contact is the publish button and also shows upload progress; sp_category is a TextView
	 * whose tag holds the chosen category id, which is read when publishing.
	 */
	private TextView tv_contact,sp_category;
	/**具体分类*/
	private Spinner sp_type, sp_month, sp_wight,sp_food;
	/**单售布局，和批售布局*/
	private RelativeLayout relative_single;
	/**
	 * Shown for every user type except "4", which gets relative_single instead.
	 */
	private LinearLayout linerar_tradesman;
	
	/**相册请求码*/
	private static final int PHOTO_REQUEST_GALLERY = 0;
	/**拍照请求码*/ 
	private static final int PHOTO_REQUEST_CAREMA = 1;
	/**裁剪请求码*/ 
	private static final int PHOTO_REQUEST_CUT = 2;
	/**已选图片的bitmap，用于显示*/
	private List<Bitmap> bitmapList;
	/**已选图片的Uri，用于上传*/
	private List<Uri> UriList;
	/**
	 * Set by initPhotoData; the three temp image files live in this directory.
	 */
	private String parentAddr;
	private File parentFile;
	/**商家批售和单售相关参数*/
	private String ptype,uid;
	/**拍照产生的Uri地址*/
	private Uri parentUri1, parentUri2, parentUri3,tempUri;
	/**第几张图片显示*/
	private int f = 1,tag = 0;
	/**已绑定到商品的图片数*/
	private int uploaded;
	/**
	 * imgtype is sent with each image binding, and _id holds the product id the server returns;
	 * price and discount_price are chosen in onClick from whichever layout is showing.
	 */
	private String imgtype,_id,menuId,firstLevelContent,price,discount_price,
					type;
	/**
	 * Holds the category dialog so the list listeners and the Handler can dismiss it once a
	 * category is chosen.
	 */
	private AlertDialog mAlertDialog;
	/** 分类菜单的适配器 */
	private FirstLevelAdapter firstLevelAdapter;
	/** 分页菜单的适配器 */
	private SecondLevelAdapter secondLevelAdapter;
	/**主键集合*/
	private Map<String,String> map_category,map_type;
	/**分类一级List 包括id和内容*/
	private List<String[]> firstLevelList;
	/**分类二级List 包括id和内容*/
	private List<String[]> secondLevelList;
	/**list的集合*/
	private List<Map<String,String>> list;
	/*一级菜单ListView */
	private ListView lv1;
	/*二级菜单ListView */
	private ListView lv2;

	/**
	 * The order at the end matters: the image lists must exist before any click can reach them,
	 * and initPhotoData must set the three file Uris before a camera or crop intent picks one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_product);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_add_photo=(ImageView) findViewById(R.id.iv_add_photo);
		iv_product1=(ImageView) findViewById(R.id.iv_product1);
		iv_product2=(ImageView) findViewById(R.id.iv_product2);
		iv_product3=(ImageView) findViewById(R.id.iv_product3);
		iv_del1=(ImageView) findViewById(R.id.iv_del1);
		iv_del2=(ImageView) findViewById(R.id.iv_del2);
		iv_del3=(ImageView) findViewById(R.id.iv_del3);
		
		sp_category=(TextView) findViewById(R.id.sp_category);
		sp_type=(Spinner) findViewById(R.id.sp_type);
		sp_month=(Spinner) findViewById(R.id.sp_month);
		sp_wight=(Spinner) findViewById(R.id.sp_wight);
		sp_food=(Spinner) findViewById(R.id.sp_food);
		et_name=(EditText) findViewById(R.id.et_name);
		et_desc=(EditText) findViewById(R.id.et_desc);
		et_price=(EditText) findViewById(R.id.et_price);
		et_discount_price=(EditText) findViewById(R.id.et_discount_price);
		et_express_price=(EditText) findViewById(R.id.et_express_price);
		et_invert=(EditText) findViewById(R.id.et_invert);
		tv_contact=(TextView) findViewById(R.id.tv_contact);
		//单售，和批售布局
		relative_single=(RelativeLayout) findViewById(R.id.single_sell);
		linerar_tradesman=(LinearLayout) findViewById(R.id.linerar_tradesman);
		//商家，批售
		et_tradesman_count_kindone=(EditText) findViewById(R.id.et_tradesman_count_kindone);
		et_tradesman_count_kindtwo=(EditText) findViewById(R.id.et_tradesman_count_kindtwo);
		et_tradesman_count_kindthree=(EditText) findViewById(R.id.et_tradesman_count_kindthree);
		et_tradesman_oneprice=(EditText) findViewById(R.id.et_tradesman_oneprice);
		et_tradesman_twoprice=(EditText) findViewById(R.id.et_tradesman_twoprice);
		et_tradesman_threeprice=(EditText) findViewById(R.id.et_tradesman_threeprice);
		//具体分类text
		et_trademark=(EditText) findViewById(R.id.et_trademark);
		et_works_initials=(EditText) findViewById(R.id.et_works_initials);
		et_producing_area=(EditText) findViewById(R.id.et_producing_area);
		et_product_standard_number=(EditText) findViewById(R.id.et_product_standard_number);
		et_product_number=(EditText) findViewById(R.id.et_product_number);
		et_storage_means=(EditText) findViewById(R.id.et_storage_means);
		et_storage_life=(EditText) findViewById(R.id.et_storage_life);
		et_food_additives=(EditText) findViewById(R.id.et_food_additives);
		et_product_burdening=(EditText) findViewById(R.id.et_product_burdening);
		et_prdouct_wight=(EditText) findViewById(R.id.et_prdouct_wight);
		//事件监听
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
		//输入限制，小数点保留两位
		Utils.setPricePoint(et_price);
		Utils.setPricePoint(et_discount_price);
		Utils.setPricePoint(et_express_price);
		Utils.setPricePoint(et_tradesman_oneprice);
		Utils.setPricePoint(et_tradesman_twoprice);
		Utils.setPricePoint(et_tradesman_threeprice);
		
		bitmapList=new ArrayList<Bitmap>();
		UriList=new ArrayList<Uri>();
		imageViewList=new ArrayList<ImageView>();
		imageViewList.add(iv_product1);
		imageViewList.add(iv_product2);
		imageViewList.add(iv_product3);
		delimageViewList=new ArrayList<ImageView>();
		delimageViewList.add(iv_del1);
		delimageViewList.add(iv_del2);
		delimageViewList.add(iv_del3);
		//判断界面显示批售还是单售
		uid = BaseApplication.localUserInfo.getID();
		ptype = BaseApplication.localUserInfo.getType();
		LogUtils.Loge("type:", ptype);
		// Only type "4" uses the single price and discount fields; any other value gets the three
		// tiered count/price rows.
		if("4".equals(ptype)){
			relative_single.setVisibility(View.VISIBLE);
			linerar_tradesman.setVisibility(View.GONE);
		}else {
			linerar_tradesman.setVisibility(View.VISIBLE);
			relative_single.setVisibility(View.GONE);
		}
		//批发商图片存放文件夹
		if("1".equals(ptype)){
			// The letter picks the server folder for images; for a type other than 1, 2 or 4,
			// imgtype stays null.
			imgtype="f";
		}else if ("2".equals(ptype)) {
			imgtype = "m";
		}else if("4".equals(ptype)){
			imgtype="p";
		}
		// If no external storage is mounted, initPhotoData returns early and leaves the file Uris
		// null.
		initPhotoData();
		initData();

	}
	
	/**
	 * Fills the unit spinners. Their selected text is appended to the number typed beside them
	 * when the form is submitted.
	 */
	private void initData(){
		/**时间适配器*/
		String[] timeArray = new String[]{"年","月","日"};
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,timeArray);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_month.setAdapter(timeAdapter);
		/**重量适配器*/
		String[] weightArray = new String[]{"Kg","G","Mg","L","Ml"};
		ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,weightArray);
		weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_wight.setAdapter(weightAdapter);
		/**是否含有添加剂适配器*/
		final String[] addArray = new String[]{"有","无"};
		ArrayAdapter<String> foodadpter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,addArray);
		foodadpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_food.setAdapter(foodadpter);
		// Choosing the second option locks the additives field behind a fixed sentence, and
		// onClick turns that sentence back into the short option text. Choosing the first option
		// clears the field so the user types their own.
		sp_food.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if("无".equals(addArray[position])){
					et_food_additives.setText("无添加剂,不可以编辑");
					et_food_additives.setEnabled(false);
				}else {
					et_food_additives.setEnabled(true);
					et_food_additives.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * The publish branch builds strings from every field, checks the tiers (wholesale only), the
	 * image count and the required fields in that order, and stops at the first failure with a
	 * toast.
	 */
	@Override
	public void onClick(View v) {
		String name,desc,category,_price,express_price,invert,kind_one,
				kind_two,kind_three,two_price,
				three_price,standard_number,number,trademark,storage_means,
				producing_area,works_initals,storage_life,wight,food_additives,product_wight;
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.showHideKeyBorad(getCurrentFocus(), false);
			alert();
			break;
		case R.id.tv_contact:
			name=et_name.getText().toString();
			desc=et_desc.getText().toString();
			// The tag is set only when a category is picked in the dialog, so a null tag means no
			// category yet, whatever the TextView shows.
			if (sp_category.getTag() == null) {
				category = null;
			} else {
				category = sp_category.getTag().toString();
			}
			// map_type exists only after the category dialog has loaded; it turns the spinner's
			// display name back into the id that is sent as ptype.
			if(map_type != null && sp_type != null){
				String aa =  sp_type.getSelectedItem().toString();
				type=map_type.get(aa);
			}
			// An empty shipping fee is sent as "0", so it never blocks publishing.
			if(TextUtils.isEmpty(et_express_price.getText())){
				express_price="0";
			}else {
				express_price=et_express_price.getText().toString();
			}
			invert=et_invert.getText().toString();
			standard_number=et_product_standard_number.getText().toString();
			number=et_product_number.getText().toString();
			trademark=et_trademark.getText().toString();
			producing_area=et_producing_area.getText().toString();
			works_initals=et_works_initials.getText().toString();
			storage_means=et_storage_means.getText().toString();
			// The number and the unit spinner text are joined: "12" with the month item gives
			// "12月". An empty number stays empty so the required-field check catches it.
			if(TextUtils.isEmpty(et_storage_life.getText().toString())){
				storage_life="";
			}else {
				storage_life=et_storage_life.getText().toString()+sp_month.getSelectedItem().toString();
			}
			wight=et_product_burdening.getText().toString();
			// Matches the sentence that the additives spinner writes when it locks the field.
			if("无添加剂,不可以编辑".equals(et_food_additives.getText().toString())){
				food_additives="无";
			}else {
				food_additives=et_food_additives.getText().toString();
			}
			// Works like storage_life: "500" with "G" gives "500G".
			if(TextUtils.isEmpty(et_prdouct_wight.getText().toString())){
				product_wight="";
			}else {
				product_wight=et_prdouct_wight.getText().toString()+sp_wight.getSelectedItem().toString();
			}
			/**整合批售价格*/
			kind_one=judgeFlag(et_tradesman_count_kindone,"first");
			// Each kind_* holds the typed tier text when judgeFlag accepts it, or the flag word
			// passed in ("first", "second", "three") when it does not; the checks below rely on
			// that flag word.
			_price=et_tradesman_oneprice.getText().toString();
			kind_two=judgeFlag(et_tradesman_count_kindtwo,"second");
			two_price=et_tradesman_twoprice.getText().toString();
			kind_three=judgeFlag(et_tradesman_count_kindthree,"three");
			three_price=et_tradesman_threeprice.getText().toString();
			// The server flag is "1" only for user type "4" and "0" for every other type.
			String userType;
			if("4".equals(ptype)){
				userType="1";
			}else {
				userType="0";
			}
			// For wholesale users the first tier's price doubles as the product price and no
			// discount is sent.
			if("4".equals(ptype)){
				discount_price=TextUtils.isEmpty(et_discount_price.getText().toString())?"":et_discount_price.getText().toString();
				price = et_price.getText().toString();
			}else{
				price =et_tradesman_oneprice.getText().toString();
				discount_price="";
				LogUtils.Loge("tag:", "商家进来了");
				// A flag word means judgeFlag rejected that row; the first bad row gets the toast
				// and publishing stops.
				if("first".equals(kind_one)){
					Utils.toast(this,"商品件数第一项请规范填写");
					return;
				}else if("second".equals(kind_two)){
					Utils.toast(this,"商品件数第二项请规范填写");
					return;
				}else if("three".equals(kind_three)){
					Utils.toast(this,"商品件数第三件请规范填写");
					return;
				}else {
					// All three rows passed one by one; checkCount then checks that the tiers go
					// up in order.
					String[] temp_s={kind_one,kind_two,kind_three};
					if(!checkCount(temp_s)){
						Utils.toast(this,"商品件数有误，请规范填写");
						return;
					}
				}
			}
			// At least one image is required before any field is checked.
			if(bitmapList.size()!=0){
				// Every text field must be non-empty and a category chosen. The discount and the
				// tier values are not in this list.
				if(category!=null&&!("").equals(name)&&!("").equals(desc)&&!("").equals(invert)&&!("").equals(standard_number)&&
					!("").equals(price)&&!("").equals(number)&&!("").equals(trademark)&&!("").equals(storage_means)&&
					!("").equals(producing_area)&&!("").equals(works_initals)&&!("").equals(storage_life)&&!("").equals(wight)&&
					!("").equals(food_additives)&&!("").equals(product_wight)){
						// Disabling the button stops a second tap from publishing twice while the
						// request is running.
						tv_contact.setText("正在发布…");
						tv_contact.setEnabled(false);
						pd=ProgressDialog.show(Release_product_Activity.this, null, "正在发布…");
						// The server answers with the new product id. "0" or no answer means the
						// product was not saved. Any other id starts one upload per image, and the
						// screen finishes when every image is bound.
						Handler handle=new Handler(){
							@Override
							public void handleMessage(Message msg) {
								// Only message 1 is ever sent to this local Handler, by the save
								// thread below.
								switch (msg.what) {
								case 1:
									_id=(String) msg.obj;
									if(_id!=null&&!"0".equals(_id)){
										// Resets the counter that the binding callbacks compare
										// with bitmapList.size() to decide that all images are
										// done.
										uploaded=0;
										// Uploads start together, one per chosen image, and
										// position m+1 is passed along as pos.
										for(int m=0;m<UriList.size();m++){
										   uploadImg(UriList.get(m),_id,"2",imgtype,m+1);
										}
									}else {
										Utils.toast(Release_product_Activity.this,"服务器正在忙！请稍后再试");
										tv_contact.setText("立即发布");
										tv_contact.setEnabled(true);
										if(pd !=null){
											pd.dismiss();
										}
									}
									break;
								default:
									break;
								}
							}
						};	
					// The network call must not run on the main thread, so the save runs here and
					// hands its reply to the Handler above, which updates the views.
					new Thread(){
						@Override
						public void run() {
							String path=Constants.SERVER+"/mallApp/webpro/savePro.htm?";
							Map<String, String> map=new HashMap<String, String>();
							map.put("rluid", uid);
							map.put("pname", name);
							map.put("pdesc", desc);
							map.put("pcategory", category);
							map.put("ptype", type);
							map.put("price", price);
							map.put("pdisprice", discount_price);
							map.put("pexpress", express_price);
							map.put("pinvert", invert);
							map.put("barcon1", kind_one);
							map.put("barprice1", _price);
							map.put("barcon2", kind_two);
							map.put("barprice2", two_price);
							map.put("barcon3", kind_three);
							map.put("barprice3", three_price);
							map.put("plnum", standard_number);
							map.put("psnum", number);
							map.put("tfname", works_initals);
							map.put("brand", trademark);
							map.put("slife", storage_life);
							map.put("nctent", product_wight);
							map.put("smet", storage_means);
							map.put("pori", producing_area);
							map.put("fadd", food_additives);
							map.put("fing", wight);
							map.put("type", userType);
							LogUtils.Loge("tag:", "map长度："+map.size()+"type:"+ptype);
							LogUtils.Loge("result:", uid+name+desc+category+type+
									"价格："+price+"优惠价格："+discount_price+express_price+
									invert+
									kind_one+_price+kind_two+two_price+kind_three+three_price+standard_number+
									number+works_initals+trademark+storage_life+product_wight
									+storage_means+producing_area+food_additives+wight
									+"用户类型："+userType);
							// The raw reply string becomes the product id; a null or "0" reply is
							// treated as a failed save.
							String data=AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path, map);
							Message msg = handle.obtainMessage(1,data);
							handle.sendMessage(msg);
						}
					}.start();
				}else {
					// Shows one message for the first empty field in this fixed order, even when
					// several are empty.
					if (TextUtils.isEmpty(name)) {
						Utils.toast(Release_product_Activity.this, "请填写商品名称");
					} else if (TextUtils.isEmpty(desc)) {
						Utils.toast(Release_product_Activity.this, "请填写商品描述");
					} else if (TextUtils.isEmpty(price)) {
						Utils.toast(Release_product_Activity.this, "请填写价格");
					}  else if (TextUtils.isEmpty(works_initals)) {
						Utils.toast(Release_product_Activity.this, "请填写厂名");
					} else if (TextUtils.isEmpty(trademark)) {
						Utils.toast(Release_product_Activity.this, "请填写品牌");
					} else if (TextUtils.isEmpty(standard_number)) {
						Utils.toast(Release_product_Activity.this, "请填写生产编号");
					} else if (TextUtils.isEmpty(number)) {
						Utils.toast(Release_product_Activity.this, "请填写产品编号");
					} else if (TextUtils.isEmpty(storage_life)) {
						Utils.toast(Release_product_Activity.this, "请填写保质期");
					}  else if (TextUtils.isEmpty(product_wight)) {
						Utils.toast(Release_product_Activity.this, "请填写净含量");
					}  else if (TextUtils.isEmpty(storage_means)) {
						Utils.toast(Release_product_Activity.this, "请填写储存方法");
					}  else if (TextUtils.isEmpty(producing_area)) {
						Utils.toast(Release_product_Activity.this, "请填写产地");
					} else if (TextUtils.isEmpty(food_additives)) {
						Utils.toast(Release_product_Activity.this, "请填写食品添加剂");
					}  else if (TextUtils.isEmpty(wight)) {
						Utils.toast(Release_product_Activity.this, "请填写食品配料");
					} else if (category == null) {
						Utils.toast(Release_product_Activity.this, "请选择商品分类");
					} else {
						// Reached when every listed field is filled and a category is set, which
						// leaves only the stock field empty.
						Utils.toast(Release_product_Activity.this, "请填写库存");
					}
				}
			}else {
				Utils.toast(Release_product_Activity.this, "请至少添加一张图片");
			}
			break;
		// The large add button always fills slot 0 as a new image.
		case R.id.iv_add_photo:
			tag=0;
			f=1;
			CustomAlertDialog();
			break;
		case R.id.iv_product1:
			tag=0;
			// An existing bitmap in the tapped slot means the new photo replaces it (f=2);
			// otherwise it is added (f=1). chioceParentUri and onActivityResult both read f and
			// tag.
			if(bitmapList.size()>tag&&bitmapList.get(tag)!=null){
				f=2;
			}else {
				f=1;
			}
			CustomAlertDialog();
			break;
		case R.id.iv_product2:
			tag=1;
			if(bitmapList.size()>tag&&bitmapList.get(tag)!=null){
				f=2;
			}else {
				f=1;
			}
			CustomAlertDialog();
			break;
		case R.id.iv_product3:
			tag=2;
			if(bitmapList.size()>tag&&bitmapList.get(tag)!=null){
				f=2;
			}else {
				f=1;
			}
			CustomAlertDialog();
			break;
		case R.id.iv_del1:
			// Removing slot 0 moves the later images left. With 3 images, slot 1 shows the old
			// second image, slot 2 the old third, and slot 3 goes back to the add picture with its
			// delete icon hidden.
			int size1=bitmapList.size();
			if(size1==1){
				bitmapList.remove(0);
				UriList.remove(0);
				iv_product1.setVisibility(View.INVISIBLE);
				iv_del1.setVisibility(View.INVISIBLE);
				iv_product2.setVisibility(View.INVISIBLE);
				iv_add_photo.setVisibility(View.VISIBLE);
			}else if (size1==2) {
				bitmapList.remove(0);
				UriList.remove(0);
				iv_product1.setImageBitmap(bitmapList.get(0));
				iv_product2.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product2.setBackgroundResource(0);
				iv_del2.setVisibility(View.INVISIBLE);
				iv_product3.setVisibility(View.INVISIBLE);
			}else if (size1==3) {
				bitmapList.remove(0);
				UriList.remove(0);
				iv_product1.setImageBitmap(bitmapList.get(0));
				iv_product2.setImageBitmap(bitmapList.get(1));
				iv_product3.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product3.setBackgroundResource(0);
				iv_del3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.iv_del2:
			// Slot 2 can only be removed when at least two images exist; a third image moves into
			// its place.
			int size2=bitmapList.size();
			if(size2==2){
				bitmapList.remove(1);
				UriList.remove(1);
				iv_product2.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product2.setBackgroundResource(0);
				iv_del2.setVisibility(View.INVISIBLE);
				iv_product3.setVisibility(View.INVISIBLE);
			}else if (size2==3) {
				bitmapList.remove(1);
				UriList.remove(1);
				iv_product2.setImageBitmap(bitmapList.get(1));
				iv_product3.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product3.setBackgroundResource(0);
				iv_del3.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.iv_del3:
			// Slot 3 has nothing behind it to move, so it is only removed when all three images
			// exist.
			if(bitmapList.size()==3){
				bitmapList.remove(2);
				UriList.remove(2);
				iv_product3.setImageResource(R.drawable.iv_add_photo_selector);
				iv_product3.setBackgroundResource(0);
				iv_del3.setVisibility(View.INVISIBLE);
			}
			break;
		// The category field is a TextView, so tapping it opens the two-level picker dialog
		// instead of a spinner.
		case R.id.sp_category:
			createCategory();
			break;
		default:
			break;
		}
	}
	/**
	 * 创建parentUri并赋值
	 */
	private void initPhotoData(){
		
		// Without mounted storage the Uris stay null, and the camera result path calls this method
		// again instead of cropping.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Utils.toast(this, "尚未安装SD卡，无法获取图片!");
			return;
		}
		String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取跟目录
		// Each photo slot writes to one of three fixed file names in this folder, so a new photo
		// for a name overwrites the old file.
		parentAddr=mSdCardDir+"/YMYJ_TempPic/";
		parentFile = new File(parentAddr);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// 输出图片文件
		File zoomFile_product1 = new File(parentAddr, "product1.jpg");
		if(!zoomFile_product1.exists()){
			zoomFile_product1 = new File(parentAddr, "product1.jpg");
		}
		File zoomFile_product2 = new File(parentAddr, "product2.jpg");
		if(!zoomFile_product2.exists()){
			zoomFile_product2 = new File(parentAddr, "product2.jpg");
		}
		File zoomFile_product3 = new File(parentAddr, "product3.jpg");
		if(!zoomFile_product3.exists()){
			zoomFile_product3 = new File(parentAddr, "product3.jpg");
		}
		// chioceParentUri later reads the digit before ".jpg" in these Uris to know which file a
		// slot uses.
		parentUri1 = Uri.fromFile(zoomFile_product1);
		parentUri2 = Uri.fromFile(zoomFile_product2);
		parentUri3 = Uri.fromFile(zoomFile_product3);
	}
	/** 从相册中获取图片 */
	public void gallery() {
		// The picked image is not used directly; onActivityResult sends its Uri to crop, which
		// writes the result to a temp file.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);// 选择图片
		intent.setDataAndType(tempUri, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**  * 打开相机 */
	public void camera() {
		// The photo is written straight to the file that chioceParentUri chooses, and the same Uri
		// is stored in tempUri for the crop step.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The chosen file depends on UriList, f and tag, and none of those change before the crop,
		// so crop chooses the same file and its output replaces the raw photo.
		chioceParentUri(intent);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Runs the platform crop action on the image and sends the cropped file to the output Uri,
		// not back in the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Because no bitmap comes back in the Intent, the result is read from tempUri after
		// PHOTO_REQUEST_CUT returns.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // 不做人脸识别
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		// Sets tempUri and EXTRA_OUTPUT to the slot's temp file, so the crop output lands where
		// the upload later reads it.
		chioceParentUri(intent);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	/**
	 * Activity返回回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the lists and slots stay unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_GALLERY:
				// Gallery results carry the picked image's Uri, which goes to crop; the camera has
				// already written its file, so that branch crops tempUri.
				if (data != null)
					crop(data.getData());
				break;
			case PHOTO_REQUEST_CAREMA:
				if(parentUri1==null){
					initPhotoData();
				}else{
					crop(tempUri);
				}
				break;
			case PHOTO_REQUEST_CUT:
				if (data != null) {
					// Reads the crop output from tempUri and shrinks it toward the 600 limit
					// passed to compressImage.
					Bitmap bitmap = Utils.getBitmapFromUri(tempUri, this);
					bitmap = Utils.compressImage(bitmap, 600f);//压缩后小于600k
					/**对应这个角标存进UriList还是add新的*/
					if(bitmapList.size()>tag&&bitmapList.get(tag)!=null){
						bitmapList.set(tag, bitmap);
						UriList.set(tag, tempUri);
						f=2;
					}else {
						bitmapList.add(tag, bitmap);
						UriList.add(tag, tempUri);
						f=1;
						
					}
					// The slot shows the image on a white background, its delete icon appears, and
					// the large add button is hidden.
					imageViewList.get(tag).setImageBitmap(bitmap);
					imageViewList.get(tag).setBackgroundColor(getResources().getColor(R.color.white));
					imageViewList.get(tag).setVisibility(View.VISIBLE);
					delimageViewList.get(tag).setVisibility(View.VISIBLE);
					iv_add_photo.setVisibility(View.INVISIBLE);
					// Reveals the next empty slot so a further image can be added, up to the third
					// slot.
					if(tag<imageViewList.size()-1){
						imageViewList.get(tag+1).setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 向服务器上传对应商品的图片
	 * @param uri */
	private void uploadImg(final Uri uri,final String _id, final String type, final String imgtype,final int pos) {
        // Runs in two steps: a multipart upload of the file, whose reply is the stored image name,
        // then a binding request that attaches that name to product _id. Each image runs its own
        // chain, and any failure asks the server to delete the product and its images.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        // Reads the file from the local Uri's path, which is one of the temp files written by the
        // camera or crop.
        params.addBodyParameter("file",new File(uri.getPath()));
        String path=Constants.SERVER+"/mallApp/UploadImage?type="+type;
        http.send(HttpRequest.HttpMethod.POST, path,
        		params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                       // The upload's reply text is taken as the stored image name
                                       // and used in the binding request.
                                       final String imageName=responseInfo.result.toString();
										new Thread(new Runnable() {
											@Override
											public void run() {
												String url=Constants.SERVER+"/mallApp/upload/image.htm?";
												Map<String, String> m=new HashMap<String, String>();
												m.put("objId", _id);
												m.put("type", type);
												m.put("imgtype", imgtype);
												m.put("imageName", imageName);
												String result=AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(url, m);
												// Only the reply "SUCCESS", in any letter case,
												// counts as a bound image.
												if("SUCCESS".equalsIgnoreCase(result)){
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// The counter is raised inside runOnUiThread, so
															// every upload's callback increments it on the main
															// thread and none of them race on it. Example with 3
															// images: the text goes 1/3, 2/3, then the third
															// sees 3 == 3 and closes the screen.
															tv_contact.setText("正在发布…"+(++uploaded)+"/"+bitmapList.size());
															// The last image bound closes the screen.
															if(uploaded==bitmapList.size()){
																tv_contact.setText("发布成功");
																tv_contact.setEnabled(true);
																Utils.toast(Release_product_Activity.this, "发布成功");
																if(pd != null){
																	pd.dismiss();											
																}
																finish();
									                        }
														}
													});
												}else {
													// On a failed binding, the product and its stored
													// images are deleted on the server and the button
													// comes back for a retry.
													final String path=Constants.SERVER+"/mallApp/webpro/delProById.htm?pid="+_id;
													final String srcPath=Constants.SERVER+"/mallApp/image/delImage.htm?";
													final Map<String, String> map=new HashMap<String, String>();
													map.put("pid", _id);
													map.put("type", imgtype);
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															Utils.toast(Release_product_Activity.this, "发布商品失败，请稍后再试");
															Utils.delPid(path);
															Utils.delServicePhoto(srcPath, map);
															tv_contact.setText("立即发布");
															tv_contact.setEnabled(true);
									                     }
													});
													if(pd != null ){
														pd.dismiss();														
													}
												}
											}
										}).start();
                    }
                    
                    @Override
                    public void onFailure(HttpException error, String msg) {                      
						// A failed file upload follows the same path as a failed binding: delete
						// the product and its images on the server, show a toast and enable the
						// button again.
						String path=Constants.SERVER+"/mallApp/webpro/delProById.htm?pid="+_id;
						String srcPath=Constants.SERVER+"/mallApp/image/delImage.htm?";
						Map<String, String> map=new HashMap<String, String>();
						map.put("pid", _id);
						map.put("type", imgtype);
						Utils.toast(Release_product_Activity.this, "发布商品失败，请稍后再试");
						Utils.delPid(path);
						Utils.delServicePhoto(srcPath, map);
						tv_contact.setText("立即发布");
						tv_contact.setEnabled(true);
                        if(pd != null ){
							pd.dismiss();					
						}
                    }
                });	
    }
	/**屏幕按键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes to alert; repeats and other keys go to the default
		// handling.
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {// KeyEvent.KEYCODE_BACK是否为返回的本身键盘
			alert();
			return flag;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 拦截返回键
	 */
	public void alert() {
		// With at least one image chosen, the user must confirm before leaving; with none, the
		// screen closes at once with the slide animation.
		if(bitmapList.size()!=0&&bitmapList!=null){
			Utils.showDialog(this, "提示", "是否退出编辑发布商品？",
					new ShowDialogInterface() {

						@Override
						public void setEnsureButton() {
							finish();
							overridePendingTransition(R.anim.activity_in_leftright,
									R.anim.activity_out_leftright);
						}

						@Override
						public void setCancleButton() {

						}
					});
			return;
		}
		finish();
		overridePendingTransition(R.anim.activity_in_leftright,
				R.anim.activity_out_leftright);
	}
	
	/**
	 * 判断是否符合规范更新价格
	 * @param et EditText
	 * @param s 标识
	 * @return
	 */
	public String judgeFlag(EditText et,String s){
		// Accepts "a-b" with two numbers where a < b (for example "5-10"), or a plain number.
		// Anything else, such as "10-5", "5-5", "5-" or "abc", returns the flag word s. Empty text
		// matches the digits pattern and comes back as "".
		String temp=et.getText().toString().trim();
		if(temp.contains("-")){
			String str[]=temp.split("-");
			// Split gives two parts only for one dash with text on both sides; "5-" gives one part
			// and falls to the flag.
			if(str.length==2&&!str[0].equals("")&&str[0].matches("^[0-9]*$")&&
					str[1].matches("^[0-9]*$")&&Integer.parseInt(str[0])<=Integer.parseInt(str[1])
					&&!(Integer.parseInt(str[0])==Integer.parseInt(str[1]))){
					s=temp;
				}
		}else {
			// The pattern allows zero digits, so an empty field passes here and is rejected later
			// by checkCount.
			if(temp.matches("^[0-9]*$")){
				s=temp;
			}
		}
		return s;
	}
	/**
	 * Checks that the three tiers go up in order. Range tiers must not overlap: "1-5", "5-10",
	 * "10-20" pass, while "1-5", "3-10", ... fails because 3 < 5.
	 */
	public synchronized boolean checkCount(String[] temp){
		// Only the end of the first and third ranges and the start of the second are checked
		// against their neighbours; the start of the first and the end of the third are not
		// compared.
		if(temp[0].contains("-")&&temp[1].contains("-")&&temp[2].contains("-")){
			int tag1=Integer.parseInt(temp[0].split("-")[1]);
			int tag2=Integer.parseInt(temp[1].split("-")[0]);
			int tag3=Integer.parseInt(temp[1].split("-")[1]);
			int tag4=Integer.parseInt(temp[2].split("-")[0]);
			if(tag2<tag1||tag4<tag3){
				return false;
			}
		}else {
			// If any tier is not a range, all three must be non-empty plain numbers that do not go
			// down: "1", "5", "10" pass and "5", "1", "10" fail. A mix of ranges and numbers
			// fails.
			if(TextUtils.isEmpty(temp[0])||TextUtils.isEmpty(temp[1])||TextUtils.isEmpty(temp[2])){
				return false ;
			}
			if(temp[0].matches("^[0-9]*$")&&temp[1].matches("^[0-9]*$")
					&&temp[2].matches("^[0-9]*$")){
				int t1=Integer.parseInt(temp[0]);
				int t2=Integer.parseInt(temp[1]);
				int t3=Integer.parseInt(temp[2]);
				if(t1>t2||t2>t3){
					return false;
				}
			}else {
				return false;
			}
		}
		
		return true;
	}
	/**
	 * 自定义Dialog
	 */
	private void CustomAlertDialog() {
		// The dialog is two thirds of the screen width: 1080 pixels gives 720.
		int width = Utils.getScreenWidth(this) * 4 / 6;
		View view = getLayoutInflater().inflate(
				R.layout.alert_dialog_photo_or_camera, null);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		Builder builder = new AlertDialog.Builder(this);
		// This local dialog hides the field of the same name, so opening the photo chooser leaves
		// the category dialog field as it was.
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);
		mAlertDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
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
	 * 创建分类选择框
	 */
	public void createCategory() {

		// 填充布局
		View layout = LayoutInflater.from(this).inflate(R.layout.list_category,
				null); // 用于管理布局的一个控件
		// Builds the picker and starts loading the first level. A tap on the first list fetches
		// that branch's second level, and a tap on the second list stores the choice. All server
		// replies arrive at the field handle, which fills the lists on the main thread.
		layout.setBackgroundResource(R.color.white);
		lv1 = (ListView) layout.findViewById(R.id.lv1); // 一级菜单
		lv2 = (ListView) layout.findViewById(R.id.lv2); // 二级菜单
		// 创建并显示对话框AlertDialog
		Builder builder = new AlertDialog.Builder(this);
		// lv1 and lv2 are taken from layout, the view that is set as the window content after
		// show, so listeners and adapters apply to the lists the user sees.
		mAlertDialog = builder.create();
		mAlertDialog.setView(getLayoutInflater().inflate(
				R.layout.list_category, null));
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setContentView(layout); // 设置窗口的布局
		window.setLayout(Utils.getScreenWidth(this) * 2 / 3, LayoutParams.WRAP_CONTENT);

		// The reply comes back as message 1, which fills the first list and the type spinner.
		new Thread() {
			@Override
			public void run() {
				String path = Constants.SERVER+"/mallApp/webtype/queryby.htm?";
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path);
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};
		}.start();

		// firstAdapter must exist before this listener fires; it is created when message 1
		// arrives, which happens before any row can be tapped.
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 改变条目背景颜色
				firstLevelAdapter.changeItemColor(view);
				// Remembers the chosen branch so message 2 can use it as the category when it has
				// no children.
				menuId = firstLevelList.get(position)[0];
				firstLevelContent = firstLevelList.get(position)[1];
				new Thread(new Runnable() {
					@Override
					public void run() {
						String path = Constants.SERVER+"/mallApp/webtype/ptid.htm?tid="
								+ menuId;
						String data = AsynExcuteFactory.getNetWorkerInstance()
								.getJsonData(path);
						Message msg = handle.obtainMessage(2, data);
						handle.sendMessage(msg);
					}
				}).start();
			}
		});
		// A child choice writes both the name shown and the id in the tag; onClick reads only the
		// tag.
		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String content = secondLevelList.get(position)[1];
				String secondId = secondLevelList.get(position)[0];
				sp_category.setText(content);
				sp_category.setTag(secondId);
				mAlertDialog.dismiss();
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = Constants.SERVER+"/mallApp/webtype/queryby.htm?";
				String data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
				
			}
		}).start();
	}

	/**
	 * Created when the activity object is built on the main thread, so messages from the worker
	 * threads are handled where views can be changed. The local Handler inside onClick has the
	 * same name, but this field is the one createCategory uses.
	 */
	final Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String data = (String) msg.obj;
				// getTypeInfo returns a list of maps; index 0 maps category names to ids and index
				// 1 maps type names to ids. A null or empty result leaves the dialog empty.
				list = AsynExcuteFactory.getNetWorkerInstance().getTypeInfo(
						data);
				if(list == null || list.size() ==0){
					 return;  
				}else {
					map_category = list.get(0);
					map_type = list.get(1);
					map_category = list.get(0);
					// 一级分类
					firstLevelList = new ArrayList<String[]>();
					// Each entry turns into {id, name}: key "K" with value "7" becomes {"7", "K"},
					// so [0] is the id and [1] is the name shown.
					Set<Entry<String, String>> set =  map_category.entrySet();
					for(final Map.Entry<String,String> entry: set){
						String[] s = new String[]{entry.getValue(),entry.getKey()};
						firstLevelList.add(s);
					}
					showLevel1(firstLevelList);
					
					// 类型
					String[] list_type =  map_type.keySet().toArray(new String[]{});
					// The spinner shows the type names; at submit the selected name is looked up
					// in map_type to get its id.
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Release_product_Activity.this,android.R.layout.simple_spinner_item,list_type);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_type.setAdapter(adapter2);
				}
				break;
			case 2:
				// Rows of the second list have the same {id, name} shape, read at [0] and [1] in
				// the lv2 listener.
				String secondData = (String) msg.obj;
				secondLevelList = AsynExcuteFactory.getNetWorkerInstance()
						.getSecondTypeInfo(secondData);
				showLevel2(secondLevelList);
				// A branch with no children is a valid choice in itself, so the first-level name
				// and id are stored and the dialog closes.
				if(secondLevelList.size()==0){
					sp_category.setText(firstLevelContent);
					sp_category.setTag(menuId);
					mAlertDialog.dismiss();
				}
				break;
			default:
			}
		}
	};

	/*
	 * 点击空白处收起软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumed, so tapping empty space hides the
		// keyboard from the focused field.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			break;
	    
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A new adapter is made on each load and attached to the list of the dialog opened most
	 * recently.
	 */
	public void showLevel1(List<String[]> firstLevelList) {
			firstLevelAdapter = new FirstLevelAdapter(Release_product_Activity.this, firstLevelList);
			lv1.setAdapter(firstLevelAdapter);
	}

	public void showLevel2(List<String[]> secondLevelList) {
		secondLevelAdapter = new SecondLevelAdapter(Release_product_Activity.this, secondLevelList);
		lv2.setAdapter(secondLevelAdapter);
	}
	/**
	 * Every callback is empty, so attaching this watcher changes no text.
	 */
	class MyControl implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
	
	/**
	 * 存储位置不一样
	 * @param intent
	 */
	private void chioceParentUri(Intent intent){
		// Chooses which of the three temp files the next camera or crop result goes to. For a new
		// image (f==1) it takes a file number not yet used; for a replacement (f==2) it reuses the
		// file already held by slot tag.
		List<String> orderList=new ArrayList<String>();
		for(int i=0;i<UriList.size();i++){
			String path=UriList.get(i).toString();
			// Takes the one character before ".jpg": ".../product3.jpg" gives "3".
			String index=path.substring(path.length()-5,path.length()-4);
			orderList.add(index);
		}
		// Adding: with no images it uses file 1; with one image it uses file 2 if file 1 is taken,
		// else file 1. With two images the first free number wins: ["1","3"] gives file 2,
		// ["3","2"] gives file 1.
		if(f==1){
			if(orderList.size()==0){
				tempUri=parentUri1;
				intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
			}else if (orderList.size()==1) {
				if("1".equals(orderList.get(0))){
					tempUri=parentUri2;
					intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
				}else {
					tempUri=parentUri1;
					intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
				}
			}else if (orderList.size()==2) {
				// The first stored file decides the case and the second picks which number is
				// still free.
				if("1".equals(orderList.get(0))){
					if("2".equals(orderList.get(1))){
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
					}else {
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}
				}
				if("2".equals(orderList.get(0))){
					if("1".equals(orderList.get(1))){
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);	
					}else {
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}
				}
				if("3".equals(orderList.get(0))){
					if("1".equals(orderList.get(1))){
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}else {
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}
				}
			}
		}else {
			// Replacing: the file of the image in slot tag is reused, so the new crop overwrites
			// its old file. Example: tag 1 and order ["3","1"] gives file 1.
			if(orderList.size()==1){
				if("1".equals(orderList.get(0))){
					tempUri=parentUri1;
					intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
				}else if("2".equals(orderList.get(0))){
					tempUri=parentUri2;
					intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
				}else {
					tempUri=parentUri3;
					intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
				}
			}else if(orderList.size()==2) {
				// With two images, tag 0 reads the first entry and any other tag reads the second.
				if(tag==0){
					if("1".equals(orderList.get(0))){
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}else if("2".equals(orderList.get(0))){
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}else {
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
					}
				}else {
					if("1".equals(orderList.get(1))){
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}else if("2".equals(orderList.get(1))){
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}else {
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
					}
				}
			} else {
				if(tag==0){
					if("1".equals(orderList.get(0))){
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}else if("2".equals(orderList.get(0))){
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}else {
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
					}
				}else if (tag==1) {
					if("1".equals(orderList.get(1))){
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}else if("2".equals(orderList.get(1))){
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}else {
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
					}
				}else {
					if("1".equals(orderList.get(2))){
						tempUri=parentUri1;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri1);
					}else if("2".equals(orderList.get(2))){
						tempUri=parentUri2;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri2);
					}else {
						tempUri=parentUri3;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,parentUri3);
					}
				}
				
			}
		}
		
	}
}
