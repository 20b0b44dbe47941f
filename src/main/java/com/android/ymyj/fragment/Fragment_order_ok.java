/*
 * Lists the local user's orders from query.htm with or_state "4". getData sends or_state and rluid
 * as query parameters in a POST through xUtils. onSuccess turns the JSON reply into Orderlist
 * items, installs a new adapter and ends pull-to-refresh. onFailure shows the no-network layout
 * over the root LinearLayout. Requests start from onResume, from setUserVisibleHint(true) and from
 * pull-to-refresh.
 */
package com.android.ymyj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.OrderListItemAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.Orderlist;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.views.MyCusListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class Fragment_order_ok extends Fragment {
	
	private LinearLayout fragment_order_ok;
	private MyCusListView fragment_order_ok_listview;
	private List<Orderlist> orlist;
	private OrderListItemAdapter adapter;
	private String url = Constants.SERVER+"/mallApp/weborder/query.htm?";
	private String or_state = "4";
	/**
	 * Taken from BaseApplication.localUserInfo when the fragment is constructed, not read again on
	 * each request.
	 */
	private String rluid = BaseApplication.localUserInfo.getID();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_order_ok, container, false);
		fragment_order_ok_listview = (MyCusListView)view.findViewById(R.id.fragment_order_ok_listview);
		fragment_order_ok = (LinearLayout)view.findViewById(R.id.fragment_order_ok);
		// Pull-to-refresh only starts a request; the list is replaced later, in onSuccess.
		fragment_order_ok_listview.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				getData();
			}
		});
		
		return view;
	}
	
	/**
	 * 获取焦点刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
	}
	
	/**
	 * 默认刷新
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A page that becomes visible reloads its orders; hiding the page starts nothing.
		if (isVisibleToUser) {
			getData();
		}
	}
	
	public void getData(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("or_state", or_state);
		params.addQueryStringParameter("rluid", rluid);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				AsynExcuteFactory.getLayout(getActivity(), fragment_order_ok).loadNoWifi();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The reply replaces orlist completely, and the adapter below is rebuilt with the
				// same rluid and or_state.
				orlist = JSON.parseObject(info.result, new TypeReference<List<Orderlist>>() {});
				for (int i = 0; i < orlist.size(); i++) {
				}
				adapter = new OrderListItemAdapter(getActivity(), orlist, rluid, or_state);
				fragment_order_ok_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Clears the refreshing state that the pull gesture started.
				fragment_order_ok_listview.onRefreshFinished();
			}
		});
	}

}
