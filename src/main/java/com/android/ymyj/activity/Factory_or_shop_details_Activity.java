/*
 * Shows the detail screen for a factory or a shop. The launching intent's "id" extra and its flags
 * value pick the mode: 1 for a factory and 2 for a shop. A background thread fetches the header
 * JSON and posts it to the main-thread handler, which fills in the name, the OEM text and the
 * logo. A ViewPager holds the tab fragments, and MyPageChangeListener keeps a radio group and a
 * sliding line indicator in step with it. Searches reach the tabs through per-fragment broadcasts
 * with a "content" extra, and the global BaseApplication.isResearch flag marks a search in
 * progress until back clears it.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Factory_or_shop_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.ResearchDetailNotifyActivityListener;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

/**
 * 点击厂家工厂店铺图标，显示的详情界面
 */
public class Factory_or_shop_details_Activity extends ShareActivity implements View.OnClickListener {

	/**
	 * 当前界面是工厂还是店铺详情
	 */
	private int flags;
	private ImageView iv_back;
	private ImageView iv_search;
	private ImageView iv_cart;
	private ImageView iv_share;
	private ImageView iv_factory_or_shop_logo;

	private EditText et_sousuokuang;
	private TextView tv_factory_or_shop_name;
	private TextView tv_factory_or_shop_type;
	private CheckBox cb_collection;
	private ListView lv_all_business; // 全部生意

	private RadioGroup rg_mRadioGroup;
	private RadioGroup rg_f_RadioGroup;
	private RadioButton rb_new_product;
	private RadioButton rb_sales_volume;
	private RadioButton rb_price_level;
	private RadioButton rb_invite_business;
	private RadioButton rb_new_product_factory;

	private TextView tv_line_indicator; // 颜色指示条
	private ViewPager factory_or_shop_veiwpager; // 整个页面

	/**
	 * Set only in onCreate. It is also the type column in my_collection rows and is passed to the
	 * pager adapter.
	 */
	private String type; // 2——店铺，3——工厂
	private Factory_or_shop_viewpager_adapter adapter;

	/**
	 * Width of one tab in pixels, which is the screen width divided by the tab count. For example,
	 * a 1080 px screen gives 540 for the two factory tabs and 360 for the three shop tabs. The
	 * indicator's width and each of its translation steps both use this value.
	 */
	private int offsetWidth = 0;// 偏移宽度

	private int screenWith = 0;// 屏幕宽度

	/**
	 * Assigned in find(), which onCreate calls in both the factory and the shop branch. The
	 * collection insert and delete in onClick reuse it.
	 */
	private MyDBOpenHelper helper;

	private List<ProductInfo> productList;

	private ResearchDetailNotifyActivityListener research;// 接收搜索内容

	/**
	 * Holds the last trimmed query. onPageSelected re-sends it to each shop tab the user swipes to
	 * while a search is active.
	 */
	private String search_content;// 搜索内容

	/**
	 * Comes from the intent's "id" extra. It is sent as rluid in every request URL and stored as
	 * the shopId column in my_collection.
	 */
	private String shopId;

	/**
	 * Holds the logged-in user's ID, or "-1" when there is none. The collection checkbox treats
	 * "-1" as not logged in.
	 */
	private String userId;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. Worker threads post raw
	 * JSON as msg.obj, and what picks the parser: 1 fills the header (from initData), while 2 and
	 * 3 open the factory or shop application screen (from skipFactoryApply).
	 */
	final Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int key = msg.what;
			String shopInfoData; // 店铺json数据

