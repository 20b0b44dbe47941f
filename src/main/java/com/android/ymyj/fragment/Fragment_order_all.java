/*
 * Lists the local user's orders fetched from query.htm with or_state "-1". getData posts or_state
 * and rluid through xUtils. On success it parses the JSON reply into Orderlist items and shows
 * them through a fresh adapter; on failure it shows the no-network layout over the root view. It
 * runs from onResume, from setUserVisibleHint(true) and from pull-to-refresh, so a single
 * appearance can start more than one request.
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

public class Fragment_order_all extends Fragment{

	private LinearLayout fragment_order_all;
	private List<Orderlist> orlist;
	private OrderListItemAdapter adapter;
	private MyCusListView fragment_order_all_listview;
	/**
	 * The trailing "?" stays in the URL; the parameters are added as query-string parameters.
	 */
	private String url = Constants.SERVER+"/mallApp/weborder/query.htm?";
	private String or_state = "-1";
	/**
	 * Read once when the fragment object is built, so a different logged-in user needs a new
	 * fragment instance.
	 */
	private String rluid = BaseApplication.localUserInfo.getID();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View all_View = inflater.inflate(R.layout.fragment_order_all, container, false);
		fragment_order_all = (LinearLayout)all_View.findViewById(R.id.fragment_order_all);
		fragment_order_all_listview = (MyCusListView)all_View.findViewById(R.id.fragment_order_all_listview);
		
		//下拉刷新
		fragment_order_all_listview.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				// getData returns before the reply arrives, so this call redraws the old adapter;
				// the new rows come later, in onSuccess.
				getData();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		return all_View;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 自动刷新生命周期函数
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	/**
	 * 获取数据方法
	 */
	public void getData(){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("or_state", or_state);
		params.addQueryStringParameter("rluid", rluid);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				AsynExcuteFactory.getLayout(getActivity(), fragment_order_all).loadNoWifi();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The TypeReference keeps the element type, so the result is a List<Orderlist>
				// rather than plain JSON objects.
				orlist=JSON.parseObject(info.result,  
                        new TypeReference<List<Orderlist>>(){});
				// A new adapter is built on every success, and it also receives rluid and
				// or_state.
				adapter = new OrderListItemAdapter(getActivity(), orlist, rluid, or_state);
				fragment_order_all_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Ends the pull-to-refresh state once the new rows are in place.
				fragment_order_all_listview.onRefreshFinished();
			}
		});
	}
}
