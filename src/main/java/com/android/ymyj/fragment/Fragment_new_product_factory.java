/*
 * Shows a grid of products downloaded for the id in the host activity's intent, narrows the grid
 * on search broadcasts, and opens a details screen for a tapped item. onActivityCreated registers
 * the receiver, finds the grid and calls query_sales_volume. That method fetches JSON on a worker
 * thread and passes it to a main-thread Handler as message 2, which parses it and sets the
 * adapter. The receiver either restores tempList or filters it into researchList, and the click
 * listener reads whichever of the two the grid is showing.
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
import com.android.ymyj.activity.Factory_product_details_Activity;
import com.android.ymyj.adapter.Factory_new_product_activity_gridview_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.service.FactoryOrShopDetailsService;
import com.android.ymyj.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂详情fragment界面新品界面
 */
public class Fragment_new_product_factory extends Fragment {

	/**
	 * Used only by the receiver, to filter tempList by the search text.
	 */
	FactoryOrShopDetailsService service = new FactoryOrShopDetailsService();
	/**
	 * Created and registered in onActivityCreated; onDestroy unregisters it from the activity when
	 * it is set.
	 */
	private Fragment_new_product_factory_receiver receiver;
	/** 获得销量优先页面gridview */
	private GridView factory_new_product_activity_gridview;
	/** 销量优先适配器 */
	private Factory_new_product_activity_gridview_adapter new_product_adapter;
	/** 销量优先数据集合 */
	private List<ProductInfo> productList;
	/** 销量优先数据缓存 */
	private List<ProductInfo> tempList;
	/**
	 * Holds the current search result, or null when no search is active; onItemClick prefers it
	 * over tempList.
	 */
	private List<ProductInfo> researchList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; the grid inside it is looked up later, in onActivityCreated,
		// through the activity.
		View root_sales_volume = inflater.inflate(
				R.layout.factory_or_shop_activity_sales_volume, container, false);
		return root_sales_volume;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		receiver = new Fragment_new_product_factory_receiver();
		IntentFilter filter = new IntentFilter(
				"fragment_new_product_factory_receiver");
		getActivity().registerReceiver(receiver, filter);
		// 获取控件
		factory_new_product_activity_gridview = (GridView) getActivity()
				.findViewById(R.id.factory_or_shop_activity_sales_volume_gridview);
		// 网络请求数据
		query_sales_volume();
		factory_new_product_activity_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list is chosen on each tap because the receiver may have swapped the
						// grid's contents. With 10 loaded products and a search showing 3,
						// position 1 must map to researchList.get(1), not tempList.get(1).
						productList = tempList;
						if(researchList!=null){
							productList = researchList;
						}

						Intent intent = new Intent(getActivity(),
								Factory_product_details_Activity.class);
						// "id" carries the tapped product's getU_id value and "id2" its getP_id
						// value.
						intent.putExtra("id",
								productList.get(position).getU_id());
						intent.putExtra("id2",
								productList.get(position).getP_id());

						startActivity(intent);

					}
				});

	}

	/**
	 * 返回销量优先查询结果
	 */
	private void query_sales_volume() {
		// 创建子线程获取数据
		final Handler handle = new Handler() {
			// 设置获取数据后的操作
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// 获取传递的数据 设置显示
					String sales_volume_data = (String) msg.obj;
					productList = AsynExcuteFactory.getNetWorkerInstance()
							.getProductInfo(sales_volume_data);
					// Points to the same list object as productList and stays the full result that
					// "resume" restores.
					tempList = productList;
					// 创建适配器 设置用户适配器
					new_product_adapter = new Factory_new_product_activity_gridview_adapter(
							getActivity(), productList);
					// 设置适配器
					factory_new_product_activity_gridview
							.setAdapter(new_product_adapter);
					break;
				}
			}
		};
		// 创建子线程
		new Thread() {
			@Override
			public void run() {
				// 获取数据
				String id = getActivity().getIntent().getStringExtra("id");
				// The host intent's "id" extra is sent as rluid; the reply string goes back
				// through handle, so parsing and adapter work run on the main thread.
				String path = Constants.SERVER+"/mallApp/webpro/fpuid.htm?rluid=" + id;
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.getJsonData(path);
				// 获取message对象
				Message mpd = handle.obtainMessage(2, data);
				// 发送数据
				handle.sendMessage(mpd);
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 商品搜索广播接收者
	class Fragment_new_product_factory_receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String content = intent.getStringExtra("content");
			// A broadcast that arrives before the first download has finished is dropped, because
			// no adapter exists yet.
			if (new_product_adapter != null) {
				if ("resume".equalsIgnoreCase(content)) {
					researchList = null;// 清空搜索的结果
					productList = tempList;// 还原为最原始的列表
					// 刷新适配器
					new_product_adapter.notifyDataSetChanged(productList);
					return;
				}
				// Filtering always starts from tempList, so a new search replaces the previous one
				// instead of narrowing it.
				ArrayList<ProductInfo> resultList = service
						.researchProduction(content, tempList);
				// 记住搜索结果, 以便点击时取到正确的商品
				researchList = resultList;
				new_product_adapter.notifyDataSetChanged(resultList);
			}
		}

	}

}