			switch (key) {
			case 1:

				shopInfoData = (String) msg.obj;

				// Kept in factoryInfo because the collection insert in onClick reads the name, OEM
				// text and logo from it.
				factoryInfo = AsynExcuteFactory.getNetWorkerInstance().getFactoryOrShopInfo(shopInfoData);

				// 设置信息
				tv_factory_or_shop_name.setText(factoryInfo.getFname());

				// An empty OEM string hides the type label rather than showing a blank line.
				if (TextUtils.isEmpty(factoryInfo.getOem()))
					tv_factory_or_shop_type.setVisibility(View.GONE);
				else
					tv_factory_or_shop_type.setText(factoryInfo.getOem());

				// Appends the parsed logo file name to the server's logo folder and loads the
				// image asynchronously into the header.
				AsynExcuteFactory.getImageInstance(100).asynLoder(Constants.SERVER+"/appimg/logo/" + factoryInfo.getFu_logo(), iv_factory_or_shop_logo);

				// 获取分享的信息
				share(0);

				break;

			case 2:

				String factoryInfoData = (String) msg.obj;

				// Overwrites factoryInfo with the application data, which any later collection
				// insert then reads.
				factoryInfo = AsynExcuteFactory.getNetWorkerInstance().getApplyFactoryInfo(factoryInfoData);

				Intent intent = new Intent(Factory_or_shop_details_Activity.this, Apply_factory_Activity.class);

				intent.putExtra("factoryInfo", factoryInfo);
				// The same applyInfo value, 3, is sent for both factories and shops.
				intent.putExtra("applyInfo", 3);

				startActivity(intent);

				break;

			case 3:

				String shopInfoData2 = (String) msg.obj;

				factoryInfo = AsynExcuteFactory.getNetWorkerInstance().getApplyShopInfo(shopInfoData2);

				Intent intent2 = new Intent(Factory_or_shop_details_Activity.this, Apply_shop_Activity.class);

				intent2.putExtra("factoryInfo", factoryInfo);
				intent2.putExtra("applyInfo", 3);

				startActivity(intent2);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Views and listeners are bound first. Then initData starts the header request, and the flags
	 * branch sets type, the checkbox state, the indicator width and the pager adapter.
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.factory_or_shop_details);

		// Maps a null local user ID to "-1" so that the collection queries and the login check
		// have a non-null key.
		userId = BaseApplication.localUserInfo.getID() == null ? "-1" : BaseApplication.localUserInfo.getID();

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_factory_or_shop_logo = (ImageView) findViewById(R.id.iv_factory_or_shop_logo);

		et_sousuokuang = (EditText) findViewById(R.id.et_sousuokuang);
		tv_factory_or_shop_name = (TextView) findViewById(R.id.tv_factory_or_shop_name);
		tv_factory_or_shop_type = (TextView) findViewById(R.id.tv_factory_or_shop_type);
		cb_collection = (CheckBox) findViewById(R.id.cb_collection);
		lv_all_business = (ListView) findViewById(R.id.lv_all_business);

		rg_mRadioGroup = (RadioGroup) findViewById(R.id.rg_mRadioGroup);
		rg_f_RadioGroup = (RadioGroup) findViewById(R.id.rg_f_RadioGroup);

		rb_new_product = (RadioButton) findViewById(R.id.rb_new_product);
		rb_sales_volume = (RadioButton) findViewById(R.id.rb_sales_volume);
		rb_price_level = (RadioButton) findViewById(R.id.rb_price_level);
		rb_invite_business = (RadioButton) findViewById(R.id.rb_invite_business);
		rb_new_product_factory = (RadioButton) findViewById(R.id.rb_new_product_factory);

		tv_line_indicator = (TextView) findViewById(R.id.tv_line_indicator);
		factory_or_shop_veiwpager = (ViewPager) findViewById(R.id.factory_or_shop_veiwpager);

		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		cb_collection.setOnClickListener(this);
		rb_new_product.setOnClickListener(this);
		rb_sales_volume.setOnClickListener(this);
		rb_price_level.setOnClickListener(this);
		rb_invite_business.setOnClickListener(this);
		rb_new_product_factory.setOnClickListener(this);
		iv_factory_or_shop_logo.setOnClickListener(this);

		Intent intent = getIntent();

		shopId = intent.getStringExtra("id");
		// The intent's flags field carries the mode here. Any value other than 1 or 2 leaves type,
		// the adapter and the indicator unset.
		flags = intent.getFlags();

		initData();

