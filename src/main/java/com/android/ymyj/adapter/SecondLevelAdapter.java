/*
 * Backs the second-level category menu, where each row is a String array and the row shows the
 * name at index 1. The adapter also tracks one highlighted row view. changeItemColor paints the
 * chosen view orange and resets the one painted before. The list-replacing notifyDataSetChanged
 * clears that highlight before it refreshes, because the old view may now be showing a different
 * category. A null list becomes an empty one.
 */
package com.android.ymyj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类菜单适配器，每行为 {分类id, 分类名}
 */
public class SecondLevelAdapter extends BaseAdapter {

	/**
	 * This is the row view currently painted orange, or null when no row is. Only changeItemColor
	 * sets it, and the list-replacing refresh clears it.
	 */
	private View itemView;

	private List<String[]> list;

	private Context context;

	public SecondLevelAdapter(Context context, List<String[]> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<String[]>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String[] getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 换数据时清除已选中行的高亮，null 清空列表
	 */
	public void notifyDataSetChanged(List<String[]> list) {
		this.list = list != null ? list : new ArrayList<String[]>();
		if (itemView != null) {
			itemView.setBackgroundResource(Color.alpha(0));
			itemView = null;
		}
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	public void changeItemColor(View view) {
		// 只保留一行橙色
		if (itemView != null) {
			itemView.setBackgroundResource(Color.alpha(0));
		}
		view.setBackgroundResource(R.color.orange);
		itemView = view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.second_level2_menu, null);
			vh.title = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only index 1 is read here, so every array needs at least two entries.
		vh.title.setText(getItem(position)[1]);
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
