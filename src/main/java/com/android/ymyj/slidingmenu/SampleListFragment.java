/*
 * Drives a two-level category menu in the sliding drawer. Menu data is fetched on worker threads
 * through SampleListFragmentService, and each thread passes its result to the handler by message
 * code; the handler then fills lv1 or lv2 on the thread that created the fragment. Picking a
 * first-level row loads its second level. Picking a second-level row posts a search, broadcasts
 * the reply to the page named by MainActivity.currentPage, then toggles the drawer.
 */
package com.android.ymyj.slidingmenu;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.ymyj.R;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.adapter.FirstLevelAdapter;
import com.android.ymyj.adapter.SecondLevelAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.NotifyActivityListener;
import com.android.ymyj.service.SampleListFragmentService;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *左侧侧滑菜单的fragment
 */
public class SampleListFragment extends Fragment {
	private NotifyActivityListener listener;
	private View v;
	private ListView lv1,lv2;
	/**
	 * Each String[] is one menu row, and element 0 is the id sent to the server. Worker threads
	 * assign both lists before sending the message whose handler reads them.
	 */
	private List<String[]> firstLevelList,secondLevelList;
	private FirstLevelAdapter firstLevelAdapter;
	private SecondLevelAdapter secondLevelAdapter;
	private SampleListFragmentService service;
	private RefreshListViewReceiver receiver;

	//页面与menu交互刷新menu列表
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Codes are -1 for a failed request, 0 for a parsed first level and 1 for a parsed
			// second level; anything else (100 after a search) toggles the drawer. The Handler is
			// bound to the looper of the thread that built it, so adapters are set there, not on
			// the worker.
			int reply = msg.what;
			switch (reply) {
			//请求出错
			case -1:
				// getString throws IllegalStateException once the fragment is detached, and the
				// empty catch drops the toast instead of crashing.
				try{
					Utils.toast(getActivity(),getString(R.string.networkfail));
				}catch(Exception e){
			
				}
				break;
			//显示一级菜单
			case 0:
				showLevel1();
				break;
			//显示二级菜单
			case 1:
				showLevel2();
				break;
			default:
				listener.toggle();
			}
		};
	};
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements NotifyActivityListener;
        // the handler's default branch depends on this field.
        listener = (NotifyActivityListener) activity;  
    }  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			v = inflater.inflate(R.layout.list, container, false);
			return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because setListener dereferences lv1 and lv2 and the thread below
		// uses service.
		init();
		registeReceiver();
		//监听
		setListener();
		//请求一级菜单数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = service.getMenu();
				// A whole response of "-1" means failure: nothing is parsed and firstLevelList
				// keeps its previous value, which is null on the first load.
				if("-1".equals(json)){
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}else{
					firstLevelList = service.parseFirstMenuJson(json);
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}


	private void registeReceiver(){
		receiver = new RefreshListViewReceiver();
		IntentFilter filter = new IntentFilter("refresh_listview");
		// Registered on the activity, and onDestroyView unregisters it, so each created view holds
		// exactly one registration.
		getActivity().registerReceiver(receiver, filter);
	}
	/**
	 * 设置菜单监听
	 */
	private void setListener(){
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//刷新界面
				firstLevelAdapter.changeItemColor(position);
				firstLevelAdapter.notifyDataSetChanged();
				//请求二级分类数据
				final String menuId = firstLevelList.get(position)[0];
				// The worker stores the parsed children of the clicked row's id in
				// secondLevelList, then message 1 rebuilds lv2's adapter.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String json = service.sendRequestWithSecondMenu(menuId);
						secondLevelList = service.parseSecondMenuJson(json);
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}).start();
			}
		});
		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//刷新界面
				secondLevelAdapter.changeItemColor(view);
				//获取点击类型
				final String mId = secondLevelList.get(position)[0];
				// Text and page are read on the UI thread at click time, which fixes the request's
				// "type". research later picks the broadcast action from MainActivity.currentPage
				// as it is when the reply arrives.
				final String content = MainActivity.search_content;
				final String currentPage = String.valueOf(MainActivity.currentPage);
				//请求数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						research(mId,content,currentPage);
						// Sent once research returns, whatever the reply was.
						handler.sendEmptyMessage(100);
					}
				}).start();
			}
		});
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		service = new SampleListFragmentService(getActivity());
		lv1 = (ListView) v.findViewById(R.id.lv1);
		lv2 = (ListView) v.findViewById(R.id.lv2);
	}

	/**
	 * 显示一级菜单
	 */
	public void showLevel1(){
		firstLevelAdapter = new FirstLevelAdapter(getActivity(), firstLevelList);
		lv1.setAdapter(firstLevelAdapter);
	}
	
	/**
	 * 显示二级菜单
	 */
	public void showLevel2(){
		secondLevelAdapter = new SecondLevelAdapter(getActivity(), secondLevelList);
		lv2.setAdapter(secondLevelAdapter);
	}
	
	@SuppressWarnings("unused")
	private void fixedListView(){
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		lv1.measure(w, h);
		int height = lv1.getMeasuredHeight();
		int width = lv1.getMeasuredWidth();
		ViewGroup.LayoutParams params = lv1.getLayoutParams();
		params.height = height;
		lv1.setLayoutParams(params);
	}

	/**
	 * Blocks on the network, so it runs only on the worker started by an lv2 click. Example: page
	 * 2, text "abc" and id 7 post value=abc, tid=7, type=2, and the reply goes out under
	 * "fragment_shop_register" in the "json" extra. A page outside 0 to 3 sends nothing.
	 */
	private void research(String mId,String content,String currentPage){
		Map<String,String> m = new HashMap<String, String>();
		m.put("value",content);
		m.put("tid",mId);
		m.put("type", currentPage);
		String json = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(Constants.SERVER+"/mallApp/search/byvalue.htm", m);
		// The fragment can be detached while the request is in flight; getActivity() is then null
		// and the reply is dropped.
		Activity activity = getActivity();
		if(activity==null){
			return;
		}
		switch (MainActivity.currentPage) {
		case 0:
			Intent intent0 = new Intent("fragment_home_register");
			intent0.putExtra("json", json);
			activity.sendBroadcast(intent0);
			break;
		case 1:
			Intent intent1 = new Intent("fragment_factory_register");
			intent1.putExtra("json", json);
			activity.sendBroadcast(intent1);
			break;
		case 2:
			Intent intent2 = new Intent("fragment_shop_register");
			intent2.putExtra("json", json);
			activity.sendBroadcast(intent2);
			break;
		case 3:
			Intent intent3 = new Intent("fragment_retail_register");
			intent3.putExtra("json", json);
			activity.sendBroadcast(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(receiver!=null){
			getActivity().unregisterReceiver(receiver);
		}
	}
	private class RefreshListViewReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both adapters stay null until their first message arrives, hence the checks before
			// refreshing.
			if(secondLevelAdapter!=null){
				secondLevelAdapter.notifyDataSetChanged(null);
			}
			if(firstLevelAdapter!=null){
				firstLevelAdapter.notifyDataSetChanged(firstLevelList);
			}
		}
		
	}
}
