/*
 * Shows product reviews in a list, with one evaluation_listview_item row per EvaluationInfo
 * holding the reviewer name, time and content. A ViewHolder kept in the row's tag caches the three
 * text views. findViewById therefore runs only when a row is first inflated, and reused rows just
 * get new text. A null list becomes an empty one, which gives zero rows.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.entity.EvaluationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表适配器
 */
public class Evaluation_adapter extends BaseAdapter {

	private Context context;
	private List<EvaluationInfo> list;

	public Evaluation_adapter(Context context, List<EvaluationInfo> list) {
		this.context = context;
		// 没有评论时 list 可能为 null
		this.list = list != null ? list : new ArrayList<EvaluationInfo>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EvaluationInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.evaluation_listview_item, parent, false);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The tag must be set before the row is reused, because the else branch below reads
			// the holder back from it.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		EvaluationInfo info = getItem(position);
		vh.tv_name.setText(info.getName());
		vh.tv_time.setText(info.getTime());
		vh.tv_content.setText(info.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_time, tv_content;
	}
}
