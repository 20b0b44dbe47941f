/*
 * Shows search results on a three-page ViewPager with tab radio buttons and a sliding indicator
 * line, and lets the user search again. onCreate takes the JSON string from the "json" extra, has
 * the service parse it into the pages, and sizes the indicator to a third of the screen width. A
 * new search runs on a background thread, and the handler then either shows a no-result toast or
 * restarts this activity with the new JSON and finishes the current one. The page listener keeps
 * the radio buttons and the indicator in step with swipes, while radio taps move the pager.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.ResearchAllAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.ResearchAllService;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ResearchAllActivity extends ShareActivity implements View.OnClickListener {
	private ImageView iv_back, iv_search , iv_cart , iv_share;
	private EditText et_sousuokuang;
	
	private RadioButton research_product_rb,research_supply_purcharse_rb,research_merch_rb;
	private TextView tv_line_indicator;
	private ViewPager factoryOrShopOrRetailVeiwpager;
	
	private ResearchAllService service;
	//默认游标的偏移量
	private int offsetWidth = 0;
	//屏幕的宽度
	private int screenWith = 0;
	//http返回的json数据
	private String json;
	
	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views. Message -1 means no result; message 0 carries the new JSON
	 * in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Utils.toast(ResearchAllActivity.this,  getString(R.string.research_is_no_result));
				break;
			case 0:
				String json = (String) msg.obj;
				Intent intent = new Intent(ResearchAllActivity.this , ResearchAllActivity.class);
				intent.putExtra("json", json);
				startActivity(intent);
				// Finishing after starting the new instance replaces this results screen instead
				// of stacking a second one.
				finish();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_all_activity);
		//初始化组件
		setInit();
		//添加点击事件
		setListener();
		//根据返回的逻辑数据来设置 游标
		setData();
		//根据json 返回的数据生成界面
		setAdapter();
	}

	private void setInit() {
		json = getIntent().getStringExtra("json");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		et_sousuokuang = (EditText) findViewById(R.id.et_sousuokuang);
		service = new ResearchAllService(ResearchAllActivity.this);
		//和游标相关的控件
		research_product_rb = (RadioButton) findViewById(R.id.research_product_rb);
		research_supply_purcharse_rb = (RadioButton) findViewById(R.id.research_supply_purcharse_rb);
		research_merch_rb = (RadioButton) findViewById(R.id.research_merch_rb);
		tv_line_indicator = (TextView) findViewById(R.id.tv_line_indicator);
		factoryOrShopOrRetailVeiwpager = (ViewPager) findViewById(R.id.factory_or_shop_or_retail_veiwpager);
	}
	private void setListener() {
		research_product_rb.setOnClickListener(this);
		research_supply_purcharse_rb.setOnClickListener(this);
		research_merch_rb.setOnClickListener(this);
		
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}
	
	private void setData() {
		screenWith = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams lp = tv_line_indicator.getLayoutParams();
		// Sets both the indicator width and the per-page step; for example, a 1080-pixel-wide
		// screen gives 360.
		offsetWidth  = lp.width = screenWith/3; 
		tv_line_indicator.setLayoutParams(lp);
	}
	
	/**
	 * 根据返回的json数据生成相应的界面
	 */
	private void setAdapter(){
		// Needs setInit to have read json and created the service first; a null or empty parse
		// result leaves the pager without an adapter.
		ArrayList lists = service.parseJson(json);
		if(null != lists && lists.size() != 0){
			ResearchAllAdapter adapter = new ResearchAllAdapter(getSupportFragmentManager(), lists);
			factoryOrShopOrRetailVeiwpager.setAdapter(adapter);
			factoryOrShopOrRetailVeiwpager.setOnPageChangeListener(new MyPageChangeListener());
		}else{
			Utils.toast(ResearchAllActivity.this, getString(R.string.research_is_no_result)); 
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
			
		case R.id.iv_search:
			String search_content = et_sousuokuang.getText().toString().trim();
			if(TextUtils.isEmpty(search_content)){
				Utils.toast(this, "搜索内容为空！");
				// return has the same effect as break here, since nothing follows the switch.
				return;
			}
			sendResearchRequest(search_content);
			break;
			
		case R.id.iv_cart:
			Intent shopping_cart_intent = new Intent(this, Shopping_cart_Activity.class);
			startActivity(shopping_cart_intent);
			overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break;
			
		case R.id.iv_share:
			mController.openShare(this,listener);
			break;
		
		case R.id.research_product_rb:
			factoryOrShopOrRetailVeiwpager.setCurrentItem(0);
			break;

		case R.id.research_supply_purcharse_rb:
			factoryOrShopOrRetailVeiwpager.setCurrentItem(1);
			break;

		case R.id.research_merch_rb:
			factoryOrShopOrRetailVeiwpager.setCurrentItem(2);
			break;
		}
	}
	
	public void sendResearchRequest(final String content) {
		String encodedContent;
		try {
			// Encoding keeps spaces and non-ASCII text intact in the query string; the raw text is
			// used only if encoding throws.
			encodedContent = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedContent = content;
		}
		final String url = Constants.SERVER+"/mallApp/search/byvalue.htm?value="+encodedContent;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = AsynExcuteFactory.getNetWorkerInstance().getJsonData(url);
				// A blank body or "[{}]" counts as no result.
				if(TextUtils.isEmpty(json) || "[{}]".equalsIgnoreCase(json)){//这个是输入值所不能搜索到的
					handler.sendEmptyMessage(-1);
				}else{
					Message msg = Message.obtain();
					msg.what = 0 ;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * isAnim is true only from a drag until settling, so frame-by-frame indicator movement
		 * follows finger swipes but not setCurrentItem jumps from radio taps. pos is the last
		 * selected page.
		 */
		private boolean isAnim = false;
		private int pos = 0;
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			//当滑动停止的时候
			case ViewPager.SCROLL_STATE_IDLE:
				// Snaps the indicator to the last selected page once scrolling stops.
				tv_line_indicator.setTranslationX(pos * offsetWidth);
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isAnim = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isAnim = false;
				tv_line_indicator.setTranslationX(pos * offsetWidth);
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (isAnim) {
				// An offset of 0 means the page sits exactly in place, which the idle and selected
				// handlers already cover.
				if (positionOffset == 0) {
					return;
				} else {
					// With offsetWidth 360, halfway from page 1 to page 2 gives 360 × 1.5 = 540
					// pixels.
					tv_line_indicator.setTranslationX(offsetWidth
							* (position + positionOffset));
				}
			}
		}
		
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				research_product_rb.setChecked(true);
				break;
			case 1:
				research_supply_purcharse_rb.setChecked(true);
				break;
			case 2:
				research_merch_rb.setChecked(true);
				break;
			}
			// Keeps the radio group and indicator matching the page whether it changed by swipe or
			// by tap.
			tv_line_indicator.setTranslationX(offsetWidth * position);
			pos = position;
		}
		
	}
}
