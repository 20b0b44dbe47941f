/*
 * Same flow as the price-level tab, but it requests ordertype "2" and uses what 2. A worker thread
 * posts the shop's raw product response to a main-thread Handler, which parses it into productList
 * and tempList and installs the grid adapter. It starts with an empty adapter when
 * BaseApplication.isResearch is set. A broadcast either restores tempList on "resume" or filters
 * tempList into researchList. The click handler maps positions onto whichever list is active. The
 * receiver is registered in onActivityCreated and removed in onDestroy, and it ignores broadcasts
 * until the adapter exists.
 */
package com.android.ymyj.fragment;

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
import android.widget.GridView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_or_shop_business_details_Activity;
import com.android.ymyj.adapter.Factory_or_shop_activity_gridview_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.FactoryOrShopDetailsService;
import com.android.ymyj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Fragment_sales_volume extends Fragment{

	private GridView factory_or_shop_activity_sales_volume_gridview ;
	private Factory_or_shop_activity_gridview_adapter sales_volume_adapter ;
	
	private Fragment_sales_volumne_receiver receiver ;
	private List<ProductInfo> productList ;//商品list
	private List<ProductInfo> tempList ;//用于存放网络数据，当查询完毕后，重新设置数据
	private List<ProductInfo> researchList ;//用于存查询list
	
	FactoryOrShopDetailsService service = new FactoryOrShopDetailsService() ;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root_sales_volume = inflater.inflate(R.layout.factory_or_shop_activity_sales_volume, container, false) ;
		
		return root_sales_volume ;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		receiver = new Fragment_sales_volumne_receiver() ;
		// This action string differs from the class name's spelling of "volume", and senders must
		// match it exactly.
		IntentFilter filter = new IntentFilter("fragment_sales_volumne_receiver") ;
		getActivity().registerReceiver(receiver, filter) ;
		
		// The grid is found through the activity's view tree, so its id must not be reused
		// elsewhere in the activity layout.
		factory_or_shop_activity_sales_volume_gridview = (GridView)getActivity().findViewById(R.id.factory_or_shop_activity_sales_volume_gridview) ;
		query_sales_volume() ;
		//点击每个item，获取这条数据对象，然后传递到详情界面
		//注意是哪个gridview的点击监听器
		factory_or_shop_activity_sales_volume_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the price-level tab, this writes the field itself, so after a click
				// during a search productList holds the search result until "resume" resets it.
				productList = tempList ;
				if(researchList != null){
					productList = researchList ;
				}
				Intent intent = new Intent(getActivity(),Factory_or_shop_business_details_Activity.class ) ;
				intent.putExtra("id", productList.get(position).getU_id()) ;
				intent.putExtra("pid", productList.get(position).getP_id()) ;
				startActivity(intent) ;
			}
		});
	}
	
	/***网络请求***/
	private void query_sales_volume(){
		/***调用接口后返回的数据***/
		final Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Matches the what value 2 posted by the worker thread; any other code is ignored.
				case 2:
					String sales_volume_data = (String)msg.obj ;
					productList = AsynExcuteFactory.getNetWorkerInstance().getProductInfo(sales_volume_data) ;
					//生成动态数组，并且转载数据
					tempList = productList ;
					/***配置适配器***/
					if (BaseApplication.isResearch) {
						List<ProductInfo> productNullList = new ArrayList<ProductInfo>() ;
						sales_volume_adapter = new Factory_or_shop_activity_gridview_adapter(getActivity(),productNullList);
					}
					else{
						sales_volume_adapter = new Factory_or_shop_activity_gridview_adapter(getActivity(),productList);
					}
					factory_or_shop_activity_sales_volume_gridview.setAdapter(sales_volume_adapter);
					break;
				}
			}
		}; 
		
		/***开启子线程，后台获取json数据***/
		new Thread(){
			public void run() {
				// The shop id is read from the hosting activity's launch intent and posted as
				// "rluid", with ordertype "2".
				String id = getActivity().getIntent().getStringExtra("id") ;
				final String path = Constants.SERVER+"/mallApp/webpro/prouid.htm?";
				
				String data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(path, "rluid", id, "ordertype", "2");
				//Message
				Message mpd = handle.obtainMessage(2, data);
				//发送
				handle.sendMessage(mpd);
			};
		}.start();
	}
	
	/***销毁后删除动态注册的Receiver***/
	@Override
	public void onDestroy() {
		// The null check covers the case where onActivityCreated never ran, so no receiver was
		// registered.
		if(receiver != null){
			getActivity().unregisterReceiver(receiver) ;
		}
		super.onDestroy();
	}

	class Fragment_sales_volumne_receiver extends BroadcastReceiver{

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String content = intent.getStringExtra("content") ;
			
			// Broadcasts sent before the first download completes are dropped, because the adapter
			// is still null.
			if(sales_volume_adapter != null){
				if("resume".equalsIgnoreCase(content)){//恢复（正常）数据
					researchList = null ;
					productList = tempList ;
					sales_volume_adapter.notifyDataSetChanged(productList);
				}
				else{
					//完成文字识别匹配后再刷新
					researchList = service.researchProduction(content, tempList) ;
					sales_volume_adapter.notifyDataSetChanged(researchList) ;
				}
			}
		}
		
	}
}
