/*
 * Shows the logged-in user's own listings in a pull-to-refresh list, with the request and the
 * title picked by the integer passed as the launching intent's flags. Keys 5 and 8 hand the
 * response to JsonDataParse, while keys 6 and 7 parse it here with fastjson and bind an adapter. A
 * row click records its position and opens a detail screen; when the activity resumes, that
 * recorded row is reset and its adapter redrawn. Leaving through the back icon or the back key
 * finishes the activity and sends an action.loginOrout broadcast whose flags depend on the user's
 * type.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.HomePage_AttractManager_Adapter;
import com.android.ymyj.adapter.HomePage_Manager_Adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.entity.SupplyInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.JsonDataParse;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.MyCusListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Supply_manage_Activity extends FragmentActivity {
	@ViewInject(R.id.list_info)
	private MyCusListView list;
	@ViewInject(R.id.relative_one)
	private RelativeLayout progressbar;
	@ViewInject(R.id.display_relative)
	private RelativeLayout relative;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.linear_parent)
	private LinearLayout linear;
	private String url;
	private HomePage_Manager_Adapter supAdapter;
	private HomePage_AttractManager_Adapter adapter;
	private List<SupplyInfo> supplyManager;
	private List<AttractInfo> attract;
	/**
	 * Screen selector read from getFlags() in onCreate; any value other than 5 to 8 sets no title
	 * and sends no request.
	 */
	private int key;
	/**
	 * Position of the last clicked row as text; it stays null until a click, and while null
	 * refreshData touches neither list.
	 */
	private String strPosition;
	private String uid;
	private String type;
	private RequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supply_manager);
		ViewUtils.inject(this);
		// Pulling the list re-runs initData, so a refresh repeats the same request chosen by key.
		list.setOnRefreshListener(new MyCusListView.OnRefreshListener() {
			@Override
			public void toRefresh() {
				initData();
			}
		});
		key = getIntent().getFlags();
		uid = BaseApplication.localUserInfo.getID();
		type = BaseApplication.localUserInfo.getType();
		// Without a logged-in user id no request is made and the content container is hidden.
		if (uid == null) {
			Utils.toast(this, "亲！您还未登陆哦~请点击头像登陆");
			linear.setVisibility(View.GONE);
		} else {
			initData();
		}
	}

	public void initData() {
		// Built on every call and given the list, progress view, container and key, so it can fill
		// the list itself for keys 5 and 8.
		JsonDataParse jdp=new JsonDataParse(this, list, progressbar, linear, key);
		switch (key) {
		case 5:
			tv_title.setText(R.string.release_supply_tips5);
			url=Constants.SERVER+"/mallApp/pur/purchByTypeUid.htm?rluid="+uid;
			AsynExcuteFactory.getXutils(this).requestData(url, jdp);
			break;
		case 6:
			tv_title.setText(R.string.release_purchase_tips12);
			url=Constants.SERVER+"/mallApp/pur/queryPurchByUid.htm?rluid="+uid;
			// On success the spinner is hidden, the list shown, the parsed rows bound and the
			// pull-to-refresh animation ended; on failure the display area is hidden and the
			// no-network layout is loaded into linear.
			AsynHttpUtils.getInstance().sendGet(url, new AsynHttpUtils.ResultCallBack() {
				@Override
				public void onSuccess(String info) {
					progressbar.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					homepage_purchaseManager(info);
					list.onRefreshFinished();
				}

				@Override
				public void onFailure(String errorCode) {
					relative.setVisibility(View.GONE);
					AsynExcuteFactory.getLayout(Supply_manage_Activity.this, linear).loadNoWifi();
				}
			});
			break;
		case 7:
			tv_title.setText(R.string.business_info_tips11);
			url=Constants.SERVER+"/mallApp/webmer/queryMerchId.htm?rluid="+uid;
			// Same success and failure handling as key 6, but the rows are merchants bound through
			// homepage_optionsManager.
			AsynHttpUtils.getInstance().sendGet(url, new AsynHttpUtils.ResultCallBack() {
				@Override
				public void onSuccess(String info) {
					progressbar.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					homepage_optionsManager(info);
					list.onRefreshFinished();
				}

				@Override
				public void onFailure(String errorCode) {
					relative.setVisibility(View.GONE);
					AsynExcuteFactory.getLayout(Supply_manage_Activity.this, linear).loadNoWifi();
				}
			});
			break;
		case 8:
			tv_title.setText(R.string.release_product_tips11);
			params = new RequestParams();
			params.addQueryStringParameter("rluid", uid);
			params.addQueryStringParameter("ordertype", "1");
			// Reads the user type again into a local that hides the field; type "1" fetches by GET
			// with rluid in the URL, and any other type POSTs rluid and ordertype "1" as the query
			// parameters built above.
			String type = BaseApplication.localUserInfo.getType();
			if ("1".equals(type)) {
				url = Constants.SERVER+"/mallApp/webpro/fpuid.htm?rluid="+uid;
				AsynExcuteFactory.getXutils(this).requestData(url, jdp);
			}else{
				url = Constants.SERVER+"/mallApp/webpro/prouid.htm?";
				AsynExcuteFactory.getXutils(this).doPost(url, params, jdp);
			}
			break;
		}
	}

	/**
	 * 推荐商家的接口回调
	 */
	public void homepage_optionsManager(String data) {
		attract = JSON.parseObject(data,new TypeReference<List<AttractInfo>>() {});
		adapter = new HomePage_AttractManager_Adapter(this, attract);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				strPosition = String.valueOf(position);
				// List positions run one ahead of attract indices: a click at position 1 reads
				// element 0.
				String mcId = attract.get(position - 1).getMc_id();
				Intent intent = new Intent(Supply_manage_Activity.this,	MainPage_Attract_Activity.class);
				// The raw flags value 1 goes to the detail screen together with the merchant id
				// under id.
				intent.addFlags(1);
				intent.putExtra("id", mcId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Posts the merchant id and this user's id; the response is only logged and a failure is
	 * ignored.
	 */
	public void clearMsg(String mcId) {
		String url = Constants.SERVER+"/mallApp/msgmer/query.htm";
		Map<String, String> map = new HashMap<String, String>();
		map.put("merId", mcId);
		map.put("reuid", uid);

		AsynHttpUtils.getInstance().sendPost(url, map, new AsynHttpUtils.ResultCallBack() {
			@Override
			public void onSuccess(String info) {
				Log.e("success", info);
			}

			@Override
			public void onFailure(String errorCode) {

			}
		});

	}

	/**
	 * 采购信息回调 
	 */
	public void homepage_purchaseManager(String data) {
		supplyManager = JSON.parseObject(data,new TypeReference<List<SupplyInfo>>() {});
		supAdapter = new HomePage_Manager_Adapter(this, supplyManager);
		list.setAdapter(supAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				strPosition = String.valueOf(position);
				Intent intent = new Intent(Supply_manage_Activity.this,	HomePage_options_Activity.class);
				// The raw flags value 10 and the product's pid and pname go to the options screen;
				// position - 1 maps the clicked row to its list element.
				intent.addFlags(10);
				intent.putExtra("id", supplyManager.get(position - 1).getPid());
				intent.putExtra("pname", supplyManager.get(position - 1).getPname());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, when strPosition is still null and nothing changes.
		refreshData();
	}

	public void refreshData() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Type "1" resets Barvalue2 on the clicked merchant row and type "2" resets
				// Barvalue3 on the clicked purchase row; for example, strPosition "3" edits
				// element 2. Each branch relies on the list and adapter that the click handler set
				// up.
				if ("1".equals(type)) {
					if (!TextUtils.isEmpty(strPosition)) {
						attract.get(Integer.parseInt(strPosition) - 1).setBarvalue2("0");
						adapter.notifyDataSetChanged();
					}
				}
				if ("2".equals(type)) {
					if (!TextUtils.isEmpty(strPosition)) {
						supplyManager.get(Integer.parseInt(strPosition) - 1).setBarvalue3("0");
						supAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	
	@OnClick({ R.id.iv_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// finish only schedules teardown, so the broadcast and the exit animation still run
			// from here.
			sendBroadcast();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		}
	}
	
	public void sendBroadcast(){
		// Flags 66 go with type "1" and 67 with type "2"; any other type sends nothing.
		if ("1".equals(type)) {
			Intent intent = new Intent("action.loginOrout");
			intent.putExtra("flags", 66);
			sendBroadcast(intent);
		}
		if ("2".equals(type)) {
			Intent intent = new Intent("action.loginOrout");
			intent.putExtra("flags", 67);
			sendBroadcast(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back event and not auto-repeats; returning true skips the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			sendBroadcast();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
