/*
 * Lists membership packages, filling each item_vip row with the length in months, the plain price,
 * and the discount price after a "优惠价：" prefix. Rows are reused via convertView, and the three
 * text views are looked up on each call. The list is stored as passed, so callers must supply a
 * non-null one.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.entity.VipInfo;

import java.util.List;

/**
 * 会员套餐列表适配器：时长、原价、优惠价
 */
public class VipDisplayAdapter extends BaseAdapter {

	private Context context;
	private List<VipInfo> list;

	public VipDisplayAdapter(Context context, List<VipInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VipInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_vip, parent, false);
		}
		TextView textView_month_one = (TextView) convertView.findViewById(R.id.textView_month_one);
		TextView textView_price_one = (TextView) convertView.findViewById(R.id.textView_price_one);
		TextView text_favorable = (TextView) convertView.findViewById(R.id.text_favorable);
		VipInfo info = getItem(position);
		// For example, a daytime of 3 shows as "3个月会员".
		textView_month_one.setText(info.getDaytime() + "个月会员");
		textView_price_one.setText(info.getPrice());
		text_favorable.setText("优惠价：" + info.getDsprice());
		return convertView;
	}
}
