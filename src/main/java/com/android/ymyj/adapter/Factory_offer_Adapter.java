/*
 * Lists the packages of quote counts that can be bought, one offer_item row per PurchaseOffer,
 * showing the count and the price. Rows are reused through convertView, and both text views are
 * looked up again on every call. The list is stored as passed, so it must not be null.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.entity.PurchaseOffer;

import java.util.List;

/**
 * 购买报价次数的套餐列表适配器
 */
public class Factory_offer_Adapter extends BaseAdapter {

	private Context context;
	private List<PurchaseOffer> list;

	public Factory_offer_Adapter(Context context, List<PurchaseOffer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PurchaseOffer getItem(int position) {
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
					R.layout.offer_item, parent, false);
		}
		TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		PurchaseOffer offer = getItem(position);
		// For example, a pnum of 5 and a price of 20 show as "报价5次" and "20元".
		tv_count.setText("报价" + offer.getPnum() + "次");
		tv_price.setText(offer.getPrice() + "元");
		return convertView;
	}
}
