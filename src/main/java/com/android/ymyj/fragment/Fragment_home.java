/*
 * Home screen fragment with an auto-playing ad carousel, a grid of factory and shop entries and
 * shortcut icons to other activities. initData and loadMore fetch data on worker threads and post
 * it to the handle Handler (what 1 for ads, 2 for grid data), which parses it, puts recommended
 * entries first and installs new adapters. SlideShowTask, run by a scheduled executor, advances
 * currentItem and posts to a second Handler; onPageSelected wraps the edge pages. A broadcast
 * receiver, registered in onActivityCreated and removed in onDestroy, reloads data or swaps the
 * grid between the full list and search results.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.activity.HomePage_options_Activity;
import com.android.ymyj.activity.MainPage_Attract_Activity;
import com.android.ymyj.activity.Map_Activity;
import com.android.ymyj.adapter.Fragment_home_gridview_adapter;
import com.android.ymyj.adapter.Fragment_home_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.H_ADInfo;
import com.android.ymyj.entity.H_FactoryInfo;
import com.android.ymyj.refresh.PullToRefreshLayout;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.FragmentHomeService;
import com.android.ymyj.service.NotifyActivityListener;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: Fragment_home   
 * @Description:主页布局  
 */
@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class Fragment_home extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener {

	
	/**
	 * Set in onAttach from the host activity and used to tell it when search results are shown or
	 * dismissed.
	 */
	private 		NotifyActivityListener listener;//回调接口
	
	private 		ViewPager fragment_home_slideview_viewpager;//广告栏
	private 		GridView fragment_home_gridview;//显示工厂商家的列表

	private 		TextView tv_hadver_num,tv_msg;//广告栏图片的编号
	
	private 		ImageView iv_purchase, iv_business, iv_events, iv_member,iv_local;//采购、商机、活动、会员、本地

	//上拉加载下拉刷新控件
	private PullToRefreshLayout pullToRefreshLayout;
	
	//上拉加载下拉刷新控件的父类控件,当没有数据的时候需要切换父类控件
	private LinearLayout ll,childLinearLayout;
	
	//服务类
	private FragmentHomeService service;
	
	//注册类型
	private String type;
	
	/**
	 * Pager position the carousel moves to; positions run from 0 to h_adList.size()+1, and
	 * onPageSelected treats 0 and size+1 as wrap pages.
	 */
	private 		int currentItem = 0;//当前广告页
	
	private        	Fragment_home_gridview_adapter gridview_adapter;//gridview适配器
	/**
	 * Stays null until the first ad response is handled, and startPlay does nothing while it is
	 * null.
	 */
	private        	List<H_ADInfo> h_adList;//广告栏数据
	/**
	 * h_factoryList is the full grid list, tempList the last sorted full list, and researchList
	 * the search results or null; item clicks use researchList when it is non-null.
	 */
	private        	List<H_FactoryInfo> h_factoryList,researchList,tempList;//主界面工厂商家信息
	
	private 		SlideShowTask sLideShowTask;// 轮播Task
	
	private 		FragmentHomeReceiver receiver;//接受广播,刷新页面数据.
	
	/**
	 * Used as the scheduleAtFixedRate period in seconds, so the carousel advances every 3 seconds.
	 */
	private static 	final int TIME_INTERVAL = 3;// 切换图片时间间隔,

	/**
	 * Initial delay in seconds before the first automatic advance after startPlay.
	 */
	private static 	final int TIME_DELAY = 3;

	/**
	 * A new executor is created on every startPlay, because a shut-down executor cannot take new
	 * tasks.
	 */
	private         ScheduledExecutorService scheduledExecutorService;
	
	
	//--------------------------重写Fragment生命周期方法------------------------------------
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement NotifyActivityListener, or this cast throws
		// ClassCastException.
		listener = (NotifyActivityListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View root_home = inflater.inflate(R.layout.fragment_home, container, false);
		return root_home;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initData only starts a worker thread; its results reach handle later on the UI thread,
		// after the views and list below have been set up.
		initData();
		
		//初始化工厂商家最新数据集合
		h_factoryList = new ArrayList<H_FactoryInfo>();
		
		//初始化当前页为1
		page=1;
		//获取上拉加载与下拉刷新的父类控件
		ll = (LinearLayout)getActivity().findViewById(R.id.fragment_home_ll);
		//获取广告栏控件
		fragment_home_slideview_viewpager = (ViewPager) getActivity().findViewById(R.id.fragment_home_slideview_viewpager);
		
		//获取广告栏图片编号控件
		tv_hadver_num = (TextView) getActivity().findViewById(R.id.tv_hadver_num);
		
		//获取商机控件
		iv_business = (ImageView) getActivity().findViewById(R.id.iv_business);
		
		//获取采购控件
		iv_purchase = (ImageView) getActivity().findViewById(R.id.iv_purchase);
		
		//获取活动控件
		iv_events = (ImageView) getActivity().findViewById(R.id.iv_events);
		
		//获取会员控件
		iv_member = (ImageView) getActivity().findViewById(R.id.iv_member);
		
		//获取地域控件
		iv_local = (ImageView) getActivity().findViewById(R.id.iv_local);
		
		//消息控件
		tv_msg = (TextView)getActivity().findViewById(R.id.tv_red);
		
		//上拉加载,下拉刷新控件
		pullToRefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pull_to_refresh_layout);
		// Pull down reloads from the first page and pull up loads the next page (see MyListener).
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		
		//当前主界面工厂商家列表控件
		fragment_home_gridview = (GridView) getActivity().findViewById(R.id.fragment_home_gridview);
		
		//设置控件的监听器
		iv_business.setOnClickListener(this);
		iv_purchase.setOnClickListener(this);
		getActivity().findViewById(R.id.iv_supply).setOnClickListener(this);
		iv_events.setOnClickListener(this);
		iv_member.setOnClickListener(this);
		iv_local.setOnClickListener(this);
		fragment_home_slideview_viewpager.setOnPageChangeListener(this);
		// Touching the pager pauses autoplay until the finger is lifted.
		fragment_home_slideview_viewpager.setOnTouchListener(new mViewPagerOnTouchListener());
		
		/**
		 * 工厂商家列表的点击事件，
		 * 其中tempList是原始数据，researchList是过滤后数据，有过滤数据时按过滤数据取点击项
		 */
		fragment_home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				// Position indexes the list the adapter was last given, so search results are used
				// while researchList is set.
				List<H_FactoryInfo> h_factoryList = tempList;
				if(researchList!=null){
					h_factoryList = researchList;
				}
				Intent intent = new Intent(getActivity(),Factory_or_shop_details_Activity.class);
				// Entries whose oem is 商家, 批发 or 零售 open the details screen with flag 2; all
				// others use flag 1.
				if("商家".equals(h_factoryList.get(position).getOem())||"批发".equals(h_factoryList.get(position).getOem())||"零售".equals(h_factoryList.get(position).getOem())){
					intent.addFlags(2);
				}else{
					intent.addFlags(1);
				}
				intent.putExtra("id", h_factoryList.get(position).getRluid());
				startActivity(intent);
			}
		});
		
		// Only users whose type is "2" or "3" get the message count fetched on first entry.
		type = BaseApplication.localUserInfo.getType();
		if("2".equals(type)||"3".equals(type)){
			//首次进入获取最新消息
			refreshUi(tv_msg);	
		}
		receiver = new FragmentHomeReceiver();
		IntentFilter filter = new IntentFilter("fragment_home_register");
		// Registration pairs with the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(receiver, filter);
		
	}
	@Override
	public void onClick(View v) {
		// Shared by the purchase, supply, events and member cases; business and local build their
		// own intents.
		Intent intent = new Intent(getActivity(),HomePage_options_Activity.class);
		switch (v.getId()) {
		case R.id.iv_business://attract
			Intent h_attract = new Intent(getActivity(),MainPage_Attract_Activity.class);
			h_attract.addFlags(0);
			startActivity(h_attract);
			break;
		case R.id.iv_purchase:
			// The flag picks the section in HomePage_options_Activity: 1 purchase, 2 supply, 9 events, 3
			// member.
			intent.addFlags(1);
			startActivity(intent);
			break;
		case R.id.iv_supply://供应
			intent.addFlags(2);
			startActivity(intent);
			break;
		case R.id.iv_events:
			intent.addFlags(9);
			startActivity(intent);
			break;
		case R.id.iv_member:
			intent.addFlags(3);
			startActivity(intent);
			break;
		case R.id.iv_local:
			Intent localIntent = new Intent(getActivity(),Map_Activity.class);
			localIntent.setFlags(1);
			startActivity(localIntent);
			break;
		}

	}
	
	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, the unread message badge is reloaded on the UI
		// thread.
		if (!hidden) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.e("状态显示：",String.valueOf(hidden));
					refreshUi(tv_msg);	
				}
			});
			
		}
	}
	/**
	 * 消息数增加时更新保存的消息数并提示
	 * @param temp
	 * @param tag 0临时消息，其他为工厂消息
	 */
	public void checkChangeCount(int temp,int tag){
		// Stores a new count and plays the alert only when the count grows; a lower count is
		// ignored. Example: stored 3, temp 5 stores 5 and sounds; temp 2 changes nothing.
		if(tag==0){
			int cub = BaseApplication.localUserInfo.getTempMsgCount();
			if (temp != cub) {
				if(temp>cub){
					BaseApplication.localUserInfo.setTempMsgCount(temp);
					Utils.soundAlert(getActivity());
				}
			}
		}else{
			int club = BaseApplication.localUserInfo.getFactoryMsg();
			if (temp != club) {
				if(temp>club){
					BaseApplication.localUserInfo.setFactoryMsg(temp);
					Utils.soundAlert(getActivity());
				}
			}
		}
	
		
	}
	/**
	 * 刷新UI
	 */
	public void refreshUi(final TextView count){
		 
    	// Asks the server for this user's unread message count; the response body must be a plain
    	// integer, or parseInt throws NumberFormatException.
    	String id = BaseApplication.localUserInfo.getID();
    	
		String url = Constants.SERVER+"/mallApp/webmain/readMerMsgqt.htm?rluid="+id;
		
		AsynHttpUtils.getInstance().sendGet(url,new AsynHttpUtils.ResultCallBack() {
			
			@Override
			public void onSuccess(String info) {
				int temp = Integer.parseInt(info);
				// A count of 0 hides the badge; any other count is shown and passed to
				// Utils.checkChangeCount with tag 1 (factory messages).
				if(temp==0){
					count.setVisibility(View.GONE);
				}else{
					count.setVisibility(View.VISIBLE);
					count.setText(info);
					Utils.checkChangeCount(getActivity(), temp, 1);	
				}
			}
			
			@Override
			public void onFailure(String errorCode) {
				Log.e("erro:", errorCode);
			}
		});
	}

	
	/**
	 * 按数据条数计算gridview的高度（每行3项）
	 * @param gridView
	 * @param h_factoryList
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView,List<H_FactoryInfo> h_factoryList) {

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Rows are size/3+1, each 600 px plus 12 px spacing. Example: 7 entries give 3 rows,
		// 3*600+3*12 = 1836; 6 entries also give 3 rows.
		params.height = (h_factoryList.size()/3+1) * (540+60)+
				(h_factoryList.size()/3+1)*12;
		gridView.setLayoutParams(params);// 注意：把上面计算出来的总身高 赋值给gridview
		
	}
	
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("HandlerLeak")
	public void initData() {
		// Runs two requests in order on one worker thread: the ad list first (what 1), then grid
		// page "0" tagged "initData" (what 2).
		page = 1;
		new Thread(){
			public void run() {
				String adpath = Constants.SERVER+"/mallApp/webAdver/all.htm?sear=16";
				String h_adData = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(adpath);
				// handle processes the message on the thread that created the fragment, so all
				// view updates happen there.
				Message mpd = handle.obtainMessage(1,h_adData);
				handle.sendMessage(mpd);
				String gridpath = Constants.SERVER+"/mallApp/webmain/main.htm";
				Map<String, String> m = BaseApplication.locationInfo_;
				String province = "";
				String city = "";
				// If either province or city is empty, both fall back to 全国.
				if(!TextUtils.isEmpty(m.get("province"))&&!TextUtils.isEmpty(m.get("city"))){
					province = m.get("province");
					city = m.get("city");
				}else{
					province = "全国";
					city = "全国";
				}
				String h_griddata = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(gridpath, "page", "0","prov",province,"city",city);
				String[] strArray = {"initData",h_griddata}; 
				Message msg = handle.obtainMessage(2,strArray);
				handle.sendMessage(msg);
			};
		}.start();
		
	}

	/**
	 * what 1 carries raw ad JSON; what 2 carries a {tag, json} pair whose tag, "initData" or
	 * "loadMore", picks how the page is merged.
	 */
	final Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String h_adData = (String) msg.obj;
				h_adList = AsynExcuteFactory.getNetWorkerInstance().getH_adData(h_adData);
				Fragment_home_slideview_viewpager_adapter slideview_adapter = new Fragment_home_slideview_viewpager_adapter(getActivity(),fragment_home_slideview_viewpager,h_adList,getActivity());
				fragment_home_slideview_viewpager.setAdapter(slideview_adapter);
				// With two or more ads the pager starts on position 1, the first real ad, because
				// position 0 is the wrap page; with zero or one ad it stays at 0.
				fragment_home_slideview_viewpager.setCurrentItem(h_adList.size() <= 1 ? 0 : 1);
				currentItem = fragment_home_slideview_viewpager.getCurrentItem();
				//set number in adpager
				if(h_adList.size()!=0){
					// The counter is left unchanged when there are no ads.
					tv_hadver_num.setText("1/"+h_adList.size());	
				}
				// Starts autoplay only when there are at least two ads.
				startPlay();//广告轮播操作
				break;
			case 2:
				String[] strArray = (String[])msg.obj;
				List<H_FactoryInfo> pageList = AsynExcuteFactory.getNetWorkerInstance().getH_FactoryInfo(strArray[1]);
				if("loadMore".equalsIgnoreCase(strArray[0])){
					// A page is appended only if it is not already fully contained. An empty or
					// null page undoes loadMore's post-increment: after page 2 was requested page
					// is 3, and an empty reply sets it back to 2.
					if(pageList!=null&&pageList.size()!=0){
						if(!h_factoryList.containsAll(pageList)){
							h_factoryList.addAll(pageList);
						}
					}else{
						if(page>1){
							page--;	
						}
					}
					
				}else if("initData".equalsIgnoreCase(strArray[0])){
					// An initial load replaces the list instead of appending to it.
					h_factoryList = pageList;
				}
				LogUtils.Loge("", "home当前是第"+page+"页");
				// Every load re-sorts, saves the result as tempList and clears any search, so the
				// grid returns to the full list.
				h_factoryList = new_sort(h_factoryList);
				tempList = h_factoryList;
				researchList = null;
				
				gridview_adapter = new Fragment_home_gridview_adapter(getActivity(), h_factoryList);
				fragment_home_gridview.setAdapter(gridview_adapter);
				break;
			default:
				break;
			}
		

		}

	};

	/** 轮播的Handler，切换到当前广告页 */
	private Handler handler = new Handler() {
		// Runs on the UI thread and moves the pager to the position SlideShowTask chose.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			fragment_home_slideview_viewpager.setCurrentItem(currentItem);
		}
	};
	


	
	/**
	 * 用于处理采购、商机...数据，排序
	 * @param list
	 * @return
	 */
	protected List<H_FactoryInfo> new_sort(List<H_FactoryInfo> list) {
		// Stable partition: entries with recommend "1" come first in their original order,
		// followed by the rest. Each match is removed from the passed list, so the input list ends
		// up holding only non-recommended entries. Example: [A(1), B(0), C(1)] gives [A, C, B].
		List<H_FactoryInfo> new_list = new ArrayList<H_FactoryInfo>();
		for (int i = 0; i < list.size(); i++) {
			H_FactoryInfo info = list.get(i);
			if ("1".equals(info.getRecommend())) {
				new_list.add(info);
				list.remove(info);
				// Steps back after the removal so the element that moved into index i is still
				// checked.
				i--;
				
			}
		}
		// 遍历出来的最后的数据应该是推荐加上不推荐的
		new_list.addAll(list);
		return new_list;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Recreated on every resume; the receiver's search branch needs it to parse the JSON.
		service = new FragmentHomeService(getActivity());
		// Autoplay follows the resume/pause cycle, so no slides are advanced while the fragment is
		// paused.
		startPlay();
	}
	

    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
    }
    private void startPlay() {
        // Any running executor is shut down before a new one is started, so only one slide task
        // runs at a time.
        if (h_adList == null || h_adList.size() <= 1) {
            return;
        } else {
            stopPlay();
            if (sLideShowTask == null) {
            	sLideShowTask = new SlideShowTask();
            }
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(sLideShowTask, TIME_DELAY, TIME_INTERVAL, TimeUnit.SECONDS);
        }
    }

    private void stopPlay() {
        if (scheduledExecutorService != null) {
            // Stops further scheduled runs; the field keeps the shut-down executor until startPlay
            // replaces it.
            scheduledExecutorService.shutdown();
        }
    }
	/**
	 * 当刷新的时候listview为空的时候，需要创建一个view显示当前的页面listview刷新后无数据
	 */
	private void showListViewIsNull(){
		// Replaces the pull-to-refresh layout in ll with a panel holding a "no result" text and a
		// "back" text, with height weights 5:1. If ll's last child is already a LinearLayout, it
		// is taken as that panel and nothing is added.
		if(pullToRefreshLayout!=null&&ll!=null){
			View v = ll.getChildAt(ll.getChildCount()-1);
			if(!(v instanceof LinearLayout)){
				ll.removeView(pullToRefreshLayout);
				childLinearLayout = new LinearLayout(getActivity());
				childLinearLayout.setOrientation(LinearLayout.VERTICAL);
				TextView tv1 = new TextView(getActivity());
				tv1.setText("  "+getActivity().getString(R.string.research_is_no_result));
				tv1.setTextSize(25);
				tv1.setTextColor(R.color.grey);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 5);
				tv1.setLayoutParams(params1);
				TextView tv2 = new TextView(getActivity());
				tv2.setTextSize(20);
				tv2.setTextColor(getResources().getColor(R.color.orange));
				tv2.setText(getActivity().getString(R.string.back));
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
				tv2.setLayoutParams(params2);
				childLinearLayout.addView(tv1);
				childLinearLayout.addView(tv2);
				ll.addView(childLinearLayout);
				tv2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Going back puts the pull-to-refresh layout back, gives the grid the full
						// list again, clears the search and notifies the activity.
						if(gridview_adapter!=null){
							if(ll ==null){
								ll = (LinearLayout)childLinearLayout.getParent();
							}
							ll.removeView(childLinearLayout);
							ll.addView(pullToRefreshLayout);
							fragment_home_gridview.setAdapter(gridview_adapter);
							gridview_adapter.notifiDataSetChanged(h_factoryList);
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
		if(receiver!=null){
			// Pairs with the registration in onActivityCreated.
			getActivity().unregisterReceiver(receiver);
		}
	}
	/**
	 * 广播接收
	 */
	class FragmentHomeReceiver extends BroadcastReceiver{
		@SuppressLint("HandlerLeak")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks run in order: flag 100 reloads ads, flag 20 reloads the message count, a
			// "localInfo" extra reloads everything, "notify" 0 restores the full list. Any other
			// intent is treated as search results carried in the "json" extra.
			if(100 == intent.getFlags()){
				//此更新是针对广告栏的
				new Thread(new Runnable() {
					public void run() {
						String adpath = Constants.SERVER+"/mallApp/webAdver/all.htm?sear=16";
						String h_adData = AsynExcuteFactory.getNetWorkerInstance()
								.getJsonData(adpath);
						Message mpd = handle.obtainMessage(1,h_adData);
						handle.sendMessage(mpd);
					}
				}).start();	
			}
			else if(20==intent.getFlags()){
				//刷新
				refreshUi(tv_msg);
			}else if("localInfo".equalsIgnoreCase(intent.getStringExtra("localInfo"))){//更新是地域的更改而引起的刷新
				initData();
			}else if(intent.getIntExtra("notify", 1)==0){//页面刷新了，需要从新设定fragment_home的数据
				View v = ll.getChildAt(ll.getChildCount()-1);
				if(v instanceof LinearLayout){
					childLinearLayout = (LinearLayout)v;
					ll.removeView(childLinearLayout);
					ll.addView(pullToRefreshLayout);
				}
				if(gridview_adapter!=null){
					researchList = null;
					h_factoryList = tempList;
					gridview_adapter.notifiDataSetChanged(h_factoryList);
				}
			}else{
				listener.notifyActivityMenuChanged();
				String json = intent.getStringExtra("json");
				researchList = service.parseJson(json);
				//当刷新的时候listview没有数据的时候需要切换空间显示
				if(researchList==null||researchList.size()==0){
					showListViewIsNull();
				}else{
					View v = ll.getChildAt(ll.getChildCount()-1);
					if(v instanceof LinearLayout){
						ll.removeView(v);
						ll.addView(pullToRefreshLayout);
					}
					// Search results get the same recommended-first order, and the existing
					// adapter is updated without replacing the full list.
					researchList = new_sort(researchList);
					gridview_adapter.notifiDataSetChanged(researchList);
				}
			}
		}
	}
	
	/**
	 * 上拉，下拉刷新的监听
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			initData();
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			};
			// 延迟5000毫秒之后发送handler信息
			handler.sendEmptyMessageDelayed(0, 5000);
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					new Thread(new Runnable() {
						public void run() {
							loadMore();
						}
					}).start();	
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			};
			// 延迟3000毫秒之后发送handler信息
			handler.sendEmptyMessageDelayed(0, 3000);		
		}

	}
	/**
	 * Next page number for loadMore. It is reset to 1 in initData and onActivityCreated.
	 */
	int page = 1;
	/**
	 * Performs a blocking network call, so it must run off the UI thread; the result is posted to
	 * handle as "loadMore".
	 */
	public void loadMore(){
		LogUtils.Loge("", "123");
		String gridpath = Constants.SERVER+"/mallApp/webmain/main.htm";
		Map<String, String> m = BaseApplication.locationInfo_;
		String province = "";
		String city = "";
		if(!TextUtils.isEmpty(m.get("province"))&&!TextUtils.isEmpty(m.get("city"))){
			province = m.get("province");
			city = m.get("city");
		}else{
			province = "全国";
			city = "全国";
		}
		String h_griddata = AsynExcuteFactory.getNetWorkerInstance()
				.sendJsonPostData(gridpath, "page",""+page++,"prov",province,"city",city);
		String[] strArray = {"loadMore",h_griddata};
		 
		Message msg = handle.obtainMessage(2,strArray);
		handle.sendMessage(msg);
	}
	/**
	 * 轮播任务
	 */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (fragment_home_slideview_viewpager) {
                // Example with 3 ads: positions run 0 to 4, so from 3 it moves to 4, the wrap
                // page, and onPageSelected then jumps to 1.
                currentItem = (currentItem + 1) % (h_adList.size() + 2);
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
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
		// Keeps currentItem in step with manual swipes, so autoplay continues from the page the
		// user left.
		currentItem = position;
		//设置adapage编号
		if (h_adList.size() > 1) {
			// Only real pages 1 to size update the counter; the two wrap pages leave it unchanged.
			if (position != 0 && position != h_adList.size() + 1) {
				tv_hadver_num.setText((position) + "" + "/" + h_adList.size());
			}
		}
		// Position 0 jumps to the last real ad and position size+1 to the first, without
		// animation, so the loop looks seamless.
		if (position == 0) {
			currentItem = h_adList.size();
			fragment_home_slideview_viewpager.setCurrentItem(currentItem, false);
		} else if (position == h_adList.size() + 1) {// 末尾一页要切到第二页。false在切换時沒有动画
			currentItem = 1;
			fragment_home_slideview_viewpager.setCurrentItem(currentItem, false);
		}
		
	}


	
	//**********************Viewpager触摸监听**********************
	private class mViewPagerOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
            // ACTION_UP restarts autoplay and every other action stops it; returning false lets
            // the pager still handle the swipe.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                startPlay();
            } else {
                stopPlay();
            }
            return false;
		}
		
		
	}
	
	
}
