/*
 * Shows each AreaCity in the list as one item_area row that displays only the area name. Rows are
 * reused through convertView, so the text view is looked up and its text is reset on every getView
 * call. The constructor stores the list as given, so callers must pass a non-null list or getCount
 * fails.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.entity.AreaCity;

import java.util.List;

/**
 * 地区选择网格适配器
 */
public class AreaCityAdapter extends BaseAdapter {

	private Context context;
	private List<AreaCity> list;

	public AreaCityAdapter(Context context, List<AreaCity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AreaCity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_area, parent, false);
		}
		TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		tv_city.setText(getItem(position).getC_name());
		return convertView;
	}
}
