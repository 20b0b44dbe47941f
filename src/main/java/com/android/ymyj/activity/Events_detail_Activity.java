/*
 * Shows one event passed in by the caller and lets the viewer open the publisher's shop page.
 * showData reads the serialized EventsInfo from the "info" extra, loads its image asynchronously
 * and fills the text views. The object is kept in a field so the contact button can use its
 * publisher id later. Tapping contact asks the server for that user's key: an empty key gives a
 * toast, and any other key starts the shop details screen with a flag value chosen from the key.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.EventsInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情(用户查看活动)
 * 
 */
public class Events_detail_Activity extends Activity implements View.OnClickListener{

	private ImageView iv_back,iv_logo;
	private TextView tv_title,tv_content,tv_start,tv_end,tv_contact;
	/**
	 * Set once in showData and read later by onClick. The "info" extra must be present, because
	 * showData dereferences it straight away.
	 */
	private EventsInfo events;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_detail);
		//获取布局
		findView();
		//注册监听器
		addListener();
		//显示数据
		showData();
	}
	//获取布局
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		
		// Lets long titles and descriptions scroll inside their views instead of being clipped.
		tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());  
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		
		// The contact listener is attached here rather than in addListener; both run from
		// onCreate, so the effect is the same.
		tv_contact.setOnClickListener(this);
	}
	//注册监听器
	private void addListener() {
		iv_back.setOnClickListener(this);
	}
	//显示数据
	private void showData() {
		events = (EventsInfo) getIntent().getSerializableExtra("info");
		// The image path joins the server root, the product image folder and the file name from
		// the event. It loads asynchronously and fills iv_logo when done.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/" + events.getImg(), iv_logo);
		tv_title.setText(events.getTitle());
		tv_content.setText(events.getContent());
		tv_start.setText(events.getStart());
		tv_end.setText(events.getEnd());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.tv_contact:
			LogUtils.Loge("id：",events.getUid());
			AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
					Constants.SERVER+"/mallApp/webmain/user.htm?rluid="+events.getUid(),
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							try {
								JSONObject jsonObject=new JSONObject(info.result);
								// get throws JSONException when "key" is absent. That exception is
								// caught below and only logged, so no screen opens.
								String tag=jsonObject.get("key").toString();
								if(!Utils.isNotEmpty(tag)){
									Utils.toast(Events_detail_Activity.this, "该用户没有申请商铺");
								}else {
									Intent intent = null;
									int i=0;
									//muserkey0/muserkey1 账户传 2，其余传 1
									if ("muserkey0".equals(tag) || "muserkey1".equals(tag)) {
										i = 2;
									} else {
										i = 1;
									}
									intent = new Intent(Events_detail_Activity.this,
											Factory_or_shop_details_Activity.class);
									// The chosen value travels in the intent's flag bits, not as
									// an extra, alongside the publisher id sent as "id".
									intent.addFlags(i);
									intent.putExtra("id", events.getUid());
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

			break;
		default:
			break;
		}
	}

}