		if (flags == 1) { // 工厂

			type = "3";

			// Pre-checks the collection box when a row for this shop, user and type already
			// exists.
			if (find(shopId, userId, type))
				cb_collection.setChecked(true);

			// 获取屏幕宽度
			screenWith = Utils.getScreenWidth(Factory_or_shop_details_Activity.this);

			// 初始化横线指示条布局参数
			ViewGroup.LayoutParams lp = tv_line_indicator.getLayoutParams();

			// The factory has two tabs. On a 1080 px screen the indicator is 540 px wide and moves
			// 540 px per page.
			offsetWidth = screenWith / 2;
			lp.width = screenWith / 2;

			tv_line_indicator.setLayoutParams(lp);

			adapter = new Factory_or_shop_viewpager_adapter(getSupportFragmentManager(), type);
			factory_or_shop_veiwpager.setAdapter(adapter);

			factory_or_shop_veiwpager.setOnPageChangeListener(new MyPageChangeListener());

			// Factories use the second radio group (latest and invite business) and hide the shop
			// group.
			rg_mRadioGroup.setVisibility(View.GONE);
			rg_f_RadioGroup.setVisibility(View.VISIBLE);

		} else if (flags == 2) { // 店铺

			type = "2";

			if (find(shopId, userId, type))
				cb_collection.setChecked(true);

			// 获取屏幕宽度
			screenWith = Utils.getScreenWidth(Factory_or_shop_details_Activity.this);

			// 初始化横线指示条布局参数
			ViewGroup.LayoutParams lp = tv_line_indicator.getLayoutParams();

			// The shop has three tabs. On a 1080 px screen each step is 360 px.
			offsetWidth = screenWith / 3;
			lp.width = screenWith / 3;

			tv_line_indicator.setLayoutParams(lp);

			adapter = new Factory_or_shop_viewpager_adapter(getSupportFragmentManager(), type);
			factory_or_shop_veiwpager.setAdapter(adapter);

			factory_or_shop_veiwpager.setOnPageChangeListener(new MyPageChangeListener());
		}
	}

	/**
	 * Fetches the header off the main thread and posts the JSON with what 1, so the handler fills
	 * the views.
	 */
	private void initData() {

		new Thread() {

			public void run() {

				Message msg;
				String path = Constants.SERVER+"/mallApp/webpro/qinfo.htm?rluid=" + shopId;
				String data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);

				LogUtils.Loge("店铺：", path);

				msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);

			};

		}.start();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_back: // 返回键
			
			// While a search is active, the back icon only ends the search and restores the tabs.
			// A second press then finishes the screen with the slide-out animation.
			if(BaseApplication.isResearch){ //正在进行点击搜索
				sendNotifyResumeReceiver();
			}else{
				finish();
				overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			}
			
			break;

		case R.id.iv_search: // 搜索键
			
			
			search_content = et_sousuokuang.getText().toString().trim();

			if (TextUtils. isEmpty(search_content)) {

				Utils. toast(Factory_or_shop_details_Activity.this , "搜索内容为空！");

			} else {

				// Set before broadcasting so that onPageSelected keeps re-sending the query and
				// back resets the search instead of closing.
				BaseApplication. isResearch = true ;

				// Only the fragment on the current page gets the query, chosen by its broadcast
				// action. For example, a shop on page 2 sends fragment_price_level_receiver.
				int pos = factory_or_shop_veiwpager.getCurrentItem();

				if (1 == flags) {// 1——工厂

					switch (pos) {
					case 0: // 最新
						
						Intent factory_new = new Intent("fragment_new_product_factory_receiver");
						factory_new.putExtra("content", search_content);
						sendBroadcast(factory_new);
						
						break ;

					case 1: //邀请商家
						
						Intent invite = new Intent("fragment_invite_receiver");
						invite.putExtra("content", search_content);
						sendBroadcast(invite);
						

					default:
						break;
					}

				} else if (2 == flags) {// 2——店铺

					switch (pos) {
					case 0:
						
						Intent intnet1 = new Intent("fragment_new_product_receiver");
						intnet1.putExtra("content", search_content);
						sendBroadcast(intnet1);
						
						break ;

					case 1:
						
						Intent intnet2 = new Intent("fragment_sales_volumne_receiver");
						intnet2.putExtra("content", search_content);
						sendBroadcast(intnet2);
						
						break ;

					case 2:
						
						Intent intnet3 = new Intent("fragment_price_level_receiver");
						intnet3.putExtra("content", search_content);
						sendBroadcast(intnet3);
						
						break ;

					default:
						break;
					}
				}

			}

			break;

		case R.id.iv_cart: // 购物车
			
			if (BaseApplication. localUserInfo.getID() == null) {
				
				Utils. toast(Factory_or_shop_details_Activity.this , "请先登录" );
				
			} else {
				
				Intent shopping_cart_intent = new Intent(
						Factory_or_shop_details_Activity. this , Shopping_cart_Activity. class );
				startActivity(shopping_cart_intent);
				overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
				
			}
			
			
			break;

		case R.id.iv_share: // 分享

			mController.openShare(Factory_or_shop_details_Activity.this, listener);

			break;

		case R.id.cb_collection: // 收藏	
			
			// The "-1" marker set in onCreate means no user is logged in, so nothing is stored.
			if ("-1".equals(userId)) {
				
				Utils.toast(this, "请先登录");
				return;
				
			}
			
			// isChecked already reflects the state after the click, so checked adds a row and
			// unchecked deletes one.
			if (cb_collection.isChecked()) { // 收藏
				
				Utils.toast(this, "已收藏");
				
				SQLiteDatabase db = helper.getWritableDatabase();
				// pid and price are stored empty because the row describes a shop or factory
				// rather than a product.
				db.execSQL("insert into my_collection (shopId,pid,name,desc,imageUrl,price,type,userId) values (?,?,?,?,?,?,?,?)",
				   new Object[]{shopId,"",factoryInfo.getFname(),factoryInfo.getOem(),factoryInfo.getFu_logo(),"", type,userId });
				
				db.close();
				
			} else { // 取消收藏

				Utils.toast(this, "取消收藏");

				SQLiteDatabase db = helper.getReadableDatabase();
				// Deletes by the same three keys that find() queries, so the box starts unchecked
				// the next time this screen opens.
				db.execSQL("delete from my_collection where shopId = ? and userId=? and type=?", new Object[] { shopId,userId, type });
				db.close();
			}

			break;

		case R.id.iv_factory_or_shop_logo:
			
			skipFactoryApply();
			
			break ;

		// Radio buttons drive the pager. onPageSelected then checks the matching button and moves
		// the indicator.
		case R.id.rb_new_product: // 最新
			
			factory_or_shop_veiwpager.setCurrentItem(0);
			
			break ;

		case R.id.rb_sales_volume: // 销量	
			factory_or_shop_veiwpager.setCurrentItem(1);
			
			break ;

		case R.id.rb_price_level: // 价格
			
			factory_or_shop_veiwpager.setCurrentItem(2);
			
			break ;
		case R.id.rb_new_product_factory: // 最新
			
			factory_or_shop_veiwpager.setCurrentItem(0);
			
			break ;

		case R.id.rb_invite_business:
			
			factory_or_shop_veiwpager.setCurrentItem(1);
			
			break ;

		default:
			break;
		}
	}

	/**
	 * 跳转到申请工厂/申请店铺界面
	 */
	private void skipFactoryApply(){
		
		// Requests finfo for a factory or minfo for a shop off the main thread, then posts the
		// JSON with what 2 or 3 so the handler can launch the matching application screen.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String data;
				Message msg = null;
				
				if(1 == flags){
					 
					String path = Constants.SERVER+"/mallApp/webmain/finfo.htm?rluid=" + shopId;
					
					data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
					
					msg = handle.obtainMessage(2, data);
					
					
				}else if(2 == flags){
					
					String path = Constants.SERVER+"/mallApp/webmain/minfo.htm?rluid=" + shopId;
					
					data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
					msg = handle.obtainMessage(3, data);
					
				}
				
				handle.sendMessage(msg);
			}
			
		}).start();
	}
	
	/**
	 * 用来判断是否已经收藏这个产品, 收藏了则cb为true，否则为false
	 * 
	 * @param shopId
	 *            店铺或工厂id
	 * @param userId 用户id
	 * @param type
	 *            2——店铺，3——工厂，1——产品
	 */
	private boolean find(String shopId, String userId, String type) {
		
		boolean flag = false;
		// Creates the helper that the collection insert and delete in onClick later reuse.
		helper = new MyDBOpenHelper(this);

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from my_collection where shopId = ? and userId=? and type=?",new String[] { shopId, userId, type });
		// A single matching row is enough to count as collected.
		if (cursor.moveToNext()) {
			flag = true;
		}
		cursor.close();
		db.close();
		
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Passes the result to the social SDK's SSO handler for this request code, so a sign-in
		// started from the share panel can complete.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
	}
	
	/**
	 * pos holds the last selected page so the indicator can snap back to it when scrolling stops.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 如果正在滑动
		 */
		private boolean isAnim = false;
		private int pos = 0;

		/**
		 * 在页面滚动的时候执行 position：当前页面 positionOffset：当前页面偏移的百分比(0~1)
		 * positionOffsetPixels：当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			// Follows the finger only during a drag. For example, with 360 px shop tabs, position
			// 0 and offset 0.5 put the indicator at 180 px.
			if (isAnim && positionOffset != 0) {
				// 偏移的位置的像素值
				float bx = offsetWidth * (position + positionOffset);
				// 设置指示条在viewpager页面中的位置
				tv_line_indicator.setTranslationX(bx);
			}

		}

		/**
		 * 在页面滚动状态发生改变的时候执行 state: ViewPager#SCROLL_STATE_DRAGGING 拽状态
		 * ViewPager#SCROLL_STATE_IDLE 空闲状态 ViewPager#SCROLL_STATE_SETTLING 设置状态
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// States 0, 1 and 2 are ViewPager's idle, dragging and settling. Idle and settling
			// snap the indicator to pos * offsetWidth, and dragging turns on live tracking.
			switch (state) {
			case 0:// ViewPager#SCROLL_STATE_IDLE空闲状态
					// 结束了拖动或设置
				tv_line_indicator.setTranslationX(pos * offsetWidth);
				break;
			case 1: // SCROLL_STATE_DRAGGING 拽状态
					// 开始了拖动
				isAnim = true;
				break;
			case 2: // SCROLL_STATE_SETTLING 设置状态
					// 自动滚动,松开手开始的事件
				isAnim = false;
				tv_line_indicator.setTranslationX(pos * offsetWidth);

				break;
			}
		}

		/**
		 * 在页面选中的时候执行
		 * 
		 * position：当前页面
		 */
		@Override
		public void onPageSelected(int position) {
			
			// In shop mode with an active search, selecting a page re-sends the saved query to
			// that page's fragment. In factory mode only the radio buttons change.
			boolean isResearch = BaseApplication.isResearch;
			
			if("2".equals(type)){
				
				switch (position) {
				case 0: //最新
					
					rb_new_product.setChecked(true);
					
					if(isResearch){
						Intent intnet1 = new Intent("fragment_new_product_receiver");
						intnet1.putExtra("content", search_content);
						sendBroadcast(intnet1);
					}
					
					break ;

				case 1: //销量
					
					rb_sales_volume.setChecked(true);
					
					if(isResearch){
						Intent intnet2 = new Intent("fragment_sales_volumne_receiver");
						intnet2.putExtra("content", search_content);
						sendBroadcast(intnet2);
					}
					
					break ;

				case 2: //价格 
					
					rb_price_level.setChecked(true);
					
					if(isResearch){
						Intent intnet3 = new Intent("fragment_price_level_receiver");
						intnet3.putExtra("content", search_content);
						sendBroadcast(intnet3);
					}
					
					break ;

				default:
					break;
				}
				
			}else if("3".equals(type)){
				
				switch (position) {
				case 0: //最新
					
					rb_new_product_factory.setChecked(true);
					
					break ;

				case 1: //邀请商家
					
					rb_invite_business.setChecked(true);
					
					break ;

				default:
					break;
				}
				
			}
			
			// For example, shop page 2 on a 1080 px screen puts the indicator at 720 px.
			tv_line_indicator.setTranslationX(position * offsetWidth);

			pos = position;

		}
	}
	
	
	/**
	 *发送数据到fragment界面，实现恢复
	 */
	public void sendNotifyResumeReceiver(){
		
		// Clears the search flag and the search box, then sends "resume" to every tab fragment of
		// the current mode, not only the visible one.
		BaseApplication.isResearch = false ;
		et_sousuokuang.getText().clear();
	
		if(2 == flags){
			
			Intent resumeIntent1 = new Intent("fragment_new_product_receiver");
			resumeIntent1.putExtra("content", "resume");
			sendBroadcast(resumeIntent1);
			
			Intent resumeIntent2 = new Intent("fragment_sales_volumne_receiver");
			resumeIntent2.putExtra("content", "resume");
			sendBroadcast(resumeIntent2);
			
			Intent resumeIntent3 = new Intent("fragment_price_level_receiver");
			resumeIntent3.putExtra("content", "resume");
			sendBroadcast(resumeIntent3);
			
		}else if(1 == flags){
			
			Intent resumeIntent1 = new Intent("fragment_invite_receiver");
			resumeIntent1.putExtra("content", "resume");
			sendBroadcast(resumeIntent1);
			
			Intent resumeIntent2 = new Intent("fragment_new_product_factory_receiver");
			resumeIntent2.putExtra("content", "resume");
			sendBroadcast(resumeIntent2);
		}
		
		
	}
	

	@Override
	public void onBackPressed() {
		
		// Hardware back follows the same rule as the back icon: the first press ends a search and
		// the next press leaves.
		if(BaseApplication.isResearch){
			sendNotifyResumeReceiver();
		}else{
			super.onBackPressed();
		}
		
	}

	@Override
	protected void onResume() {
		
		// share(0) also runs when the header loads in the handler. Calling it here repeats it on
		// every return to the screen.
		share(0);
		
		super.onResume();
	}
	
}
