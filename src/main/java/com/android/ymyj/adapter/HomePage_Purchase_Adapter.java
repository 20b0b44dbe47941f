/*
 * Shows PurchaseInfo records as read-only rows built from hp_purchase_listitem, with no click
 * handling. getView reuses the ViewHolder cached in a recycled row's tag, or else inflates a new
 * row and caches its views. It then writes the name, price, quantity, payment method and end time
 * with their fixed labels, and starts an async load of the user image into a round image view.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.PurchaseInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.views.RoundImageView;

import java.util.List;

/**
 * @详情   采购信息列表
 *
 */
public class HomePage_Purchase_Adapter extends BaseAdapter {
	
	/**
	 * Holds the caller's list object; changes to it show only after the adapter is notified.
	 */
	private List<PurchaseInfo> pur;
	private Context context;
	
	public HomePage_Purchase_Adapter(Context context,List<PurchaseInfo> pur) {
		this.context=context;
		this.pur=pur;
	}

	@Override
	public int getCount() {
		return pur.size();
	}

	@Override
	public Object getItem(int position) {
		return pur.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	static class ViewHolder {
		TextView title,//商品标题
				 city,//价格
				 yaoqiu,//数量
				 zhengfu,//下架时间
				 content;//支付方式
		RoundImageView roundHead;//圆形头像
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view=null;
		// A null convertView means a fresh row: inflate it and cache its child views in a
		// ViewHolder kept as the tag. A recycled row reads the holder back.
		if (convertView==null) {
			view=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.hp_purchase_listitem, null);
			view.roundHead=(RoundImageView)convertView.findViewById(R.id.image_roundHead);
			view.title=(TextView)convertView.findViewById(R.id.h_title);
			view.city=(TextView)convertView.findViewById(R.id.h_city);
			view.yaoqiu=(TextView)convertView.findViewById(R.id.h_yaoqiu);
			view.zhengfu=(TextView)convertView.findViewById(R.id.h_zf);
			view.content=(TextView)convertView.findViewById(R.id.h_ly);
			convertView.setTag(view);
		}else{
			view=(ViewHolder)convertView.getTag();
		}
		PurchaseInfo purchase=pur.get(position);
		view.title.setText(purchase.getPname());
		// Prefixes the quote with a yen sign, so a pquote of "25" shows as 价格：¥25.
		view.city.setText("价格：¥"+purchase.getPquote());
		// Pnum and tid are joined with no separator between them.
		view.yaoqiu.setText("数量："+purchase.getPnum()+purchase.getTid());
		view.content.setText("支付方式："+purchase.getPay());
		view.zhengfu.setText("下架时间："+purchase.getPendtime());
		// Loads SERVER + "/appimg/user/" + barvalue into the round head view.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/user/"+purchase.getBarvalue(), view.roundHead);
		return convertView;
	}
}
