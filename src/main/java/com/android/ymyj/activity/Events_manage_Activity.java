/*
 * Lists the events published by the signed-in user and opens the detail screen for a tapped one.
 * onCreate captures the user's id, starts queryData and wires item clicks. queryData fetches on a
 * worker thread and posts the raw reply to a main-thread Handler, which parses it into the list
 * field, switches between list and empty notice, and sets the adapter. A click passes the chosen
 * EventsInfo as a Serializable "info" extra, the form Events_detail_Activity reads back.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Events_manage_listview_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.EventsInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;

import java.io.Serializable;
import java.util.List;

/**
 * 活动管理
 * 
 */
public class Events_manage_Activity extends Activity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_events_nodata;
	private ListView lv_events_manage;
	private String uid;
	/**
	 * Assigned only in the handler. The click listener indexes it by position, which lines up with
	 * the adapter built from the same list.
	 */
	private List<EventsInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_manage);
		//获取布局
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		tv_events_nodata = (TextView) findViewById(R.id.tv_events_nodata);
		lv_events_manage = (ListView) findViewById(R.id.lv_events_manage);
		//注册监听器
		iv_back.setOnClickListener(this);
		
		//获取当前用户id
		uid = BaseApplication.localUserInfo.getID();
		//查询该用户所有活动
		queryData();
		//设置listview条目监听器
		lv_events_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Events_manage_Activity.this,Events_detail_Activity.class);
				// The cast picks the Serializable overload of putExtra, matching the
				// getSerializableExtra call on the detail screen.
				intent.putExtra("info", (Serializable)list.get(position));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		default:
			break;
		}
	}

	//查询该用户所有活动
	private void queryData() {
		// Built on the main thread, so its handleMessage may update views directly.
		final Handler handle = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					list = AsynExcuteFactory.getNetWorkerInstance().getEventsData(data);
					if(list!=null&&list.size()!=0){
						lv_events_manage.setVisibility(View.VISIBLE);
						tv_events_nodata.setVisibility(View.GONE);
					}else{
						lv_events_manage.setVisibility(View.GONE);
						tv_events_nodata.setVisibility(View.VISIBLE);
					}
					// A new adapter is installed even when the list is null or empty, replacing
					// any earlier one.
					Events_manage_listview_adapter adapter = new Events_manage_listview_adapter(Events_manage_Activity.this, list,1);
					lv_events_manage.setAdapter(adapter);
					break;

				default:
					break;
				}
			};
		};
		new Thread(){
			public void run() {
				String path = Constants.SERVER+"/mallApp/evs/queryByUid.htm?"+"rluid="+uid;
				String data = AsynExcuteFactory.getNetWorkerInstance().getJsonData(path);
				// what = 1 is the only code the handler acts on; the reply string is passed
				// unparsed.
				Message msg = handle.obtainMessage(1, data);
				handle.sendMessage(msg);
			};
		}.start();
	}
	
}
