/*
 * Drives a retail screen with an auto-rotating ad banner and a product grid filtered by the user's
 * province and city. initData runs both requests in order on one worker thread and posts each raw
 * response to a main-thread Handler, as what 1 for ads and what 2 for the list; the handler parses
 * the response and installs the adapters. A single-thread scheduled executor advances the banner
 * through a second Handler, and it is started and stopped by the lifecycle, by touches and by the
 * arrival of ad data. Broadcasts can reload everything, restore the full list, or show server
 * search results. An empty result swaps a message panel in place of the grid inside ll. The host
 * activity must implement NotifyActivityListener.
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
import com.android.ymyj.activity.Factory_or_shop_product_details_Activity;
import com.android.ymyj.adapter.Fragment_retail_gridview_adapter;
import com.android.ymyj.adapter.Fragment_retail_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.RetailInfo;
import com.android.ymyj.entity.Retail_ADInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.NotifyActivityListener;
import com.android.ymyj.utils.Constants;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Fragment_retail extends Fragment {

	/**
	 * 轮播图相关
	 */
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	// 页面切换间隔
	private static final int TIME_INTERVAL = 3;
	// 页面切换延时
	private static final int TIME_DELAY = 3;
	/**
	 * One task instance is created lazily and reused by every executor, so currentItem carries
	 * over between pauses.
	 */
	private SlideShowTask sLideShowTask;

	//轮播图的ViewPager
	private ViewPager fragment_retail_slideview_viewpager ;
	//列表的GridView
	private GridView fragment_retail_gridview;
	//存放列表数据的list
	private List<RetailInfo> retailInfoList;
	//GridView对应的适配器
	private Fragment_retail_gridview_adapter gridview_adapter;
	private List<RetailInfo> tempList;//用于存放网络数据，当查询完毕后，重新设置数据
	private List<RetailInfo> researchList;//用于存放查询后的数据
	private List<Retail_ADInfo> retail_adInfoList;//轮播图数据list
	
	//广播监听
	private FragmentRetailReceiver receiver ;
	/**
	 * Built only when a search finds nothing; its presence is detected by the last child of ll
	 * being a LinearLayout.
	 */
	private LinearLayout childLinearLayout;
	private LinearLayout ll; // GridView 父控件
	private NotifyActivityListener listener ;
	
	
	private LinearLayout fragment_retail_slideview_viewpager_dotlayout;
	// 当前轮播页
	private int currentItem = 0;
	
	private TextView tv_radver_num ;
	
	/**
	 * Bound to the main thread, so the ViewPager is changed on the UI thread even though the slide
	 * task runs on the executor thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 切换页卡
			fragment_retail_slideview_viewpager.setCurrentItem(currentItem);
		};
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException at attach time if the host activity does not implement
		// NotifyActivityListener.
		listener = (NotifyActivityListener)activity ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root_retail = inflater.inflate(R.layout.fragment_retail, container, false) ;
		return root_retail;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//获取网络数据
		initData();
		
		//获取控件
		ll = (LinearLayout)getActivity().findViewById(R.id.fragment_retail_ll) ;
		fragment_retail_slideview_viewpager = (ViewPager) getActivity().findViewById(R.id.fragment_retail_slideview_viewpager);
		fragment_retail_slideview_viewpager_dotlayout = (LinearLayout) getActivity().findViewById(R.id.fragment_retail_slideview_viewpager_dotlayout);
		tv_radver_num = (TextView) getActivity().findViewById(R.id.tv_radver_num) ;
		fragment_retail_gridview = (GridView)getActivity().findViewById(R.id.fragment_retail_gridview) ;
		// Pressing the banner pauses rotation and lifting the finger restarts it, so the user can
		// swipe without being interrupted.
		fragment_retail_slideview_viewpager.setOnTouchListener(new mViewPagerOnTouchListener());
		
		//GridView设置监听器，用于点击进入商品详情页面
		fragment_retail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// This also overwrites the retailInfoList field with the active list, which the
				// back button in showListViewIsNull later hands to the adapter.
				retailInfoList = tempList ;
				if(researchList != null){
					retailInfoList = researchList ;
				}
				Intent intent = new Intent(getActivity(),Factory_or_shop_product_details_Activity.class) ;
				intent.putExtra("id", retailInfoList.get(position).getU_id()) ;
				intent.putExtra("id2", retailInfoList.get(position).getP_id()) ;
				startActivity(intent) ;
			}
		});
		
		receiver = new FragmentRetailReceiver() ;
		IntentFilter filter = new IntentFilter("fragment_retail_register") ;
		getActivity().registerReceiver(receiver, filter) ;
	}
	
	public void initData(){
		/***调用接口后返回的数据***/
		final Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://轮播图AD广告请求返回而来的消息
					String retail_adData = (String)msg.obj ;
					retail_adInfoList = AsynExcuteFactory.getNetWorkerInstance().getRetail_adData(retail_adData);
					Fragment_retail_slideview_viewpager_adapter slideview_adapter = new Fragment_retail_slideview_viewpager_adapter(getActivity(), 
							fragment_retail_slideview_viewpager, fragment_retail_slideview_viewpager_dotlayout, tv_radver_num, retail_adInfoList,fragment_retail_slideview_viewpager);
					fragment_retail_slideview_viewpager.setAdapter(slideview_adapter);//设置适配器
					// Rotation can begin only now, because startPlay does nothing until
					// retail_adInfoList is set.
					startPlay();
					break;
				case 2://本地化商品列表项返回而来的消息
					String retail_ListData = (String)msg.obj ;
					retailInfoList = AsynExcuteFactory.getNetWorkerInstance().getRetail_ListData(retail_ListData) ;
					//生成动态数组，并且转载数据
					tempList = retailInfoList ;
					//配置适配器
					gridview_adapter = new Fragment_retail_gridview_adapter(getActivity(),researchList != null ? researchList : retailInfoList);
					fragment_retail_gridview.setAdapter(gridview_adapter) ;
					break;
				}
			}
		};
		
		/***开启子线程，后台获取json数据***/
		new Thread(){
			public void run() {
				/***取到广告数据后处理***/
				final String adpath = Constants.SERVER+"/mallApp/webAdver/all.htm?sear=17";
				String retail_adData = AsynExcuteFactory.getNetWorkerInstance().getJsonData(adpath);
				//Message
				Message mpd = handle.obtainMessage(1, retail_adData);
				//发送
				handle.sendMessage(mpd);
				
				/***获取位置信息***/
				final String gridpath = Constants.SERVER+"/mallApp/webmain/product.htm";//列表请求路径
				final String page = "0" ;//需要显示的页数
				/**
				 * 用Map来获取省份与城市的信息
				 * 该对象是BaseApplication类里面的全局属性locationInfo_
				 */
				Map<String, String> m = BaseApplication.locationInfo_ ;
				String province ;//省份
				String city ;//城市
				/**
				 * 如果省份或城市任意一个为空，则两者都取"全国"的值
				 */
				if(TextUtils.isEmpty(m.get("province")) || TextUtils.isEmpty(m.get("city"))){
					province = "全国" ;
					city = "全国" ;
				}
				else {
					province = m.get("province") ;
					city = m.get("city") ;
				}
				// Only page "0" is ever requested here, so the grid shows just the first page.
				String retail_ListData = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(gridpath,"page",page,"prov", province,"city",city) ;
				//Message
				Message msg = handle.obtainMessage(2, retail_ListData);
				//发送
				handle.sendMessage(msg);
			};
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This does nothing on first resume, before the ad data has loaded, because
		// retail_adInfoList is still null.
		startPlay();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopPlay();
	}
	
	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		if (sLideShowTask == null) {
			sLideShowTask = new SlideShowTask();
		}
		
		if (retail_adInfoList != null) {
			// With one ad nothing rotates. stopPlay runs first so two executors never drive the
			// banner at the same time.
			if(retail_adInfoList.size() > 1){
				stopPlay();
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				// The first switch comes 3 seconds after the call and then every 3 seconds.
				scheduledExecutorService.scheduleAtFixedRate(sLideShowTask, TIME_DELAY, TIME_INTERVAL,
						TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		// shutdown lets no further runs start; calling it again on an executor that is already
		// shut down has no effect.
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdown();
	}
	
	/**
	 * 执行轮播图切换任务
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			synchronized (fragment_retail_slideview_viewpager) {
				// 计算下一页位置，并偏移广告数量的5倍
				currentItem = (currentItem + 1) % retail_adInfoList.size()
						+ retail_adInfoList.size() * 5;
				// An empty message is enough, because the handler only reads currentItem.
				handler.obtainMessage().sendToTarget();
			}

		}

	}
	
	private class mViewPagerOnTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				startPlay();
			} else {
				stopPlay();
			}
			// Returning false leaves the event to the ViewPager, so swiping still works.
			return false;
		}
	}

	/**
	 * 没搜索到结果应该显示的界面
	 */
	@SuppressLint("ResourceAsColor")
	private void showListViewIsNull(){
		if(fragment_retail_gridview != null && ll != null){
			View v = ll.getChildAt(ll.getChildCount() - 1) ;
			// If the panel is already the last child, nothing happens, so repeated empty results
			// never stack panels.
			if(!(v instanceof LinearLayout)){
				//移除掉fragment_retail_gridview
				ll.removeView(fragment_retail_gridview) ;
				//new一个LinearLayout对象
				childLinearLayout = new LinearLayout(getActivity()) ;
				childLinearLayout.setOrientation(LinearLayout.VERTICAL);// 设置为垂直布局
				//准备需要添加到这个新对象的子项
				TextView tv1 = new TextView(getActivity()) ;
				tv1.setText("  " + getActivity().getString(R.string.research_is_no_result));
				tv1.setTextSize(25f);
				tv1.setTextColor(R.color.grey);
				// A zero height with weights 5 and 1 splits the vertical space 5:1 between the
				// message and the back text.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				params.weight = 5.0f;// 设置weight属性
				tv1.setLayoutParams(params);
				
				TextView tv2 = new TextView(getActivity()) ;
				tv2.setTextSize(20f);
				tv2.setTextColor(getResources().getColor(R.color.orange));
				tv2.setText(getActivity().getString(R.string.back)) ;
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				params.weight = 1.0f;// 设置weight属性
				tv2.setLayoutParams(params);//设置子控件的属性
				
				childLinearLayout.addView(tv1) ;
				childLinearLayout.addView(tv2) ;
				//添加到ll中
				ll.addView(childLinearLayout) ;
				
				//给"返回"按钮设置点击事件，点击后一切恢复原状
				tv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (gridview_adapter != null) {
							// 如果父控件为null的话，重新赋值为childLinearLayout的父控件
							if (ll == null) {
								ll = (LinearLayout) childLinearLayout
										.getParent();
							}
							// Swaps the panel back for the grid, re-shows retailInfoList through
							// the existing adapter, clears the search, and tells the activity to
							// restore its normal state.
							ll.removeView(childLinearLayout);
							ll.addView(fragment_retail_gridview);
							fragment_retail_gridview.setAdapter(gridview_adapter);
							gridview_adapter.notifyDataSetChanged(retailInfoList);
							researchList = null;
							listener.notifyActivityBackChanged() ;
						}
					}
				});
			}
		}
	}

	/***销毁后删除动态注册的Receiver***/
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			getActivity().unregisterReceiver(receiver) ;
		}
	}
	
	class FragmentRetailReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(final Context context, final Intent intent) {
			/**
			 * 本地化：
			 * 识别是否为本地化操作，如果是则按当前的省份与城市重新加载数据
			 */
			if("localInfo".equalsIgnoreCase(intent.getStringExtra("localInfo"))){
				//初始化
				initData();
			}
			else if(intent.getIntExtra("notify", 1) == 0){
				if(ll != null){
					View v = ll.getChildAt(ll.getChildCount() - 1) ;
					if(v != null){
						// A trailing LinearLayout is the empty-result panel, which is replaced by
						// the grid before the full list is restored.
						if(v instanceof LinearLayout){
							childLinearLayout = (LinearLayout)v ;
							ll.removeView(childLinearLayout) ;
							ll.addView(fragment_retail_gridview) ;
						}
						if(gridview_adapter != null){
							researchList = null ;
							retailInfoList = tempList ;
							gridview_adapter.notifyDataSetChanged(retailInfoList);
						}
					}
				}
			}
			else{
				//通过listener通知主界面有关menu相关控制的改变
				listener.notifyActivityMenuChanged() ;
				//完成文字识别匹配后再刷新
				String json = intent.getStringExtra("json") ;
				/**
				 * 直接调用接口，将数据处理，得到List集合，返回刷新数据源
				 */
				researchList = AsynExcuteFactory.getNetWorkerInstance().getRetail_ListDataForResearch(json) ;
				// In this case researchList stays null or empty, and the grid is hidden behind the
				// panel until a restore.
				if (researchList == null || researchList.size() == 0) {
					showListViewIsNull();
					return;
				}
				// A panel left over from an earlier empty search is replaced by the grid before
				// the new results are shown.
				View v = ll.getChildAt(ll.getChildCount() - 1);
				if (v instanceof LinearLayout) {
					ll.removeView(v);
					ll.addView(fragment_retail_gridview);
				}
				// A search can arrive before the initial list download, so an adapter may have to
				// be created here from the search results.
				if (gridview_adapter == null) {
					gridview_adapter = new Fragment_retail_gridview_adapter(getActivity(), researchList);
					fragment_retail_gridview.setAdapter(gridview_adapter);
				} else {
					gridview_adapter.notifyDataSetChanged(researchList);
				}
			}
		}
		
	}
	
}
