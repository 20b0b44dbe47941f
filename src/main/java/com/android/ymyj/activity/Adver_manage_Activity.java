/*
 * Shows the current user's advertisements in three tabs (under review, released, not passed),
 * which are swiped through a ViewPager with a sliding underline indicator. On creation, if a user
 * id exists, a background thread fetches the ad-state JSON and posts it to a Handler on the main
 * thread. The handler parses the data into three lists, stores them as parcelable extras on the
 * activity's own intent, and only then builds the pager adapter. With no user id, the pager never
 * gets an adapter. Radio button clicks and page changes keep the buttons, the pager and the
 * indicator in step.
 */
package com.android.ymyj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Adver_managa_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AdverManagaInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Adver_manage_Activity extends FragmentActivity implements View.OnClickListener {
	
	public ImageView iv_back;
	
	private RadioButton rb_not_passed;
	private RadioButton rb_under_review;
	private RadioButton rb_has_release;
	
	private TextView tv_line_indicator;
	private ViewPager adver_manage_veiwpager;
	
	/**
	 * offsetWidth is the width of one tab in pixels, which is the distance the indicator moves per
	 * page. It stays zero until setAdapter runs.
	 */
	private int offsetWidth = 0;
	private int screenWith = 0;
	
	private String rluid;
	
	private Map<String, List<AdverManagaInfo>> map;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.adver_manage);
		findView();
		addListener();
		// A null id becomes "-1", which marks that no user is logged in and skips the query.
		rluid = (BaseApplication.localUserInfo.getID() == null) ? "-1" : BaseApplication.localUserInfo.getID();
		if(!"-1".equals(rluid)){
			query_adver();	
		}
	
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		rb_not_passed = (RadioButton) findViewById(R.id.rb_not_passed);
		rb_under_review = (RadioButton) findViewById(R.id.rb_under_review);
		rb_has_release = (RadioButton) findViewById(R.id.rb_has_release);
		
		tv_line_indicator = (TextView) findViewById(R.id.tv_line_indicator);
		adver_manage_veiwpager = (ViewPager) findViewById(R.id.adver_manage_veiwpager);
		
	}
	
	private void addListener() {
		iv_back.setOnClickListener(this);
		rb_under_review.setOnClickListener(this);
		rb_has_release.setOnClickListener(this);
		rb_not_passed.setOnClickListener(this);
	}
	
	/**
	 * The indicator is sized to a third of the screen. On a 1080 px screen it is 360 px wide and
	 * sits at 0, 360 or 720 for pages 0, 1 and 2.
	 */
	private void setAdapter() {
		screenWith = Utils.getScreenWidth(this);
		
		ViewGroup.LayoutParams lp = tv_line_indicator.getLayoutParams();
		lp.width = screenWith / 3;
		tv_line_indicator.setLayoutParams(lp);
		offsetWidth = lp.width;
				
		Adver_managa_viewpager_adapter adapter = new Adver_managa_viewpager_adapter(getSupportFragmentManager());
		adver_manage_veiwpager.setAdapter(adapter);
		
		adver_manage_veiwpager.setOnPageChangeListener(new MyPageChangeListener());
		
	}
	
	/**
	 * Scroll events drive the indicator. isAnim is true only while the user drags, so a jump made
	 * by setCurrentItem does not track scroll offsets and is placed by onPageSelected instead.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private boolean isAnim = false;
		private int pos = 0;
		
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			
			case ViewPager.SCROLL_STATE_DRAGGING:
				
				isAnim = true;
				
				break;

			// When the finger lifts, tracking stops and the indicator snaps to pos, the last page
			// recorded by onPageSelected.
			case ViewPager.SCROLL_STATE_SETTLING:
				
				isAnim = false;
				tv_line_indicator.setTranslationX(pos * offsetWidth);
				
				break;
				
			case ViewPager.SCROLL_STATE_IDLE:
				
				tv_line_indicator.setTranslationX(pos * offsetWidth);
				
				break;
				
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(
				int position, float positionOffset,
				int positionOffsetPixels) {
			// Example: position 0 with offset 0.5 and offsetWidth 360 puts the indicator at 180
			// px. An offset of 0 is skipped, so a resting frame does not override the snap.
			if (isAnim && positionOffset != 0) {
				tv_line_indicator.setTranslationX((position + positionOffset) * offsetWidth);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Page order is 0 under review, 1 released, 2 not passed, which matches the mapping in
			// onClick rather than the order in which the fields are declared.
			switch (position) {
			case 0:
				
				rb_under_review.setChecked(true);
				
				break;

			case 1:
	
				rb_has_release.setChecked(true);
				
				break;
			
			case 2:
				
				rb_not_passed.setChecked(true);
			
				break;
			};
			
			tv_line_indicator.setTranslationX(offsetWidth * position);
			
			// pos is kept so the scroll-state callbacks can snap back to the selected page.
			pos = position;
			
		}

	}
	
	
	private void query_adver() {
		// The Handler is created on the main thread, so handleMessage runs where views may be
		// touched. The value 1 is the only message handled.
		final Handler handle = new Handler() {
			
			public void handleMessage(Message msg) {
				int key = msg.what;
				switch (key) {
				case 1:
					String data = (String) msg.obj;
					// The map must hold the three keys used below. The casts to ArrayList succeed
					// only if the parser returned ArrayList instances.
					map = AsynExcuteFactory.getNetWorkerInstance()
							.getAdverManagaData(data);
						List<AdverManagaInfo> list_not_passed = map.get("adver_not_passed");
						List<AdverManagaInfo> list_under_review = map.get("adver_under_review");
						List<AdverManagaInfo> list_has_passed = map.get("adver_has_passed");
						getIntent().putParcelableArrayListExtra("adver_not_passed", (ArrayList<? extends Parcelable>) list_not_passed);
						getIntent().putParcelableArrayListExtra("adver_under_review", (ArrayList<? extends Parcelable>) list_under_review);
						getIntent().putParcelableArrayListExtra("adver_has_passed", (ArrayList<? extends Parcelable>) list_has_passed);
						setAdapter();
					break;
				}
			}
		};
		
		
		// The network call runs off the main thread and hands the raw response string over. All
		// parsing happens in the handler.
		new Thread(){
			public void run() {
				String path = Constants.SERVER+"/mallApp/webAdver/adverState.htm?rluid=" + rluid;
				String data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};
		}.start();
		
	}
	
	

	/**
	 * Each tab button only moves the pager. onPageSelected then moves the indicator and updates
	 * pos.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.rb_under_review:
			adver_manage_veiwpager.setCurrentItem(0);
			break;
		case R.id.rb_has_release:
			adver_manage_veiwpager.setCurrentItem(1);
			break;
		case R.id.rb_not_passed:
			adver_manage_veiwpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	

}
