/*
 * Turns a JSON response into list rows. As the callback of an asynchronous request, it hides the
 * loading view, shows the list, parses the result into the entity type chosen by tag and installs
 * the matching adapter. For three of the kinds it also adds a click handler that opens a detail
 * activity with the tapped entity. On failure it hides the loading view and appends the no-network
 * layout instead. Both callbacks need the five-argument constructor, because the other two leave
 * the views null.
 */
package com.android.ymyj.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.activity.Events_detail_Activity;
import com.android.ymyj.activity.HomePage_Options_Details;
import com.android.ymyj.adapter.Backstate_ShopManager_Adapter;
import com.android.ymyj.adapter.Events_manage_listview_adapter;
import com.android.ymyj.adapter.HomePage_Manager_Adapter;
import com.android.ymyj.adapter.HomePage_Purchase_Adapter;
import com.android.ymyj.adapter.HomePage_SupplyInfo_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.BackstateProduct;
import com.android.ymyj.entity.EventsInfo;
import com.android.ymyj.entity.PurchaseInfo;
import com.android.ymyj.entity.SupplyInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.views.MyCusListView;

import java.util.List;

/*
 * 解析json数据并赋值给适配器
 */
public class JsonDataParse implements XutilsAsynExcute.IOAuthCallBack{
	private Context context;
	private MyCusListView list;
	private RelativeLayout relative;
	private LinearLayout linear;
	/**
	 * Selects the parser in setIOAuthCallBack: 1 purchases, 2 supply, 5 supply management, 8
	 * back-office products, 9 events.
	 */
	private int tag;
	public JsonDataParse(Context context,MyCusListView list,RelativeLayout relative,LinearLayout linear,int tag){
		this.context=context;
		this.list=list;
		this.relative=relative;
		this.linear=linear;
		this.tag=tag;
	}
	public JsonDataParse(){
		
	}
	public JsonDataParse(Context context){
		this.context=context;
	}
	@Override
	public void setIOAuthCallBack(String result) {
		relative.setVisibility(View.GONE);
		list.setVisibility(View.VISIBLE);
		// An unmatched tag leaves the adapter unchanged, but the list is still shown and
		// onRefreshFinished still runs.
		switch (tag) {
		case 1:
			homepage_purchase(result);
			break;
		case 2:
			homepage_supplyInfo(result);
			break;
		case 5:
			homepage_supplyManager(result);
			break;
		case 8:
			homepage_productManager(result);
			break;
		case 9:
			homepage_action(result);
			break;
		
		}
		list.onRefreshFinished();
	}
	
	@Override
	public void setUiVisible() {
		relative.setVisibility(View.GONE);
		AsynExcuteFactory.getLayout(context, linear).loadNoWifi();
	}
	
	
	/*
	 * 无结果时提示暂无数据
	 */
	public void noResult(String result){
		// Matches only exactly: "[]", "" and "null" produce the toast, while " []" or "[ ]" do
		// not.
		if(result.equals("[]") || result.equals("") || result.equals("null")) {
			Utils.toast(context, context.getString(R.string.nodata));
		}
	}
	/*
	 * 内购活动
	 */
	public void homepage_action(String data){
		final List<EventsInfo> _list=AsynExcuteFactory.getNetWorkerInstance().getEventsData(data);
		Events_manage_listview_adapter adapter=new Events_manage_listview_adapter(context,_list,0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =new Intent(context, Events_detail_Activity.class);
				// The row position is one ahead of the data index, so position 1 opens element 0
				// of _list.
				intent.putExtra("info", _list.get(position-1));
				context.startActivity(intent);
			}
		});
	}
	
	/*
	 * 采购信息
	 */
	@SuppressLint("Recycle")
	public void homepage_purchase(String data){
		
		// Logged through Log.e directly, so the LogUtils flag does not silence it.
		Log.e("purchase:", data);
		// The anonymous TypeReference subclass keeps the element type List<PurchaseInfo> at
		// runtime, so fastjson builds PurchaseInfo objects rather than generic maps.
		final List<PurchaseInfo> purchase=JSON.parseObject(data, new TypeReference<List<PurchaseInfo>>() {});
		HomePage_Purchase_Adapter adapter = new HomePage_Purchase_Adapter(context,purchase);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =new Intent(context, HomePage_Options_Details.class);
				// addFlags(0) adds no bits; the supply click adds 1, and otherwise the two intents
				// differ only in the type of the extra.
				intent.addFlags(0);
				intent.putExtra("info", purchase.get(position-1));
				context.startActivity(intent);
				
			}
		});
		
	}
	/*
	 * 供应信息
	 */
	public void homepage_supplyInfo(String data){
		final List<SupplyInfo> supply=JSON.parseObject(data, new TypeReference<List<SupplyInfo>>() {});
		HomePage_SupplyInfo_adapter adapter = new HomePage_SupplyInfo_adapter(context,supply);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =new Intent(context, HomePage_Options_Details.class);
				intent.addFlags(1);
				intent.putExtra("info", supply.get(position-1));
				context.startActivity(intent);
				
			}
		});
	}
	/*
	 * 供应信息管理
	 */
	public void homepage_supplyManager(String data){
		final List<SupplyInfo> supplyManager=JSON.parseObject(data, new TypeReference<List<SupplyInfo>>() {});
		
		HomePage_Manager_Adapter adapter = new HomePage_Manager_Adapter(context,supplyManager);
		list.setAdapter(adapter);
		
		// No click listener is set for this kind, so tapping a row opens nothing.
		adapter.notifyDataSetChanged();

	}
	/*
	 * 后台产品管理
	 */
	public void homepage_productManager(String data){
		List<BackstateProduct> backstate = JSON.parseObject(data, new TypeReference<List<BackstateProduct>>() {});
		// BaseApplication.localUserInfo must be set before this result arrives, or getType throws
		// NullPointerException.
		String type = BaseApplication.localUserInfo.getType();
		Backstate_ShopManager_Adapter adapter = new Backstate_ShopManager_Adapter(context,backstate,type);
		list.setAdapter(adapter);
	}
	
}
