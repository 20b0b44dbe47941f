/*
 * Hosts five bottom-tab pages as fragments beside a left sliding menu, and runs the keyword
 * search. showPage creates each page the first time it is shown and afterwards only hides or shows
 * it, so each page keeps its state. currentPage and isResearch record which page is visible and
 * whether it is showing search results. Pages are told to reload through the broadcast actions in
 * RECEIVERS, which are sent when the province changes, when the activity restarts and when Back
 * leaves search results. The search request runs on a worker thread, and handler chooses which
 * result screen to open.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.fragment.Fragment_factory;
import com.android.ymyj.fragment.Fragment_home;
import com.android.ymyj.fragment.Fragment_mine;
import com.android.ymyj.fragment.Fragment_retail;
import com.android.ymyj.fragment.Fragment_shop;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.NotifyActivityListener;
import com.android.ymyj.service.ResearchAllService;
import com.android.ymyj.slidingmenu.SampleListFragment;
import com.android.ymyj.slidingmenu.SlidingActivityBase;
import com.android.ymyj.slidingmenu.SlidingMenu;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、工厂、商家、零售、我的五个页面，左侧为分类搜索的侧滑菜单
 */
public class MainActivity extends FragmentActivity implements SlidingActivityBase,
		NotifyActivityListener, View.OnClickListener {

	//当前搜索框的内容，侧滑菜单按分类搜索时使用
	public static String search_content;
	//当前页面，取值 Constants.FRAGMENT_HOME 到 Constants.FRAGMENT_MINE
	public static int currentPage;
	//各页面的广播，顺序与页面相同
	private static final String[] RECEIVERS = { "fragment_home_register",
			"fragment_factory_register", "fragment_shop_register",
			"fragment_retail_register" };
	/**
	 * Request code for the province picker, checked in onActivityResult.
	 */
	private static final int AREA_REQUEST_CODE = 1;

	private SlidingMenu slidingMenu;
	/**
	 * Indexed like the tab ids and the fragment array in showPage: 0 home, 1 factory, 2 shop, 3
	 * retail, 4 mine.
	 */
	private Fragment[] fragments = new Fragment[5];
	private TextView tv_city;
	private EditText et_sousuokuang;
	//各页面是否正显示搜索结果
	private boolean[] isResearch = new boolean[5];

	/**
	 * Runs on the main thread. msg.obj holds the raw search JSON, or null when the request threw
	 * an exception.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			// Null or empty JSON is reported as no result and is never parsed.
			ArrayList lists = TextUtils.isEmpty(json) ? null : new ResearchAllService(MainActivity.this).parseJson(json);
			if (lists == null) {
				Utils.toast(MainActivity.this, getString(R.string.research_is_no_result));
			} else if (((List) lists.get(1)).isEmpty() && ((List) lists.get(2)).isEmpty()) {
				//只搜到商品时直接列出商品
				Intent intent = new Intent(MainActivity.this, ResearchActivity.class);
				intent.putExtra("searchSet", (ArrayList) lists.get(0));
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this, ResearchAllActivity.class);
				intent.putExtra("json", json);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setContent(getLayoutInflater().inflate(R.layout.activity_main, null));
		slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.menu_frame, null));
		slidingMenu.setBehindOffset(getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));
		setContentView(slidingMenu);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SampleListFragment()).commit();

		tv_city = (TextView) findViewById(R.id.tv_city);
		et_sousuokuang = (EditText) findViewById(R.id.et_sousuokuang);
		findViewById(R.id.iv_caidan).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		tv_city.setOnClickListener(this);
		((RadioGroup) findViewById(R.id.foot))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The order of these ids must match the fragment order in showPage,
						// because the matching position i is used as the page index.
						int[] ids = { R.id.rb_home, R.id.rb_factory, R.id.rb_shop,
								R.id.rb_retail, R.id.rb_mine };
						for (int i = 0; i < ids.length; i++) {
							if (ids[i] == checkedId) {
								showPage(i);
							}
						}
					}
				});
		showPage(Constants.FRAGMENT_HOME);
		((BaseApplication) getApplication()).startCheckVipState();
	}

	/**
	 * 显示第 index 个页面，第一次显示时才创建
	 */
	private void showPage(int index) {
		// Every existing page is hidden and the target is added or shown in the same transaction,
		// so only one page is visible after commit.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			if (f != null) {
				ft.hide(f);
			}
		}
		if (fragments[index] == null) {
			Fragment[] all = { new Fragment_home(), new Fragment_factory(),
					new Fragment_shop(), new Fragment_retail(), new Fragment_mine() };
			// Only the fragment at index is kept and added; the others built on this line are
			// discarded.
			fragments[index] = all[index];
			ft.add(R.id.viewpager_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		// onBackPressed and the notify callbacks read currentPage to tell which page they concern.
		currentPage = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_caidan:
			// The search box text is captured before the menu opens, so the menu's category search
			// uses what was typed.
			search_content = et_sousuokuang.getText().toString().trim();
			toggle();
			break;
		case R.id.tv_city:
			startActivityForResult(new Intent(this, Area_city_Activity.class), AREA_REQUEST_CODE);
			overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break;
		case R.id.iv_search:
			final String content = et_sousuokuang.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Utils.toast(this, getString(R.string.search_null));
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					String json = null;
					try {
						// The keyword is URL-encoded as UTF-8 so non-ASCII text survives in the
						// query. Any exception leaves json null, which handler reports as no
						// result.
						json = AsynExcuteFactory.getNetWorkerInstance().getJsonData(
								Constants.SERVER + "/mallApp/search/byvalue.htm?value="
										+ URLEncoder.encode(content, "UTF-8"));
					} catch (Exception e) {
					}
					// obtainMessage sets what to 0 and obj to json, handing the result to the main
					// thread.
					handler.obtainMessage(0, json).sendToTarget();
				}
			}).start();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AREA_REQUEST_CODE && resultCode == RESULT_OK) {
			//选择的省份，全国时不限省市
			String name = data.getStringExtra("c_name");
			BaseApplication.locationInfo_.put("province", name);
			BaseApplication.locationInfo_.put("city", "全国");
			tv_city.setText(name);
			// Each listing page receives a broadcast with the "localInfo" extra so it reloads for
			// the new location. The mine page has no entry in RECEIVERS.
			for (String action : RECEIVERS) {
				Intent intent = new Intent(action);
				intent.putExtra("localInfo", "localInfo");
				sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//回到主界面时刷新广告栏和首页消息数
		for (int i = 0; i < 2; i++) {
			Intent intent = new Intent(RECEIVERS[i]);
			intent.setFlags(100);
			sendBroadcast(intent);
		}
		Intent intent = new Intent(RECEIVERS[0]);
		intent.setFlags(20);
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu, then leaves search results, and only after that leaves
		// the activity.
		if (slidingMenu.isMenuShowing()) {
			showContent();
		} else if (isResearch[currentPage] && currentPage < RECEIVERS.length) {
			//退出搜索结果，恢复当前页面的列表
			Intent intent = new Intent(RECEIVERS[currentPage]);
			// The mine page (index 4) has no receiver and is excluded by the length check. The
			// page reloads its normal list on NOTIFY_REFRESH, and the flag is cleared so the next
			// Back exits.
			intent.putExtra("notify", Constants.NOTIFY_REFRESH);
			sendBroadcast(intent);
			isResearch[currentPage] = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The application's broadcast receivers are unregistered together with the main screen.
		super.onDestroy();
		((BaseApplication) getApplication()).unregisterReceiver();
	}

	@Override
	public void notifyActivityMenuChanged() {
		// Called when the visible page starts showing search results, so Back can restore that
		// page first.
		isResearch[currentPage] = true;
	}

	@Override
	public void notifyActivityBackChanged() {
		isResearch[currentPage] = false;
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		// These SlidingActivityBase methods all delegate to the one SlidingMenu built in onCreate.
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		slidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// There is only one menu, so the secondary menu opens the same one.
		slidingMenu.showMenu();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
