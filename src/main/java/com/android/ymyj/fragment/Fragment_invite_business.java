/*
 * Shows one shop's business notices (AttractInfo) in a list, using the shared new-product layout
 * with its product grid hidden. In onActivityCreated a search receiver is registered first, then
 * the notices for the host activity's "id" extra are fetched asynchronously; onSuccess stores the
 * parsed list in both attract and tempList and binds the adapter. Search broadcasts filter
 * tempList into researchList, and item clicks prefer researchList while it is non-null. A click
 * starts a second request for the factory record and opens its detail screen. onDestroy
 * unregisters the receiver from the same activity.
 */
package com.android.ymyj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.activity.Show_single_business_info_Activity;
import com.android.ymyj.adapter.HomePage_Options_Adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.entity.FactoryBusinessInfo;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.service.FactoryOrShopDetailsService;
import com.android.ymyj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Arrays;
import java.util.List;

public class Fragment_invite_business extends Fragment {

	private ListView lv_all_business;
	private GridView factory_or_shop_activity_new_product_gridview;
	private HomePage_Options_Adapter adapter;
	FactoryOrShopDetailsService service = new FactoryOrShopDetailsService();
	private Fragment_invite_business_receiver receiver;
	/**
	 * attract is the list last picked for display, tempList keeps the full download, and
	 * researchList is non-null only while a search result is shown.
	 */
	private List<AttractInfo> attract;
	private List<AttractInfo> tempList;
	private List<AttractInfo> researchList;
	private List<ProductInfo> productList;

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

		// The receiver is live before the data arrives, but onReceive ignores broadcasts until the
		// adapter exists, so early searches are dropped.
		receiver = new Fragment_invite_business_receiver();
		IntentFilter filter = new IntentFilter("fragment_invite_receiver");
		getActivity().registerReceiver(receiver, filter);



		factory_or_shop_activity_new_product_gridview = (GridView) getActivity()
				.findViewById(
						R.id.factory_or_shop_activity_new_product_gridview);
		// The shared layout also holds the product grid; only the list is shown here
		factory_or_shop_activity_new_product_gridview.setVisibility(View.GONE);
		lv_all_business = (ListView) getActivity().findViewById(
				R.id.lv_all_business);
		lv_all_business.setVisibility(View.VISIBLE);
		queryData();

	}

	private void queryData() {
		// Read once and declared final so both request callbacks capture it; it is sent as the
		// rluid query parameter to both endpoints.
		final String shopId = getActivity().getIntent().getStringExtra("id");
		AsynExcuteFactory
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.GET,
						Constants.SERVER+"/mallApp/webmer/queryMerchId.htm?rluid="
								+ shopId, new RequestCallBack<String>() {

							// A failed request leaves adapter null, so the list stays empty and
							// later search broadcasts do nothing.
							@Override
							public void onFailure(HttpException error,
									String msg) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								// The TypeReference keeps the generic element type, so the
								// elements come back as AttractInfo rather than generic JSON
								// objects.
								attract = JSON.parseObject(info.result,
										new TypeReference<List<AttractInfo>>() {
										});
								// tempList refers to the same list object as attract; it is the
								// base for every later search.
								tempList = attract;
								adapter = new HomePage_Options_Adapter(
										getActivity(), attract,1);
								lv_all_business.setAdapter(adapter);
								lv_all_business
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// Use the search result while a search is active
												attract = tempList;
												// After a search, position 0 is researchList.get(0),
												// which matches the first row the adapter is
												// showing.
												if (researchList != null) {
													attract = researchList;
												}
												showBusiness(shopId, attract.get(position).getMc_id());
											}

										});

							}

						});
	}

	/**
	 * Opens the factory's notice mcId in Show_single_business_info_Activity, with the factory and
	 * all its notices as "info" and the notice's index as the flags.
	 */
	private void showBusiness(String shopId, final String mcId) {
		// Each click makes a new request for the factory record of the same shopId; nothing is
		// cached between clicks.
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				Constants.SERVER + "/mallApp/webmer/queryFactory.htm?rluid=" + shopId, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						List<FactoryBusinessInfo> list = AsynExcuteFactory.getNetWorkerInstance().getFactoryBusinessInfoListData(info.result);
						// Index of mcId among the first record's ids, or -1 when the response list
						// is empty or the id is absent; for example, ids {"a","b","c"} and mcId
						// "b" give 1.
						int which = list.size() > 0 ? Arrays.asList(list.get(0).getIds()).indexOf(mcId) : -1;
						// The response may arrive after the fragment has detached, when
						// getActivity() returns null; in that case nothing is started.
						if (which >= 0 && getActivity() != null) {
							Intent intent = new Intent(getActivity(), Show_single_business_info_Activity.class);
							intent.putExtra("info", list.get(0));
							// The index is carried in the intent's flag bits, so index 0 adds no
							// flags at all.
							intent.addFlags(which);
							startActivity(intent);
						}
					}
				});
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
	class Fragment_invite_business_receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String content = intent.getStringExtra("content");
			if (adapter != null) {

				// The constant is on the left, so a missing "content" extra gives false and falls
				// into the search branch with a null keyword.
				if ("resume".equalsIgnoreCase(content)) {
					researchList = null;
					attract = tempList;
					// attract points back at the full list so that later clicks index the rows
					// shown again.
					adapter.notifyDataSetChanged(attract);
				} else {
					// The search runs over the full list held in tempList.
					researchList = service.researchInviteBusinessInfoList(
							content, tempList);
					adapter.notifyDataSetChanged(researchList);
				}
			}
		}
	}
}
