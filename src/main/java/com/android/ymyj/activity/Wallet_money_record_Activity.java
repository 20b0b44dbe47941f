/*
 * Fetches the current user's withdrawal records from the server and shows them in a
 * pull-to-refresh list. getData issues a GET carrying the user id. On success it parses the JSON
 * array into RecordMoney objects, installs a new Record_listView_adapter and ends the refresh; on
 * failure it swaps in the no-network layout. It runs once in onCreate and again on every pull.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.ymyj.R;
import com.android.ymyj.adapter.Record_listView_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.RecordMoney;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.views.MyCusListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 提现记录列表展示Activity;
 */
public class Wallet_money_record_Activity extends Activity {

	private MyCusListView listView;
	private ImageView wallet_back;
	private List<RecordMoney> list;
	/**
	 * Read when the activity object is constructed, so BaseApplication.localUserInfo must already
	 * be set before this screen starts, and the id stays fixed for the activity's life.
	 */
	private String rluid = BaseApplication.localUserInfo.getID();
	private LinearLayout wallet_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_money_record_activity);

		listView = (MyCusListView) findViewById(R.id.record_listView);
		wallet_back = (ImageView) findViewById(R.id.wallet_back);
		wallet_record = (LinearLayout) findViewById(R.id.wallet_record);

		wallet_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_in_leftright,
						R.anim.activity_out_leftright);
			}
		});

		getData();

		listView.setOnRefreshListener(new MyCusListView.OnRefreshListener() {

			@Override
			public void toRefresh() {
				getData();
			}
		});
	}

	/**
	 * 请求数据
	 */
	public void getData() {

		HttpUtils http = new HttpUtils();
		String url = Constants.SERVER+"/mallApp/prerec/cord.htm?rluid="
				+ rluid;

		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;

		http.send(method, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure replaces the content of wallet_record with the no-network layout built
				// by AsynExcuteFactory.
				AsynExcuteFactory.getLayout(Wallet_money_record_Activity.this,wallet_record).loadNoWifi();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {

				// The response body must be a JSON array whose objects map onto RecordMoney
				// fields; each success replaces both the list and the adapter.
				list = JSON.parseArray(result.result, RecordMoney.class);

				for (int i = 0; i < list.size(); i++) {
					System.out.println("用户提现记录第" + i + "条：" + list.get(i).toString());
				}

				Record_listView_adapter adapter = new Record_listView_adapter(
						Wallet_money_record_Activity.this, list);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Ends the pull-to-refresh state started by the gesture.
				listView.onRefreshFinished();
			}
		});
	}
}
