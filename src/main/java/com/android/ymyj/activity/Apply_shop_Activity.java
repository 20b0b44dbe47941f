/*
 * Runs one screen for a merchant application, in four modes chosen in onCreate from the launching
 * intent: a read-only view of an approved merchant with a call button, a blank form, a read-only
 * pending form, and a prefilled form for re-applying after a rejection. On submit, the form data
 * is posted on a worker thread and a Handler brings the reply back to the UI thread. If the reply
 * is non-empty, the logo and business-licence images are uploaded in parallel, and a synchronized
 * counter finishes the screen once both are registered. Images come from the gallery or the
 * camera, then go through the system crop into two fixed temp files. The shared cropimg value
 * decides which of the two files each step uses.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请商家界面
 *
 */
public class Apply_shop_Activity extends Activity implements View.OnClickListener,PopupMenu.OnMenuItemClickListener{

	/**
	 * Id of the logged-in user, read in onCreate. It is sent as the applicant id with the form and
	 * with both image registrations.
	 */
	private String uid;
	/**
	 * Parsed industry reply. Only its first map is used, and that map's keys become the industry
	 * names.
	 */
	private List<Map<String, String>> list;
	private Map<String, String> map_category;
	/**
	 * Industry names offered by the sp_indus dropdown. It stays null until query_indusAndEnsure's
	 * reply arrives, and until then tapping tv_indus does nothing.
	 */
	private String[] list_category;
	/**
	 * Sent as "subtype" with the form: "0" for a first application and "1" for a re-application
	 * after a rejection.
	 */
	private String subtype;
	/**
	 * Guarantee names currently ticked in choiceEnsure. It is null until that dialog is first
	 * opened, and the submit path sends an empty string in that case.
	 */
	private List<String> ensureList;
	/**
	 * Guarantee options loaded from the server; they are the item labels of the multi-choice
	 * dialog.
	 */
	private String[] ensures;
	/**
	 * Screen mode taken from the intent flags: 0 is a new application, 1 is pending review and 2
	 * is re-applying after a rejection.
	 */
	private int _flag = -1;
	/**
	 * Coordinates sent with the form. They are filled by the map screen result (request 100) or
	 * prefilled in mode 2, and otherwise remain null.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Blocking progress dialog shown while the form and the images are being sent. Every success
	 * and failure path dismisses it.
	 */
	private ProgressDialog pd;
	/**
	 * Last selected positions of the industry, nature and physical-store dropdowns, so that
	 * reopening a dropdown preselects the previous choice.
	 */
	private int tag1 = 0;
	private int tag2 = 0;
	private int tag3 = 0;
	/**
	 * Counts images that are both uploaded and registered. It is reset to 0 before the two uploads
	 * start and is only changed through markUploadSuccess.
	 */
	private int uploadSuccessCount = 0;// 已成功上传的图片数
	
	
	private RoundImageView iv_logo;
	private ImageView iv_busincen;
	private EditText et_name;//商家名称
	private EditText et_busno ;//商家注册号
	private EditText et_corper ;//法人
	private EditText et_capital ;//注册资金
	private EditText et_attn ;//联系人
	private EditText et_tel ;//联系电话
	private EditText et_qq ;//商家qq
	private EditText et_wechat ;//商家微信
	private TextView tv_pro ;//省
	private TextView tv_city ;//市
	private TextView tv_address;//详细地址
	private EditText et_desc ;//人气关键字 描述
	private TextView tv_indus;//行业分类
	private TextView tv_type ;//商家类型
	private TextView tv_unit ;//性质
	private TextView tv_flag;//是否有实体店
	private TextView tv_ensure;//优质商家保障
	private Button btn_open_map;
	private Button btn_commit;
	private TextView tv_title;
	private TextView tv_tips;
	private RelativeLayout rl_chioce;
	private Spinner sp_indus;
	private Spinner sp_unit;
	private Spinner sp_flag;
	private TextView address_detail;
	private ScrollView scrollView;
	private ImageView iv_call;
	/**
	 * Merchant record passed in by the caller in modes 1, 2 and 3. It is used only to fill the
	 * views.
	 */
	private FactoryInfo info;

	private ImageView iv_back;
	
