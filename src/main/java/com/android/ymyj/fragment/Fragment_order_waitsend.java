/*
 * Lists the local user's orders from shipped.htm, sending or_state "1" and rluid as query
 * parameters of an xUtils POST. A successful reply is parsed into Orderlist items and shown
 * through a new adapter, and pull-to-refresh is ended. A failed request shows the no-network
 * layout over the root LinearLayout. onResume, setUserVisibleHint(true) and pull-to-refresh all
 * call getData.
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

public class Fragment_order_waitsend extends Fragment {
	
	private LinearLayout fragment_order_waitsend;
	private MyCusListView fragment_order_waitsend_listview;
	private List<Orderlist> orlist;
	private OrderListItemAdapter adapter;
	/**
	 * This screen calls shipped.htm rather than query.htm, with the same parameters.
	 */
	private String url = Constants.SERVER+"/mallApp/weborder/shipped.htm?";
	private String or_state = "1";
	/**
	 * Taken from BaseApplication.localUserInfo once, when this fragment object is built.
	 */
	private String rluid = BaseApplication.localUserInfo.getID();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_order_waitsend, container, false);
		fragment_order_waitsend_listview = (MyCusListView)view.findViewById(R.id.fragment_order_waitsend_listview);
		fragment_order_waitsend = (LinearLayout)view.findViewById(R.id.fragment_order_waitsend);
		// A pull gesture only starts a request; the rows change later, when onSuccess runs.
		fragment_order_waitsend_listview.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
			
			@Override
			public void toRefresh() {
				getData();
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loading happens only when the page turns visible, not when it is hidden.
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
				AsynExcuteFactory.getLayout(getActivity(), fragment_order_waitsend).loadNoWifi();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The parsed JSON array fully replaces the previous orlist.
				orlist = JSON.parseObject(info.result, new TypeReference<List<Orderlist>>(){});
				adapter = new OrderListItemAdapter(getActivity(), orlist, rluid, or_state);
				fragment_order_waitsend_listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Ends the pull-to-refresh state once the new adapter is set.
				fragment_order_waitsend_listview.onRefreshFinished();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, in addition to the load triggered by visibility.
		getData();
	}
	
}
