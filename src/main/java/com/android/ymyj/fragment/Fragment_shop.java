/*
 * Shows a shop listing screen: an auto-rotating ad carousel above a pull-to-refresh grid of
 * H_FactoryInfo entries loaded page by page from the server. Network calls run on background
 * threads and hand raw JSON to the handle Handler, which parses it and rebuilds the grid adapter
 * on the thread that created the fragment. A broadcast receiver switches the grid between the
 * paged list (mirrored in tempList) and search results held in researchList, and can swap the grid
 * for a "no result" panel. The carousel runs on a single-thread scheduler started in onResume and
 * stopped in onPause or while the pager is touched.
 */
package com.android.ymyj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.adapter.Fragment_shop_gridview_adapter;
import com.android.ymyj.adapter.Fragment_shop_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.H_FactoryInfo;
import com.android.ymyj.entity.Retail_ADInfo;
import com.android.ymyj.refresh.PullToRefreshLayout;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.NotifyActivityListener;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Fragment_shop extends Fragment implements AdapterView.OnItemClickListener {

	private ViewPager fragment_shop_slideview_viewpager;
	private LinearLayout fragment_shop_slideview_viewpager_dotlayout;
	private PullToRefreshLayout pullToRefreshLayout;
	private GridView fragment_shop_gridview;
	private Fragment_shop_gridview_adapter adapter;
	/**
	 * The paged list shown when no search is active; handle replaces or extends it and tempList is
	 * pointed at the same object.
	 */
	private List<H_FactoryInfo> list;
	private NotifyActivityListener listener;
	private LinearLayout ll;
	private LinearLayout childLinearLayout;
	private TextView tv_sadver_num;
	private FragmentShopReceiver receiver;
	// 轮播广告信息
	private List<Retail_ADInfo> retail_adInfoList;
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;
	// 图片轮播任务
	private SlideShowTask sLideShowTask;
	private static final int TIME_INTERVAL = 3;
	private static final int TIME_DELAY = 3;
	/**
	 * Search results from the last broadcast; non-null means the grid is showing a search, and
	 * onItemClick then reads positions from it.
	 */
	List<H_FactoryInfo> researchList;
	private List<H_FactoryInfo> tempList = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement NotifyActivityListener, otherwise this cast throws
		// ClassCastException while attaching.
		listener = (NotifyActivityListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_factory = inflater.inflate(R.layout.fragment_shop, container,
				false);
		return root_factory;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list = new ArrayList<H_FactoryInfo>();
		// page 1 is the next page loadMore asks for, because initData always requests page "0".
		page = 1;
		initData();
		ll = (LinearLayout) getActivity().findViewById(R.id.fragment_shop_ll);
		fragment_shop_slideview_viewpager = (ViewPager) getActivity()
				.findViewById(R.id.fragment_shop_slideview_viewpager);
		fragment_shop_slideview_viewpager_dotlayout = (LinearLayout) getActivity()
				.findViewById(R.id.fragment_shop_slideview_viewpager_dotlayout);
		tv_sadver_num = (TextView) getActivity().findViewById(R.id.tv_sadver_num);

		pullToRefreshLayout = (PullToRefreshLayout) getActivity()
				.findViewById(R.id.pull_shop_to_refresh_layout);
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		fragment_shop_gridview = (GridView) getActivity().findViewById(
				R.id.fragment_shop_gridview);
		fragment_shop_gridview.setOnItemClickListener(this);

		fragment_shop_slideview_viewpager
				.setOnTouchListener(new mViewPagerOnTouchListener());

		receiver = new FragmentShopReceiver();
		IntentFilter filter = new IntentFilter("fragment_shop_register");
		// Registered here and unregistered in onDestroy, so it lives as long as the fragment.
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Runs both requests one after another on a new thread: the ad list goes to handle as what=1,
	 * then the first page of shops as what=2 tagged "initData" so the handler replaces the list
	 * rather than appending.
	 */
	public void initData() {
		new Thread() {
			@Override
			public void run() {
				String adpath = Constants.SERVER+"/mallApp/webAdver/all.htm?sear=30"; // 广告图
				String retail_adData = AsynExcuteFactory
						.getNetWorkerInstance().getJsonData(adpath);
				Message mpd = handle.obtainMessage(1, retail_adData);
				handle.sendMessage(mpd);

				// Falls back to the nationwide value unless the stored location has both a
				// non-empty province and city.
				String province = "全国";
				String city = "全国";

				Map<String, String> m = BaseApplication.locationInfo_;
				if (!TextUtils.isEmpty(m.get("province"))
						&& !TextUtils.isEmpty(m.get("city"))) {
					province = m.get("province");
					city = m.get("city");
				}

				String path = Constants.SERVER+"/mallApp/webmain/muser.htm";
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(path, "page", "0", "prov", province,
								"city", city);
				String[] strArray = { "initData", data };
				Message msg = handle.obtainMessage(2, strArray);
				handle.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Picks the same list the grid is showing, so the position maps to the tapped item.
		List<H_FactoryInfo> list = tempList;
		if(researchList!=null){
			list = researchList;
		}
		Intent intent = new Intent(getActivity(),
				Factory_or_shop_details_Activity.class);
		// 2 is the value of Intent.FLAG_GRANT_WRITE_URI_PERMISSION.
		intent.addFlags(2);
		intent.putExtra("id", list.get(position).getRluid());
		startActivity(intent);
	}

	@SuppressLint("ResourceAsColor")
	private void showListViewIsNull() {
		if (fragment_shop_gridview != null) {

			if (ll != null) {
				// If the last child is already a LinearLayout the panel is assumed to be showing,
				// so returning here keeps it from being added twice.
				View v = ll.getChildAt(ll.getChildCount() - 1);
				if (v instanceof LinearLayout) {
					return;
				}
				ll.removeView(pullToRefreshLayout);
				childLinearLayout = new LinearLayout(getActivity());
				childLinearLayout.setOrientation(LinearLayout.VERTICAL);
				TextView tv1 = new TextView(getActivity());
				tv1.setText("  " + getActivity().getString(R.string.research_is_no_result));
				tv1.setTextSize(25);
				tv1.setTextColor(R.color.grey);
				// Weights 5 and 1 with zero height split the panel's vertical space about 5:1
				// between the message and the back link.
				tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						0, 5f));
				TextView tv2 = new TextView(getActivity());
				tv2.setTextSize(20);
				tv2.setTextColor(getResources().getColor(R.color.orange));
				tv2.setText(getActivity().getString(R.string.back));
				tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						0, 1f));
				childLinearLayout.addView(tv1);
				childLinearLayout.addView(tv2);
				ll.addView(childLinearLayout);
				tv2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restoring needs an adapter, so the back link does nothing before the
						// first page has been loaded.
						if (adapter != null) {
							if(ll==null){
								ll = (LinearLayout)childLinearLayout.getParent();
							}
							ll.removeView(childLinearLayout);
							ll.addView(pullToRefreshLayout);
							fragment_shop_gridview.setAdapter(adapter);
							adapter.notifiDataSetChanged(list);
							// Clearing researchList makes onItemClick read from tempList again.
							researchList = null;
							listener.notifyActivityBackChanged();
						}
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startPlay();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPlay();
	}

	/**
	 * Starts the carousel only when there are at least two ads; stopPlay runs first so a repeat
	 * call never leaves two schedulers running.
	 */
	private void startPlay() {
		if (sLideShowTask == null) {
			sLideShowTask = new SlideShowTask();
		}
		if (retail_adInfoList != null && retail_adInfoList.size() > 1) {
			stopPlay();
			// 当Activity显示出来后，每三秒钟切换一次图片显示
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// First switch after TIME_DELAY seconds, then every TIME_INTERVAL seconds, both 3.
			scheduledExecutorService.scheduleAtFixedRate(sLideShowTask,
					TIME_DELAY, TIME_INTERVAL, TimeUnit.SECONDS);
		}
	}

	private void stopPlay() {
		if (scheduledExecutorService != null) {
			// 当Activity不可见的时候停止切换
			scheduledExecutorService.shutdown();
		}
	}

	int page = 1;

	/**
	 * Blocking network call, so it is run from a background thread; it posts the result to handle
	 * as what=2 tagged "loadMore".
	 */
	public void loadMore() {
		LogUtils.Loge("", "333");
		String province = "全国";
		String city = "全国";

		Map<String, String> m = BaseApplication.locationInfo_;
		if (!TextUtils.isEmpty(m.get("province"))
				&& !TextUtils.isEmpty(m.get("city"))) {
			province = m.get("province");
			city = m.get("city");
		}
		
		String path = Constants.SERVER+"/mallApp/webmain/muser.htm";
		String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(
				path, "page", "" + (page++), "prov", province, "city", city);
		String[] strArray = { "loadMore", data };
		Message msg = handle.obtainMessage(2, strArray);
		handle.sendMessage(msg);
	}

	class FragmentShopReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Three cases: a "localInfo" extra reloads everything, notify==0 leaves search mode,
			// and any other broadcast treats its "json" extra as search results.
			if ("localInfo".equalsIgnoreCase(intent.getStringExtra("localInfo"))) {
				initData();
			} else if (intent.getIntExtra("notify", 1) == 0) {
				if (ll != null) {
					View v = ll.getChildAt(ll.getChildCount() - 1);
					if (v != null) {
						if(v instanceof LinearLayout){
							// A trailing LinearLayout is taken to be the "no result" panel, which
							// is swapped back for the grid.
							childLinearLayout = (LinearLayout) v;
							ll.removeView(childLinearLayout);
							ll.addView(pullToRefreshLayout);
						}
						if (adapter != null) {
							researchList = null;
							// Points list back at the paged data kept in tempList and redraws the
							// grid with it.
							list = tempList;
							adapter.notifiDataSetChanged(list);
						}
					}
				}
			} else {
				listener.notifyActivityMenuChanged();
				String json = intent.getStringExtra("json");
				// Search JSON is parsed from the intent itself; an empty or null result shows the
				// "no result" panel instead.
				researchList = AsynExcuteFactory
						.getNetWorkerInstance().getFactoryInfoForSrearch("muser",
								json);
				if (researchList != null && researchList.size() != 0) {
					View v = ll.getChildAt(ll.getChildCount() - 1);
					if (v instanceof LinearLayout) {
						ll.removeView(v);
						ll.addView(pullToRefreshLayout);
					}
					if (adapter == null) {
						// Created with the paged list if no page had arrived yet, then immediately
						// redrawn with the search results.
						adapter = new Fragment_shop_gridview_adapter(getActivity(), list);
						fragment_shop_gridview.setAdapter(adapter);
					}
					adapter.notifiDataSetChanged(researchList);
				} else {
					showListViewIsNull();
				}
			}
		}
	}

	final Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int key = msg.what;
			List<H_FactoryInfo> pageList;
			switch (key) {
			case 1:
				String retail_adData = (String) msg.obj;
				// 解析获取，轮播图片 Retail_ADInfo 信息
				retail_adInfoList = AsynExcuteFactory.getNetWorkerInstance()
						.getRetail_adData(retail_adData);
				Fragment_shop_slideview_viewpager_adapter slideview_adapter = new Fragment_shop_slideview_viewpager_adapter(
						getActivity(), fragment_shop_slideview_viewpager,
						fragment_shop_slideview_viewpager_dotlayout,
						tv_sadver_num, retail_adInfoList,
						fragment_shop_slideview_viewpager);
				fragment_shop_slideview_viewpager.setAdapter(slideview_adapter);
				startPlay();
				break;
			case 2:
				String[] strArray = (String[]) msg.obj;
				
				pageList = AsynExcuteFactory.getNetWorkerInstance()
						.getShopInfo(strArray[1]);
				if ("loadMore".equalsIgnoreCase(strArray[0])) {
					if (pageList != null && pageList.size() != 0) {
						// Appends a page only if it is not entirely made of entries already in the
						// list, so a repeated page is not shown twice.
						if (!list.containsAll(pageList)) {
							list.addAll(pageList);
						}
					} else {
						// An empty page undoes the increment made in loadMore, but page never
						// drops below 1.
						if (page > 1) {
							page--;
						}
					}
				} else if ("initData".equalsIgnoreCase(strArray[0])) {
					if (pageList != null) {
						// A null parse result keeps the current list on screen.
						list = pageList;
					}
				}
				LogUtils.Loge("", "shop当前是第"+page+"页");
				// Any page load ends search mode: tempList mirrors the new list and the grid gets
				// a new adapter over it.
				tempList = list;
				researchList = null;
				adapter = new Fragment_shop_gridview_adapter(getActivity(), list);
				fragment_shop_gridview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(
				final PullToRefreshLayout pullToRefreshLayout) {
			// Resets paging so the next load-more after a refresh asks for page 1 again.
			page = 1;
			initData();
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg_) {
					pullToRefreshLayout.refreshFinish(0);
				}
			};
			// The refresh indicator is closed after 5000 ms whether or not initData has finished.
			handler.sendEmptyMessageDelayed(0, 5000);
		}

		@Override
		public void onLoadMore(
				final PullToRefreshLayout pullToRefreshLayout) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							loadMore();
						}
					}).start();
					// The load-more indicator is closed right after the fetch thread starts, not
					// when its data arrives.
					pullToRefreshLayout.loadmoreFinish(0);
				}
			};
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	/**
	 * Moves the pager on the thread that created the fragment, since SlideShowTask runs on the
	 * scheduler's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fragment_shop_slideview_viewpager.setCurrentItem(currentItem);
		}
	};

	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (fragment_shop_slideview_viewpager) {
				// Keeps the index within a band starting at five times the ad count: with 3 ads, 0
				// becomes 16, then 17, then 15, then 16 again.
				currentItem = (currentItem + 1) % retail_adInfoList.size()
						+ retail_adInfoList.size() * 5;
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * 触摸监听器
	 */
	public class mViewPagerOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 开始图片滚动
				startPlay();
			} else {
				// 停止图片滚动
				stopPlay();
			}
			// Returning false leaves the ViewPager to handle the swipe itself; only rotation is
			// paused between press and release.
			return false;
		}
	}
}