	/**
	 * Views must be bound by findView before any branch runs, because every branch writes to them.
	 * The photo temp files are prepared last so that all modes can pick images.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_shop);
		findView();
		uid = BaseApplication.localUserInfo.getID();
		// The intent flags double as the mode number here, so callers must set 0, 1 or 2 with
		// setFlags rather than passing an extra.
		_flag = getIntent().getFlags();
		// The "applyInfo" extra equal to 3 selects the approved-merchant view. The later _flag
		// checks are separate ifs, so they still run after this branch if the flags also equal 1
		// or 2.
		int flag_ = getIntent().getIntExtra("applyInfo", 0);
		//------------------------------------------审核成功后  进入商家详情-------------------------------
		if(flag_==3){
			info = (FactoryInfo) getIntent().getSerializableExtra("factoryInfo");
			tv_title.setText(info.getFname());
			// The logo and the business licence are both loaded from the same /appimg/logo/ folder
			// on the server, using the file names stored in the record.
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getFu_logo(), iv_logo);
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getBusin(), iv_busincen);
		    // The unmasked number is kept for the dialer, while the text field below shows only a
		    // masked copy.
		    final String phone = info.getFu_attn_tel();
			iv_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					call(phone);
				}
			});
			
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
				// Masks the middle four digits. For example, "13812345678" keeps "138" and the
				// part from index 7, "5678", giving "138****5678". A null or too-short number
				// throws, and the catch shows asterisks instead.
				et_tel.setText(info.getFu_attn_tel().substring(0, 3)+"****"+info.getFu_attn_tel().substring(7));   //联系电话 隐藏
			} catch (Exception e) {
				et_tel.setText("***********");
			}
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
			// Removing the compound drawables hides the dropdown arrows, because these fields
			// cannot be changed in this mode.
			tv_indus.setCompoundDrawables(null, null, null, null);
			btn_open_map.setVisibility(View.INVISIBLE);
			tv_type.setText(info.getOem());
			tv_unit.setText(info.getUnit());
			tv_unit.setCompoundDrawables(null, null, null, null);

			tv_flag.setText(info.getflag());
			tv_flag.setCompoundDrawables(null, null, null, null);
			
			tv_ensure.setText("已选择");
			tv_ensure.setCompoundDrawables(null, null, null, null);
			
			btn_open_map.setEnabled(false);
			address_detail.setText("详细地址");
			btn_commit.setVisibility(View.GONE);
			iv_back.setOnClickListener(this);

			// The margins are in pixels and are applied only in this read-only view, replacing
			// whatever layout params the description field had.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(20, 5, 20, 20);
			et_desc.setLayoutParams(layoutParams);
		}

		//-----------------------------------申请商家 界面-----------------------------------------------
		else if(_flag==0){
			// A new application registers the listeners and starts the industry and guarantee
			// queries, so the dropdowns can be filled when tapped.
			subtype = "0";
			query_indusAndEnsure();//查询行业类型
			addListener();
			tv_tips.setVisibility(View.VISIBLE);
		}
		//---------------------------------填写申请信息 之后---------------------------------------------
		if(_flag==1){
			// Pending mode only shows the submitted record. No listeners are added except back,
			// and the commit button is disabled with a waiting label.
			info = (FactoryInfo) getIntent().getSerializableExtra("info");
			tv_title.setText("申请商家（申请中）");
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getFu_logo(), iv_logo);
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getBusin(), iv_busincen);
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
		//-----------------------------------判断审核商家 失败--------------------------------------------------
		if(_flag==2){
			// Re-apply mode is editable like mode 0, but prefilled from the rejected record. The
			// images must still be picked again, because only the bitmaps chosen on this screen
			// pass the submit checks.
			subtype = "1";
			info = (FactoryInfo) getIntent().getSerializableExtra("info");
			query_indusAndEnsure();//查询行业类型
			addListener();
			tv_title.setText("申请商家（申请失败）");
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getFu_logo(), iv_logo);
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getBusin(), iv_busincen);
			tv_tips.setVisibility(View.VISIBLE);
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
			// The stored coordinates are reused, so resubmitting without opening the map still
			// sends a location.
			latitude = info.getLat();
			longitude = info.getLon();
			et_desc.setText(info.getDesc());
			tv_indus.setText(info.getFu_indus());
			tv_type.setText(info.getOem());
			tv_unit.setText(info.getUnit());
			tv_flag.setText(info.getflag());
			btn_commit.setText("重新申请");
		}

		//-----------------------------------初始化 图库 相机----------------------------------------------------
		initPhotoData();

	}

	/**
	 * Two-step dialog. The first asks for the action, with the SMS option hidden. Its confirm
	 * opens a second dialog that shows the number. Only if the call option was checked does the
	 * second confirm start the dialer, and ACTION_CALL needs the CALL_PHONE permission.
	 */
	protected void call(final String phone) {
		View inflate = getLayoutInflater().inflate(R.layout.alert_dialog_single_choice, null);
		final RadioButton rb_call_phone = (RadioButton) inflate.findViewById(R.id.rb_call_phone);
		final RadioButton rb_send_sms = (RadioButton) inflate.findViewById(R.id.rb_send_sms);
		rb_send_sms.setVisibility(View.GONE);
		final TextView tv_alert_dialog_cancle = (TextView) inflate.findViewById(R.id.tv_alert_dialog_cancle);
		final TextView tv_alert_dialog_ensure = (TextView) inflate.findViewById(R.id.tv_alert_dialog_ensure);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		// The custom layout is set after show(), so that it replaces the dialog's default content;
		// the window is then sized to two thirds of the screen width.
		mAlertDialog.getWindow().setContentView(inflate);
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this)*2/3, LinearLayout.LayoutParams.WRAP_CONTENT);

		tv_alert_dialog_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		tv_alert_dialog_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				View inflate = getLayoutInflater().inflate(R.layout.alert_dialog, null);
				final TextView tv_alert_dialog_content = (TextView) inflate.findViewById(R.id.tv_alert_dialog_content);
				final TextView tv_alert_dialog_cancle = (TextView) inflate.findViewById(R.id.tv_alert_dialog_cancle);
				final TextView tv_alert_dialog_ensure = (TextView) inflate.findViewById(R.id.tv_alert_dialog_ensure);
				AlertDialog.Builder builder = new AlertDialog.Builder(Apply_shop_Activity.this);
				final AlertDialog mAlertDialog1 = builder.create();
				mAlertDialog1.show();
				mAlertDialog1.getWindow().setContentView(inflate);
				mAlertDialog1.getWindow().setLayout(Utils.getScreenWidth(Apply_shop_Activity.this)*2/3, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv_alert_dialog_content.setText(phone);

				// The check is read once, when the second dialog opens. If the call option was not
				// checked, the second confirm gets no listener and does nothing.
				if(rb_call_phone.isChecked()){
					tv_alert_dialog_ensure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Uri data = Uri.parse("tel:"+phone);
							String action = Intent.ACTION_CALL;
							Intent intent = new Intent(action,data);
							startActivity(intent);
							mAlertDialog1.dismiss();
						}
					});
				}
				tv_alert_dialog_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog1.dismiss();
					}
				});
			}
		});

	}

	private void findView() {
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		iv_call = (ImageView) findViewById(R.id.iv_call);        //拨号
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

		sp_indus = (Spinner) findViewById(R.id.sp_indus);
		sp_unit = (Spinner) findViewById(R.id.sp_unit);
		sp_flag = (Spinner) findViewById(R.id.sp_flag);

	}
	
	/**
	 * Registers the click handlers used by the editable modes 0 and 2. Each dropdown listener
	 * copies the chosen text into its label and remembers the position in tag1, tag2 or tag3.
	 */
	private void addListener(){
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

		
		//-------------------行业类型-----------------------
		sp_indus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				tv_indus.setText(sp_indus.getSelectedItem().toString());
				tag1 = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		//------------------商家性质-------------------------
		sp_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				tv_unit.setText(sp_unit.getSelectedItem().toString());
				tag2 = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		//--------------------是否实体店---------------------------
		sp_flag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				tv_flag.setText(sp_flag.getSelectedItem().toString());
				tag3 = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	/**
	 * Single click handler for the editable form. The tapped view decides the branch, and for the
	 * two images it first records in cropimg which temp file the later gallery, camera and crop
	 * steps must use.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
            overridePendingTransition(R.anim.activity_in_leftright,R.anim.activity_out_leftright);
			break;
		//--------------商标LOGO --------------------------------------------------
		case R.id.iv_logo:
			// "1" routes the picked or captured image to logo.jpg, and "2" below routes it to
			// busincen.jpg.
			cropimg = "1";
			CustomAlertDialog();
			break;
		//-----------营业执照-----------------------------------------------------
		case R.id.iv_busincen:
			cropimg = "2";
			CustomAlertDialog();
			break;
		//--------------行业-------------------------------------------------
		case R.id.tv_indus:
			// The industry list arrives asynchronously, so a tap before the reply is ignored.
			if(list_category == null){
				break;
			}
			ArrayAdapter<String> sp_indus_adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list_category);
			sp_indus_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_indus.setAdapter(sp_indus_adapter);
			// The adapter is rebuilt on every tap. The dropdown is opened by performClick with the
			// last chosen position preselected, and its listener then writes the pick into
			// tv_indus.
			sp_indus.setSelection(tag1, true);
			sp_indus.performClick();
			break;
		//------------------省市选择--------------------------------------------------------------
		case R.id.rl_chioce:
			Intent intent = new Intent(this,UpdateProvinceCityActivity.class);//跳转到省市选择
			// Request 23 is handled in onActivityResult, which splits the returned
			// "provinceAndCity" text into the province and city labels.
			startActivityForResult(intent, 23);
			overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break; 
		//----------------打开地图-----------------------------------------------------------
		case R.id.btn_open_map:
			Intent localIntent = new Intent(this, Map_Activity.class);
			// Flag 2 is passed to the map screen, and its result comes back as request 100.
			localIntent.setFlags(2);
			startActivityForResult(localIntent, 100);
			break;
		//------------------提交申请---------------------------------------------------
		case R.id.btn_commit:
			final String name = et_name.getText().toString().trim();//商家名称
			final String busno = et_busno.getText().toString().trim();//商家注册号
			final String indus = tv_indus.getText().toString().trim();//商家行业类型
			final String unit = tv_unit.getText().toString().trim();//商家性质
			final String flag = tv_flag.getText().toString().trim();//商家是否有实体店
			// Turns the list text into a comma list without brackets or spaces. For example, [A,
			// B] prints as "[A, B]", the substring drops the brackets to give "A, B", and removing
			// spaces gives "A,B". An empty list gives "".
			final String ensure = ensureList==null?"":ensureList.toString().substring(1, ensureList.toString().length()-1).replace(" ", "");//商品保障
			final String corper = et_corper.getText().toString().trim();//法人
			// The optional fields fall back to the text "未填" when left blank, so the server never
			// receives empty values for them.
			final String capital = et_capital.getText().toString().trim().isEmpty()?"未填":et_capital.getText().toString().trim();//注册资金
			final String attn = et_attn.getText().toString().trim().isEmpty()?"未填" :et_attn.getText().toString().trim();//联系人
			final String tel = et_tel.getText().toString().trim();//联系电话
			final String qq = et_qq.getText().toString().trim().isEmpty()?"未填":et_qq.getText().toString().trim();  //企业qq
			final String wechat = et_wechat.getText().toString().trim().isEmpty()?"未填":et_wechat.getText().toString().trim();   //企业微信
			final String pro = tv_pro.getText().toString().trim();//省
			final String city = tv_city.getText().toString().trim();//市

			final String address = tv_address.getText().toString().trim();//详细地址
			final String desc = et_desc.getText().toString().trim().isEmpty()?"未填":et_desc.getText().toString().trim();
			// Checks run in on-screen order, and the first failure shows a toast and stops. The
			// images count only if a bitmap was produced by the crop step on this screen.
			if(bitmapLogo == null){
				if(_flag == 2){
					Utils.toast(this,"请重新上传商家LOGO");
				}else{
					Utils.toast(this,"请上传商家LOGO");
				}
				return;
			}
			if(TextUtils.isEmpty(name)){
				Utils.toast(this,"请填写商家名称");
				return;
			}
			if(bitmapBusincen == null){
				if(_flag == 2){
					Utils.toast(this,"请重新上传营业执照");
				}else{
					Utils.toast(this,"请上传营业执照");
				}
				return;
			}
			if(TextUtils.isEmpty(busno)){
				Utils.toast(this,"请填写注册号");
				return;
			}

			if("请选择".equals(indus)){
				Utils.toast(this,"请选择行业");
				return;
			}
			if("请选择".equals("商家")){
				Utils.toast(this,"请选择商家类型");
				return;
			}
			if("请选择".equals(unit)){
				Utils.toast(this,"请选择商家性质");
				return;
			}
			if("请选择".equals(flag)){
				Utils.toast(this,"请选择实体店");
				return;
			}
			// tv_ensure keeps "请选择" until at least one guarantee is confirmed, so a cancelled or
			// empty choice blocks submission.
			if("请选择".equals(tv_ensure.getText())){
				Utils.toast(this,"请选择商家保障");
				return;
			}
			if(TextUtils.isEmpty(corper)){
				Utils.toast(this,"请填写法人");
				return;
			}
			if(TextUtils.isEmpty(tel)){
				Utils.toast(this,"请填写联系电话");
				return;
			}
			// Only a minimum is enforced: 11 characters or more pass, and fewer are rejected.
			if(tel.length()<11){
				Utils.toast(this, "联系电话长度有误，请检查");
				return;
			}
			if(TextUtils.isEmpty(pro)){
				Utils.toast(this,"请填写省");
				return;
			}

			
			if(TextUtils.isEmpty(address)){
				Utils.toast(this,"请选择详细地址");
				return;
			}
			btn_commit.setText("正在提交…");
			btn_commit.setEnabled(false);
			// The button is disabled before the request starts, so a second tap cannot submit
			// twice. Every failure path re-enables it.
			pd = ProgressDialog.show(this, null, "正在提交…");
			//---------------------上传到网络 ------------------------------------------
			final Handler handle = new Handler(){
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 1:
						final String data = (String) msg.obj;
						if(!TextUtils.isEmpty(data)){
							// A non-empty reply counts as success for the form step. The counter
							// is reset before the two uploads, which then run in parallel: logo as
							// type "1" and licence as type "4".
							uploadSuccessCount = 0;
							//上传logo图片
							uploadImg(parentUri_logo,"1");
							//上传营业执照
							uploadImg(parentUri_busincen,"4");
						}else{
							Utils.toast(Apply_shop_Activity.this, "申请商家失败！请稍后再试");
							btn_commit.setText("提交申请");
							btn_commit.setEnabled(true);
							if(pd != null){
								pd.dismiss();
							}
						}
						break;
					}
				}
			};
			// The form post runs off the UI thread and hands its raw reply to the handler as
			// message 1.
			new Thread(){
				public void run() { 
					String path = Constants.SERVER+"/mallApp/webmuser/uporsa.htm?";
					// Parameters are passed as alternating name and value pairs. mu_type is always
					// "商家", apptype is always "0", and lat and lon may be null if no location was
					// chosen.
					String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path,"rluid", uid,
							"mname", name, "mu_indus", indus, "mu_corper", corper, "mu_capital", capital, "mu_attn", attn, "mu_attn_tel",
							tel, "mu_attn_qq", qq, "mu_attn_wechat", wechat, "mu_type", "商家", "mu_unit", unit,
							"flag", flag, "ensure", ensure, "prov", pro, "city", city, "busno", busno, "descom", desc,
							"subtype",subtype, "apptype","0" , "mu_address", address,"lat",latitude,"lon",longitude);
					Message msg = handle.obtainMessage(1,data);
					handle.sendMessage(msg);
				};
			}.start();
			break;
			
		//---------------商家性质----------------------------------------
		case R.id.tv_unit:
			// Same pattern as the industry dropdown, with a fixed two-item list; the sp_unit
			// listener copies the pick into tv_unit and tag2.
			ArrayAdapter<String> sp_unit_adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,new String[]{"公司","个体"});
			sp_unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_unit.setAdapter(sp_unit_adapter);
			sp_unit.setSelection(tag2, true);
			sp_unit.performClick();
			break;
		//-----------------是否实体店-----------------------------------------------
		case R.id.tv_flag:
			ArrayAdapter<String> sp_flag_adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,new String[]{"有","无"});
			sp_flag_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_flag.setAdapter(sp_flag_adapter);
			sp_flag.setSelection(tag3, true);
			sp_flag.performClick();
			break;
		//--------------优质商家保障------------------------------------------------
		case R.id.tv_ensure:
			choiceEnsure();

			break;
		default:
			break;
		}
	}

	/**
	 * Each opening clears the previous choice, both the list and the label, and the checkboxes
	 * start unticked. The list is updated on every tick, but the label changes only when confirm
	 * is pressed with at least one item.
	 */
	private void choiceEnsure() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择（可多选）");
		ensureList = new ArrayList<String>();
		tv_ensure.setText("请选择");
		builder.setMultiChoiceItems(ensures, null, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,boolean isChecked) {
				if(isChecked){
					ensureList.add(ensures[which]);
				}else{
					ensureList.remove(ensures[which]);
				}
			}
		});
		// The confirm label is attached to the negative button. It only reports the count, and it
		// sets tv_ensure when the count is not zero.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(ensureList.size() ==0){
						Utils.toast(Apply_shop_Activity.this, "暂未选择任何选项");
					}else{
						Utils.toast(Apply_shop_Activity.this, "已选"+ensureList.size()+"项");
						tv_ensure.setText("已选"+ensureList.size()+"项");
					}
				}
			});
			// Cancel leaves tv_ensure at "请选择", so submit stays blocked even if items were ticked
			// in the list.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Utils.toast(Apply_shop_Activity.this, "暂未选择任何选项");
				}
			});
			builder.show();
	}

	//------------------------------------以下是 popupMenu响应事件 ----------------------------------------
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Item ids 1 and 2 start the gallery or the camera, and 3 to 8 write fixed values into the
		// type, nature and store labels. Ids of 9 and above are industry entries.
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
		//-----------商家性质----------
		case 5:
			tv_unit.setText("公司");
			break;
		case 6:
			tv_unit.setText("个体");
			break;
		//---------------是否实体店-----------------
		case 7:
			tv_flag.setText("有");
			break;
		case 8:
			tv_flag.setText("无");
			break;
		default:
			break;
		}
		//更换中文 行业名称
		if(item.getItemId() >= 9){
			// Ids from 9 upward map to industry positions. For example, id 9 selects
			// list_category[0] and id 11 selects list_category[2].
			tv_indus.setText(list_category[item.getItemId()-9]);
		}
		
		// Returning false reports the item as not consumed.
		return false;
	}

	
	/**
	 * One worker thread makes two GET requests in sequence, industries and then guarantees, and
	 * posts each raw reply to the UI-thread handler as message 1 or 2.
	 */
	private void query_indusAndEnsure() {
		 // On an empty or unparsable industry reply the handler returns early, leaving
		 // list_category null, so the industry dropdown stays disabled.
		 final Handler handle = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//查询行业类别
				case 1:
					final String data1 = (String) msg.obj;
					list = AsynExcuteFactory.getNetWorkerInstance().getTypeInfo(data1);
					if(list == null || list.size() == 0){
						return;
					}else{
						map_category = list.get(0);
						list_category = map_category.keySet().toArray(new String[0]);
					}
					break;
				//查询优质商家保障
				case 2:
					final String data2 = (String) msg.obj;
					ensures = AsynExcuteFactory.getNetWorkerInstance().getEnsuresInfo(data2);
					break;

				}
			};
		 };
		new Thread(){
			public void run() { 
				String path1 = Constants.SERVER+"/mallApp/webtype/queryby.htm?";
				final String data1 = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path1);
				final Message msg1 = handle.obtainMessage(1,data1);
				handle.sendMessage(msg1);
				String path2 = Constants.SERVER+"/mallApp/sucrity/query.htm";
				final String data2 = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path2);
				final Message msg2 = handle.obtainMessage(2,data2);
				handle.sendMessage(msg2);
			};
		}.start();
	}

	//--------------------添加照片：相册选图、拍照与裁剪 ----------------------------------
	//所拍摄的图片与裁剪的图片的路径
	private File parentFile;
	/**
	 * Fixed temp file URIs, one for each image. They serve as the camera output, the crop output
	 * and the upload source, so a new pick overwrites the previous file.
	 */
	private Uri parentUri_logo;
	private Uri parentUri_busincen;
	/**
	 * Set only after a successful crop; submission requires both to be non-null.
	 */
	private Bitmap bitmapLogo;
	private Bitmap bitmapBusincen;
	/**照片路径*/
    private String parentAddr;
    /**
     * Request codes for the picture flow: gallery to crop, camera to crop, and crop to decode the
     * bitmap.
     */
    private static final int PHOTO_REQUEST_GALLERY = 0;// 从相册中选择
    private static final int PHOTO_REQUEST_CAREMA = 1;// 从相机中选择
    private static final int PHOTO_REQUEST_CUT = 2;// 结果
    /** 当前选择相册的类型 
     * 	1  表示 logo
     * 	2  表示 营业执照
     * */
    private String cropimg = "-1";

    /**
     * 初始化图片临时文件路径
     */
    private void initPhotoData() {
        // If external storage is not mounted, the method returns before the URIs are set.
        // onActivityResult calls it again if a URI is still null after the camera returns.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Utils.toast(this, "尚未安装SD卡，无法获取图片!");
            return;
        }
        String mSdCardDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // Creates the shared temp folder on external storage, making parent folders as needed,
        // before the file URIs are built in it.
        parentAddr = mSdCardDir + "/YMYJ_TempPic/";
        parentFile = new File(parentAddr);
        if (!parentFile.exists()) {
        	parentFile.mkdirs();
        }
        File zoomFile_logo = new File(parentAddr, "logo.jpg");
        if(!zoomFile_logo.exists()){
        	zoomFile_logo=new File(parentAddr, "logo.jpg");
        }
        File zoomFile_busincen = new File(parentAddr, "busincen.jpg");
        if(!zoomFile_busincen.exists()){
        	zoomFile_busincen=new File(parentAddr, "busincen.jpg");
        }
        // URIs are built from plain file paths, and uploadImg later turns them back into files
        // with getPath.
        parentUri_logo = Uri.fromFile(zoomFile_logo);//logo 临时本地图片Uri
        parentUri_busincen = Uri.fromFile(zoomFile_busincen);//营业执照的临时本地图片Uri
        
    }
    /**
     * 从相册获取
     */
    public void gallery() {
        // Opens a content picker limited to images. The chosen image's URI comes back in the
        // result data and is passed on to crop.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if("1".equals(cropimg)){
        	intent.setDataAndType(parentUri_logo, "image/*");
        }else{
        	intent.setDataAndType(parentUri_busincen, "image/*");
        }
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);    
    }
    /**
     * 从相机获取
     */
    public void camera() {
        // The camera writes the full photo straight into the temp file chosen by cropimg, so the
        // result needs no data and crop reads that file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if("1".equals(cropimg)){
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_logo);
        }else{
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_busincen);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }
    /**
     * 剪切图片
     * 
     * @param uri
     */
    private void crop(Uri uri) {

        // Uses the camera app's crop action with return-data false. The cropped JPEG is written to
        // the temp file chosen by cropimg, instead of being returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        "1".equals(cropimg);
        "2".equals(cropimg);
        
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);//取消人脸识别
        intent.putExtra("scale", true);  
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if("1".equals(cropimg)){
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_logo);//文件的输出的地址
        }else{
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, parentUri_busincen);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Routes each picture result to the next step, and also handles the province (23) and map
     * (100) results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从相册获取
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            // The gallery result carries the chosen image's URI, and that image is cropped into
            // the temp file.
            if (data != null) {
                Uri newUri = data.getData();// 获取所选图片在相册的存放路径
                crop(newUri);
            }
        }
        // 从相机获取
        else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
        	// After the camera, the temp file that now holds the photo is cropped in place.
        	if("1".equals(cropimg)){
	            if (parentUri_logo == null) {
	                initPhotoData();
	                crop(parentUri_logo);
	            } else {
	                crop(parentUri_logo);
	            }
        	}else{
        		if (parentUri_busincen == null) {
        			initPhotoData();
        			crop(parentUri_busincen);
        		} else {
        			crop(parentUri_busincen);
        		}
        	}
        }
        // 剪切出图片
        else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
            // After the crop, the bitmap is decoded from the temp file and stored. This is what
            // the submit checks and the image views use.
            if (data != null) {
            	if("1".equals(cropimg)){
            		Bitmap bp = Utils.getBitmapFromUri(parentUri_logo, this);
            		bitmapLogo = bp;
            		iv_logo.setImageBitmap(bp);
            	}
            	if("2".equals(cropimg)){
            		Bitmap bp = Utils.getBitmapFromUri(parentUri_busincen, this);
            		bitmapBusincen = bp;
            		iv_busincen.setImageBitmap(bp);
            	}
            }
        }else if (requestCode == 23) {
        	scrollView.fullScroll(ScrollView.FOCUS_DOWN);  
    			// A non-empty "back" extra means the user went back without choosing. Otherwise
    			// the text is split on a space. For example, "广东省 广州市" gives "广东" and "广州", and a
    			// missing second part makes the city empty.
    			if(TextUtils.isEmpty(data.getStringExtra("back"))){
					String[] str = data.getStringExtra("provinceAndCity").split(" ");
					tv_pro.setText(str[0].replaceAll("省", ""));
					try {
						tv_city.setText(str[1].replaceAll("市", ""));
					} catch (Exception e) {
						tv_city.setText("");
					}
    			}
		}else if(requestCode == 100){
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);  
			// The map screen returns three strings: the address text, the latitude and the
			// longitude, in that order.
			String[] result = data.getStringArrayExtra("result");
			//得到手动选择的地址
			String addressDetail = result[0];
			tv_address.setText(addressDetail);
			
			latitude = result[1];
			longitude = result[2];
		}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
	 * 上传图片，成功后登记图片信息
	 * @param uri  图片文件的Uri
	 * @param type 图片类型
	 */
	private void uploadImg(Uri uri,final String type) {
		// Sends one image file as a multipart POST. The returned file name is then registered
		// against the user and image type on a worker thread, and the shared counter decides when
		// both images are done.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		// The file is read from the URI's path, so this works only with the file URIs built by
		// initPhotoData.
		params.addBodyParameter("file", new File(uri.getPath()));     //上传二进制流文件
	    String path = Constants.SERVER+"/mallApp/UploadImage?type="+type;
	    
	    http.send(HttpRequest.HttpMethod.POST,path,params,//请求路径，serlvet名称
	            new RequestCallBack<String>() {
	                @Override
	                public void onSuccess(ResponseInfo<String> responseInfo) {
	                    // The upload reply body is taken as the stored image name.
	                    final String imageName = responseInfo.result.toString();
	                    //---上传后 返回的是 图片名字  ------
	                    new Thread(new Runnable() {
	    					@Override
	    					public void run() {
	    						String url = Constants.SERVER+"/mallApp/upload/image.htm?";
	    						Map<String, String> m = new HashMap<String,String>();
	    						m.put("objId",uid);           //用户 id
	    						m.put("type", type);          //图片类型
	    						m.put("imgtype", "");         //手机 图片类型 为空 处理
	    						m.put("imageName", imageName);  //上传后 图片的名字
	    						// The registration call runs on this worker thread. Only the reply
	    						// "SUCCESS", in any letter case, counts.
	    						String result = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(url, m);
	    						// Both uploads run at once, so only the second registration to
	    						// succeed reaches a count of 2. That one shows the success message
	    						// and finishes the screen.
	    						if("SUCCESS".equalsIgnoreCase(result)){
	    							if(markUploadSuccess()){
	    								runOnUiThread(new Runnable() {
	    									@Override
	    									public void run() {
	    										Utils.toast(Apply_shop_Activity.this, "申请成功！请等待审核");
	    										btn_commit.setText("申请成功！");
	    				    					btn_commit.setEnabled(true);
	    									}
	    								});
	    				    			if(pd != null){
	    				    				pd.dismiss();
	    				    			}
	    				    			finish();
	    							}
	    						}else{
	    							// If registration fails, the created merchant and all its data
	    							// are removed on the server, and the button is re-enabled so
	    							// the user can try again.
	    							final String path = Constants.SERVER+"/mallApp/webmuser/delMuser.htm?rluid="+uid; 
	    							runOnUiThread(new Runnable() {
	    								@Override
	    								public void run() {
	    									Utils.toast(Apply_shop_Activity.this, "申请商家失败！请稍后再试");
	    									btn_commit.setText("提交申请");
	    									btn_commit.setEnabled(true);
	    									Utils.delPid(path); //删除生成的PID
	    								}
	    							});
	    							final String _path = Constants.SERVER+"/mallApp/webmain/delUserSrc.htm?"; //删除生成的PID+所有商家资料
	    	    					AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(_path,"rluid",uid);//删除
	    							if(pd != null){
	    								pd.dismiss();
	    							}
	    						}
	    					}
	    				}).start();
	                }

	                @Override
	                public void onFailure(HttpException error, String msg) {
	                	// If the upload itself fails, the same cleanup runs: delPid with the
	                	// user's id, then the delUserSrc call on a new thread. The button is
	                	// restored so the user can try again.
	                	String path = Constants.SERVER+"/mallApp/webmuser/delMuser.htm?rluid="+uid; 
    					Utils.delPid(path); //删除生成的PID   
    					new Thread(){
    						public void run() {
    							String path = Constants.SERVER+"/mallApp/webmain/delUserSrc.htm?"; //删除生成的PID+所有商家资料
    	    					AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path,"rluid",uid);//删除
    						};
    					}.start();
    					Utils.toast(Apply_shop_Activity.this, "申请厂商失败！请稍后再试");
    					btn_commit.setText("提交申请");
    					btn_commit.setEnabled(true);
    	    			if(pd != null){
    	    				pd.dismiss();
    	    			}
	                }
	    	});
	}
	
	// 记录一张图片上传成功，两张都成功时返回true
	private synchronized boolean markUploadSuccess() {
		// Synchronized because the two registration threads can finish at the same moment. Without
		// it, both might read 1 and neither would see 2.
		uploadSuccessCount++;
		return uploadSuccessCount == 2;
	}

    /**
     * Lets the user pick the image source for the view that set cropimg. Each choice dismisses the
     * dialog and starts the gallery or camera flow.
     */
    private void CustomAlertDialog() {

		View inflate = getLayoutInflater().inflate(R.layout.alert_dialog_photo_or_camera, null);

		final TextView tv_photo = (TextView) inflate.findViewById(R.id.tv_photo);
		final TextView tv_camera = (TextView) inflate.findViewById(R.id.tv_camera);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		// The content is set after show() and the width is set to four sixths of the screen, as in
		// the other dialogs on this screen.
		mAlertDialog.getWindow().setContentView(inflate);
		mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this)*4/6, LinearLayout.LayoutParams.WRAP_CONTENT);
		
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
