/*
 * Shows one shop's new products in a grid and filters them from search broadcasts.
 * onActivityCreated registers the receiver, then a background thread posts rluid and ordertype to
 * the server. A main-thread Handler parses the reply into productList and tempList and binds the
 * adapter, which is empty while BaseApplication.isResearch is set. The receiver swaps the adapter
 * between the full list and researchList, and clicks read whichever list the grid shows.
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
import com.android.ymyj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_new_product extends Fragment {

	private GridView factory_or_shop_activity_new_product_gridview;
	private Factory_or_shop_activity_gridview_adapter new_product_adapter;
	FactoryOrShopDetailsService service = new FactoryOrShopDetailsService();
	private Fragment_new_product_receiver receiver;
	private List<ProductInfo> productList;
	private List<ProductInfo> tempList;
	private List<ProductInfo> researchList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_new_product = inflater.inflate(
				R.layout.factory_or_shop_activity_new_product, container,
				false);
		return root_new_product;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		receiver = new Fragment_new_product_receiver();
		IntentFilter filter = new IntentFilter("fragment_new_product_receiver");
		getActivity().registerReceiver(receiver, filter);

		factory_or_shop_activity_new_product_gridview = (GridView) getActivity()
				.findViewById(
						R.id.factory_or_shop_activity_new_product_gridview);

		query_new_product();

		factory_or_shop_activity_new_product_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								Factory_or_shop_business_details_Activity.class);
						// Use the search result while a search is active
						List<ProductInfo> shownList = tempList;
						// For example, after a search that matched three products, position 2 is
						// researchList.get(2), the last cell shown.
						if (researchList != null) {
							shownList = researchList;
						}
						intent.putExtra("id", shownList.get(position).getU_id());
						intent.putExtra("pid", shownList.get(position).getP_id());
						startActivity(intent);
					}
				});
	}

	private void query_new_product() {
		// This Handler is created on the UI thread, which runs onActivityCreated, so handleMessage
		// runs there and may touch the grid.
		Handler handle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Only what == 1 is handled; the worker thread sends nothing else.
				case 1:
					String new_product_data = (String) msg.obj;
					productList = AsynExcuteFactory
							.getNetWorkerInstance().getProductInfo(
									new_product_data);
					tempList = productList;

					// During a search the grid starts empty
					if (BaseApplication.isResearch) {
						List<ProductInfo> productNullList = new ArrayList<ProductInfo>();
						new_product_adapter = new Factory_or_shop_activity_gridview_adapter(
								getActivity(), productNullList);
					} else {
						new_product_adapter = new Factory_or_shop_activity_gridview_adapter(
								getActivity(), productList);
					}
					factory_or_shop_activity_new_product_gridview
							.setAdapter(new_product_adapter);
					break;
				}
			}
		};
		// Load the product list off the UI thread and hand it to the handler
		new Thread() {
			public void run() {
				// The shop id comes from the host activity's "id" extra and is posted as rluid
				// with ordertype "1".
				String id = getActivity().getIntent().getStringExtra("id");

				String path = Constants.SERVER+"/mallApp/webpro/prouid.htm?";

				// This call blocks until the server replies, which is why it runs on a worker
				// thread rather than the UI thread.
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(path, "rluid", id,"ordertype","1");
				LogUtils.Loge("tag", data);
				// obtainMessage(1, data) sets what = 1 and obj = data, which is what case 1
				// expects.
				Message mpd = handle.obtainMessage(1, data);
				handle.sendMessage(mpd);
			};
		}.start();
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Receives search keywords; "resume" restores the full list.
	 */
	class Fragment_new_product_receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String content = intent.getStringExtra("content");
			// The adapter stays null until the handler has run, so keywords broadcast before the
			// data loads are ignored.
			if (new_product_adapter != null) {

				if ("resume".equalsIgnoreCase(content)) {
					researchList = null;
					// productList and tempList already refer to the same list; this keeps them
					// aligned after a reset.
					productList = tempList;
					new_product_adapter.notifyDataSetChanged(productList);
				} else {
					// productList is always the full list here, so each keyword filters all
					// products rather than the previous result.
					researchList = service.researchProduction(content,
							productList);
					new_product_adapter.notifyDataSetChanged(researchList);
				}
			}
		}
	}
}
