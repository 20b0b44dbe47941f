/*
 * Shows one factory product's details. onCreate reads the shop id and product id from the
 * launching Intent, a background thread posts them to the server, and a main-thread Handler parses
 * the reply into info_detail and fills the text views, the image gallery and the collection
 * checkbox. Once loaded, info_detail drives every click action: calling or texting the seller,
 * saving or removing a favourite and adding to the cart in local SQLite tables, and opening the
 * buy popup. The gallery turns its pages on a scheduled executor that starts on load, on resume
 * and on touch release, and stops on pause and on any other touch.
 */
package com.android.ymyj.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Factory_or_shop_product_details_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.fragment.Fragment_factory_or_business1;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Factory_product_details_Activity extends ShareActivity implements OnClickListener,OnPageChangeListener{
	
	private ImageView iv_back;//返回
	private ImageView iv_cart;//购物车
	private ImageView iv_share;//分享
	private ImageView iv_call_phone;
	
	private TextView tv_product_name;//商品名称
	private TextView tv_product_desc;//商品描述
	private TextView tv_price;//价格
	private TextView tv_express;//邮费
	private TextView tv_product_details_address;//商家地址
	private TextView tv_complete_numble;//成交笔数
	private TextView tv_evaluation_numble;//评价笔数
	private CheckBox cb_collection;//收藏
	
	private TextView text_number;//批号
	private TextView text_product_number;//货号
	private TextView text_et_works_initials;//生厂
	private TextView text_et_trademark;//商标
	private TextView text_storage_life;//保质期
	private TextView text_prdouct_wight;//产品规格
	private TextView text_et_storage_means;//保存方式
	private TextView text_producing_area;//原产地
	private TextView text_food_additives;//食品添加剂
	private TextView text_product_burdening;//产品配料
	
	private RelativeLayout rl_group_buy;
	private LinearLayout linear_layout;
	private TextView tv_join_shopping_cart;
	private TextView tv_order_now;
	
	private ViewPager mViewPager;
	private ScheduledExecutorService scheduledExecutorService;
	private SlideShowTask sLideShowTask;//自动轮播
	/**
	 * Both intervals are in seconds: after startPlay the first page turn comes 3 s later, then one
	 * every 3 s.
	 */
	private static final int TIME_INTERVAL = 3;  // 轮播间隔时间
	private static final int TIME_DELAY = 3;// 滑动后自动播放延迟时间
	/**
	 * Gallery page index. It is written by SlideShowTask on the executor thread and by
	 * onPageSelected on the main thread. Pages 0 and images.length+1 are wrap-around pages, so
	 * real images sit at 1..images.length.
	 */
	private int currentItem = 0;// 当前页面
	private LinearLayout dotlayout;//点的容器
	
	/**
	 * Assigned only inside find_collection, which runs when the product reply is handled; the
	 * collection and cart clicks use it afterwards.
	 */
	private MyDBOpenHelper helper;
	/**
	 * Holds "-1" when no user is logged in, and the clicks below test for that value.
	 */
	private String userId;
	private String uid;
	private String pid;
	/**
	 * The SMS text built in the confirm dialog, kept in a field so the later send listener can
	 * read it.
	 */
	private String msg;
	
	/**
	 * Built during field initialisation on the main thread, so setCurrentItem runs there even
	 * though SlideShowTask posts from the executor thread; the message carries nothing, and the
	 * target page is read from currentItem.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(currentItem);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factory_product_details_activity);
		findView();
		addListener();
		// The "-1" fallback keeps later SQL arguments and equality checks from getting a null user
		// id.
		userId = BaseApplication.localUserInfo.getID() == null ? "-1" : BaseApplication.localUserInfo.getID();
		
		Intent intent = getIntent();
		// uid is the owning shop's id, sent to the server and compared with userId to stop users
		// buying their own product; pid identifies the product in the server request and in both
		// local tables.
		uid = intent.getStringExtra("id");
		pid = intent.getStringExtra("id2");
		
		initData();
		
		mViewPager.setOnPageChangeListener(this);
		// The touch listener pauses autoplay while a finger is down and restarts it on release.
		mViewPager.setOnTouchListener(new mViewPagerOnTouchListener());
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_desc = (TextView) findViewById(R.id.tv_product_desc);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_express = (TextView) findViewById(R.id.tv_express);
		
		text_number = (TextView) findViewById(R.id.text_number);
		text_product_number = (TextView) findViewById(R.id.text_product_number);
		text_et_works_initials = (TextView) findViewById(R.id.text_works_initials);
		text_et_trademark = (TextView) findViewById(R.id.text_trademark);
		text_storage_life = (TextView) findViewById(R.id.text_storagelife);
		text_prdouct_wight = (TextView) findViewById(R.id.text_prdouct_wight);
		text_et_storage_means = (TextView) findViewById(R.id.text_storage_means);
		text_producing_area = (TextView) findViewById(R.id.text_producing_area);
		text_food_additives = (TextView) findViewById(R.id.text_food_additives);
		text_product_burdening = (TextView) findViewById(R.id.text_product_burdening);
		
		cb_collection = (CheckBox) findViewById(R.id.cb_collection);
		
		rl_group_buy = (RelativeLayout) findViewById(R.id.rl_group_buy);
		
		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
		tv_join_shopping_cart = (TextView) findViewById(R.id.tv_join_shopping_cart);
		tv_order_now = (TextView) findViewById(R.id.tv_order_now);
		
		mViewPager = (ViewPager)findViewById(R.id.mViewPager);
		dotlayout = (LinearLayout) findViewById(R.id.dotlayout);
	}


	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_call_phone.setOnClickListener(this);
		cb_collection.setOnClickListener(this);
		tv_join_shopping_cart.setOnClickListener(this);
		tv_order_now.setOnClickListener(this);
	}
	
	//数据的展示
	@SuppressLint("HandlerLeak")
	private void initData() {
		// Created on the main thread, so the network thread below can hand the reply here and all
		// parsing and view updates happen on the UI thread.
		final Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String data = (String)msg.obj;

						// From here on info_detail is set; the click handlers check it for null to
						// tell whether this reply has arrived.
						info_detail = AsynExcuteFactory.getNetWorkerInstance().getProductAndFactoryInfo(data);
						// This call also creates helper, which the later collection and cart
						// clicks need.
						if(find_collection(pid,userId,"1")){
							cb_collection.setChecked(true);
						}
						// Price, postage, the cart icon and the buy bar are shown only when the
						// server's price flag is "true" in any letter case; otherwise they keep
						// their layout visibility.
						if("TRUE".equalsIgnoreCase(info_detail.getPriceflag())){
							iv_cart.setVisibility(View.VISIBLE);
							rl_group_buy.setVisibility(View.VISIBLE);
							linear_layout.setVisibility(View.VISIBLE);
							tv_price.setText(info_detail.getP_price());
							tv_express.setText("￥" + info_detail.getP_express());
						}
						
						Factory_or_shop_product_details_slideview_viewpager_adapter adapter = new
								Factory_or_shop_product_details_slideview_viewpager_adapter(Factory_product_details_Activity.this,mViewPager,dotlayout,info_detail.getImages());
						
						mViewPager.setAdapter(adapter);
						// With more than one image the pager starts on page 1, the first real
						// image after the wrap-around page; with 0 or 1 images it starts on page
						// 0.
						mViewPager.setCurrentItem(info_detail.getImages().length > 1 ? 1 : 0);
						currentItem = mViewPager.getCurrentItem();
						
						share(1);
						
						// Called after info_detail is set, because startPlay does nothing until
						// the reply has loaded and holds more than one image.
						startPlay();
						
						
						//商品名称
						if(!TextUtils.isEmpty(info_detail.getP_name())){
							tv_product_name.setText(info_detail.getP_name());
						}
						//商品描述
						if(!TextUtils.isEmpty(info_detail.getP_desc())){
							tv_product_desc.setText(checkEmpty(info_detail.getP_desc()));
						}
						if(info_detail.getP_barvalue2() != "null"){
							if(!TextUtils.isEmpty(info_detail.getP_barvalue2())){
							}
						}
						if(info_detail.getP_address() != "null"){
							if(!TextUtils.isEmpty(info_detail.getP_address())){
							}
						}
						
						text_number.setText(info_detail.getPlnum());
						text_product_number.setText(info_detail.getPsnum());
						//生产企业
						text_et_works_initials.setText(checkEmpty(info_detail.getTfname()));
						//品牌
						text_et_trademark.setText(info_detail.getBrand());
						//保质期
						text_storage_life.setText(checkEmpty(info_detail.getSlife()));
						//产品规格
						text_prdouct_wight.setText(info_detail.getNctent());
						//保存方式
						text_et_storage_means.setText(checkEmpty(info_detail.getSmet()));
						//生产地点
						text_producing_area.setText(checkEmpty(info_detail.getPori()));
						//食品添加剂
						text_food_additives.setText(checkEmpty(info_detail.getFadd()));
						//产品配料
						text_product_burdening.setText(checkEmpty(info_detail.getFing()));
						
						if(!TextUtils.isEmpty(info_detail.getP_evaluation())){
						}
						
					break;

				default:
					break;
				}
			}
		};

		// The POST runs off the main thread and sends rluid=uid and pid=pid; the raw reply string
		// goes back as message what=1.
		new Thread(){
			public void run() {
				String path = Constants.SERVER+"/mallApp/webpro/byfid.htm?";
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(path, "rluid", uid, "pid", pid);
				Message mpd = handle.obtainMessage(1,data);
				handle.sendMessage(mpd);
			};
		}.start();
	}
	
	/**
	 * str must not be null, because length() is called on it. A lone "年", a unit with no number,
	 * is shown as 暂无. Otherwise 暂无 is returned whenever Utils.isNotEmpty(str) returns false.
	 */
	public String checkEmpty(String str){
		// A value of "年" alone gives 暂无. An empty string has length 0 and no 年, so it falls
		// through to the Utils.isNotEmpty test.
		if(str.length() <= 1 && str.contains("年")){
			return str = "暂无";
		}else if(!Utils.isNotEmpty(str)){
			return str = "暂无";
		}
		return str;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.iv_cart:
			Intent shopping_cart_intent = new Intent(this,Shopping_cart_Activity.class);
			startActivity(shopping_cart_intent);
			overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break;
		case R.id.iv_share:
			mController.openShare(this, listener);
			break;
		case R.id.iv_call_phone:
			// An empty user type is treated as not logged in, and only a toast is shown.
			if(TextUtils.isEmpty(BaseApplication.localUserInfo.getType())){
				//去登录
				Utils.toast(this, getString(R.string.callphone));
			}else{
				//显示popu
				final LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.alert_dialog_single_choice, null);
				final RadioButton rb_call_phone = (RadioButton) view.findViewById(R.id.rb_call_phone);
				final RadioButton rb_send_sms = (RadioButton) view.findViewById(R.id.rb_send_sms);
				TextView tv_alert_dialog_cancle = (TextView) view.findViewById(R.id.tv_alert_dialog_cancle);
				TextView tv_alert_dialog_ensure = (TextView) view.findViewById(R.id.tv_alert_dialog_ensure);
				AlertDialog.Builder builder = new Builder(this);
				final AlertDialog mAlertDialog = builder.create();
				// The custom layout is set on the window after show(), replacing the dialog's
				// default content. Width is two thirds of the screen, for example 1080 px gives
				// 720 px.
				mAlertDialog.show();
				mAlertDialog.getWindow().setContentView(view);
				mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(this) * 2 / 3,
						LayoutParams.WRAP_CONTENT);
				
				
				tv_alert_dialog_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();//取消
					}
				});
				// The radio choice is read only when this confirm button is pressed, so it fixes
				// how the second dialog behaves.
				tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
						//确定
						View view = inflater.inflate(R.layout.alert_dialog, null);
						RelativeLayout rl_cancle_ensure = (RelativeLayout) view.findViewById(R.id.rl_cancle_ensure);
						TextView tv_alert_dialog_title = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
						TextView tv_alert_dialog_content = (TextView) view.findViewById(R.id.tv_alert_dialog_content);
						TextView tv_alert_dialog_cancle = (TextView) view.findViewById(R.id.tv_alert_dialog_cancle);
						TextView tv_alert_dialog_ensure = (TextView) view.findViewById(R.id.tv_alert_dialog_ensure);
						AlertDialog.Builder builder = new Builder(Factory_product_details_Activity.this);
						final AlertDialog mAlertDialog = builder.create();
						mAlertDialog.show();
						mAlertDialog.getWindow().setContentView(view);
						mAlertDialog.getWindow().setLayout(Utils.getScreenWidth(Factory_product_details_Activity.this) * 2 / 3, LayoutParams.WRAP_CONTENT);

						// A missing, empty or literal "null" phone value hides the ensure button
						// and centres the cancel button. The listeners set below then cannot be
						// reached.
						if(info_detail != null && !TextUtils.isEmpty(info_detail.getLgname()) && !"null".equals(info_detail.getLgname())){
							tv_alert_dialog_content.setText(info_detail.getLgname());
						}else{
							tv_alert_dialog_title.setText("很抱歉：");
							tv_alert_dialog_content.setText("暂无商家号码！");
							tv_alert_dialog_ensure.setVisibility(View.GONE);
							rl_cancle_ensure.setGravity(Gravity.CENTER);
						}
						
						// If neither radio button is checked, no listener is set here and the
						// second dialog's ensure button keeps only its default behaviour.
						if(rb_call_phone.isChecked()){
							tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri data = Uri.parse("tel:" + info_detail.getLgname());
									String action = Intent.ACTION_CALL;
									Intent intent = new Intent(action, data);
									startActivity(intent);
									mAlertDialog.dismiss();
								}
							});
						}else if(rb_send_sms.isChecked()){
							if(info_detail != null && !TextUtils.isEmpty(info_detail.getLgname()) && !"null".equals(info_detail.getLgname())){
								msg = "您好！我在《宜美宜佳》上看到您出售的<"+info_detail.getP_name()+">，对它很感兴趣，请问您现在有时间吗，我想和您谈谈。";
								tv_alert_dialog_title.setText("发短信给：" + info_detail.getLgname());
								tv_alert_dialog_content.setText("短信预览："+"\n"+msg);
								tv_alert_dialog_ensure.setText("去编辑");
							}
							// smsto: with sms_body opens a messaging app with msg already filled
							// in for editing, rather than sending it at once.
							tv_alert_dialog_ensure.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Uri data = Uri.parse("smsto:" + info_detail.getLgname());
									Intent intent = new Intent(Intent.ACTION_SENDTO, data);
									intent.putExtra("sms_body", msg);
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
			break;
		case R.id.cb_collection:
			// The CheckBox has already toggled before onClick runs, so checked means the user just
			// asked to save it.
			if(cb_collection.isChecked()){
				//未收藏时，点击进行收藏
				if(info_detail != null){
					SQLiteDatabase db = helper.getWritableDatabase();
					String sp = "";
					// The first gallery image serves as the thumbnail, or an empty string when
					// there are no images; the same rule is used for the cart below.
					if(info_detail.getImages().length == 0){
						sp = "";
					}else{
						sp = info_detail.getImages()[0];
					}
					// Rows are keyed by pid, userId and type "1", the same triple that
					// find_collection reads and the delete below removes.
					db.execSQL("insert into my_collection (shopId,pid,name,desc,imageUrl,price,type,userId) values (?,?,?,?,?,?,?,?)",
							new Object[]{info_detail.getU_id(),pid,info_detail.getP_name(),info_detail.getP_desc(),sp,info_detail.getP_price(),"1",userId});
					db.close();
					Utils.toast(this, "已收藏");
				}else{
					// Without loaded data the box is set back to unchecked so it does not show a
					// favourite that was never stored.
					cb_collection.setChecked(false);
					Utils.toast(this, "服务器连接失败！");
				}
			}else{
				SQLiteDatabase db = helper.getReadableDatabase();
				db.execSQL("delete from my_collection where pid = ? and userId=? and type=?",new Object[]{pid,userId,"1"});
				db.close();
				Utils.toast(this, "取消收藏");
			}
			break;
		case R.id.tv_join_shopping_cart:
			
			//需要判断 当前登录用户是否是其本人  
			//去数据库中找，看看是否存在此商品
			if("-1".equals(userId)){
				Utils.toast(this, "请先登录");
			}else if(uid.equals(userId)){
				Utils.toast(this, "不能购买自己的商品");
			}else if(find_shopping_cart(pid)){
				Utils.toast(this, "此商品已经在购物车内");
			}else{
				if(info_detail != null){
					SQLiteDatabase db = helper.getWritableDatabase();
					String sp = "";
					if(info_detail.getImages().length == 0){
						sp = "";
					}else{
						sp = info_detail.getImages()[0];
					}
					
					// Both strings must parse as numbers; Double.parseDouble throws otherwise. For
					// example, price "12.5" and postage "3" give 15.5, which goes through
					// Utils.setPricePoint before it is stored.
					Double total_price = Double.parseDouble(info_detail.getP_price()) + Double.parseDouble(info_detail.getP_express());//累计价格
					db.execSQL("insert into my_shopping_cart (shopId,shopName,pid,name,desc,imageUrl,price,num,express,total_price,_select,userId)" +
							" values(?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[]{info_detail.getU_id(),info_detail.getP_barvalue(),pid,info_detail.getP_name(),
								info_detail.getP_desc(),sp,info_detail.getP_price(),"1",info_detail.getP_express(),Double.valueOf(Utils.setPricePoint(total_price)),"0",userId});
					db.close();
					Utils.toast(this, "加入购物车成功");
				}else{
					Utils.toast(this, "服务器连接失败！请稍后再试");
				}
				}
			break;
		case R.id.tv_order_now://立即购买
			if("-1".equals(userId)){
				Utils.toast(this, "请先登录");
			}else if(uid.equals(userId)){
				Utils.toast(this, "不能购买自己的商品");
			}else{
				if(info_detail != null){
					//弹出popu进行购买
					Fragment_factory_or_business1 business = new Fragment_factory_or_business1(Factory_product_details_Activity.this,info_detail);
					business.bottomAlert();
				}else{
					Utils.toast(this, "服务器连接失败！请稍后再试");
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Returns true when at least one matching row exists; the loop stops at the first row. It also
	 * creates helper as a side effect, which the other database code relies on.
	 */
	private boolean find_collection(String pid,String userId,String type) {
		// 去数据库中找，看看是否存在该商品
		helper = new MyDBOpenHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from my_collection where pid = ? and userId = ? and type = ?", new String[]{pid,userId,type});

		boolean flag = false;
		while(cursor.moveToNext()){
			flag = true;
			break;
		}
		cursor.close();
		db.close();
		return flag;
	}
	
	
	/**
	 * Returns true when this user already has a row for pid in the cart. It reads helper, so it
	 * must run after find_collection.
	 */
	private boolean find_shopping_cart(String pid) {
		// 去数据库中找，看看是否存在该商品
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from my_shopping_cart where userId=? and pid=?", new String[]{userId,pid});

		boolean flag = false;
		while(cursor.moveToNext()){
			flag = true;
			break;
		}
		cursor.close();
		db.close();
		return flag;
	}

	@Override
	public void onResume(){
		super.onResume();
		// startPlay is a no-op until the product reply has loaded.
		share(1);
		startPlay();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopPlay();
	}
	
	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		if(info_detail != null && info_detail.getImages() != null && info_detail.getImages().length > 1){
			// Stopping first means at most one executor is left running when this is called again,
			// for example on touch release and then on resume.
			stopPlay();
			if (sLideShowTask == null) {
				sLideShowTask = new SlideShowTask();
			}
			// A shut-down executor cannot be reused, so a new one is made on each start while the
			// task object is kept.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(sLideShowTask, TIME_DELAY, TIME_INTERVAL,
					TimeUnit.SECONDS);
		}
	}
	
	/**
	 * 执行轮播图切换任务
	 * 
	 */
	public class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (mViewPager) {
				// The index wraps over all images.length+2 pages. With 3 images: 3→4, and
				// onPageSelected(4) then jumps silently back to page 1.
				currentItem = (currentItem + 1) % (info_detail.getImages().length + 2);
				handler.obtainMessage().sendToTarget();
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		// The dot view index is position-1, so page 1 lights dot 0; the wrap-around pages change
		// no dots.
		if (position != 0 && position != info_detail.getImages().length+1) {
			for (int i = 0; i < Factory_or_shop_product_details_slideview_viewpager_adapter.dotViewsList.size(); i++) {
				if (i == position -1) {
					Factory_or_shop_product_details_slideview_viewpager_adapter.dotViewsList.get(i)
							.setBackgroundResource(R.drawable.iv_dot_focus);
				} else {
					Factory_or_shop_product_details_slideview_viewpager_adapter.dotViewsList.get(i)
							.setBackgroundResource(R.drawable.iv_dot_blur);
				}

			}
		}
		// Page 0 mirrors the last image, so it jumps to page images.length without animation. Page
		// images.length+1 mirrors the first, so it jumps to page 1, which keeps the loop endless.
		if (position == 0) {
			currentItem = info_detail.getImages().length;
			mViewPager.setCurrentItem(currentItem, false);
		} else if (position == info_detail.getImages().length + 1) {
			currentItem = 1;
			mViewPager.setCurrentItem(currentItem, false);
		}
	}

	private class mViewPagerOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every action other than ACTION_UP stops playback, including ACTION_CANCEL, which
			// does not restart it.
			if(event.getAction() == MotionEvent.ACTION_UP){
				startPlay();
			}else{
				stopPlay();
			}
			// Returning false leaves the event to the ViewPager, so swiping still works.
			return false;
		}
		
	}
	
	/**
	 * 停止轮播
	 */
	private void stopPlay() {
		if (scheduledExecutorService != null) {
			// shutdown lets a task that is already running finish but starts no new runs;
			// scheduledExecutorService keeps pointing at the stopped executor until startPlay
			// replaces it.
			scheduledExecutorService.shutdown();
		}
	}
}
