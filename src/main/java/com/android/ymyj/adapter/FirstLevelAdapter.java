/*
 * Lists first-level menu entries, each a String[] whose element 1 is shown as the title, and
 * highlights one entry in orange. There are two highlight paths. changeItemColor(int) records a
 * position that getView paints on every bind. changeItemColor(View) paints a given row directly
 * and remembers it so the next call can clear it.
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

public class FirstLevelAdapter extends BaseAdapter {

	private View itemView;

	/**
	 * The highlighted position. -1 matches no row, and the value is not reset when a new list is
	 * set.
	 */
	private int choised = -1;

	private List<String[]> list;

	private Context context;

	public FirstLevelAdapter(Context context, List<String[]> list) {
		this.context = context;
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<String[]>();
		}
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
	 * A null list becomes an empty one. A new non-null list first clears the directly painted row,
	 * since that view may now show another entry.
	 */
	public void notifyDataSetChanged(List<String[]> list) {
		if (list != null) {
			this.list = list;
			changeItemColor();
		} else {
			this.list = new ArrayList<String[]>();
		}

		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	public void changeItemColor() {
		if (itemView != null) {

			// Color.alpha(0) evaluates to 0, and a background resource of 0 removes the
			// background.
			itemView.setBackgroundResource(Color.alpha(0));
		}
	}

	@SuppressLint("ResourceAsColor")
	public void changeItemColor(int choised) {
		this.choised = choised;
	}

	@SuppressLint("ResourceAsColor")
	public void changeItemColor(View view) {
		// Clears the previously remembered row before painting the new one, so at most one row is
		// painted this way.
		if (itemView == null) {
			view.setBackgroundResource(R.color.orange);
			itemView = view;
		} else {
			itemView.setBackgroundResource(Color.alpha(0));
			view.setBackgroundResource(R.color.orange);
			itemView = view;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.first_level1_menu, null);
			vh.title = (TextView) convertView.findViewById(R.id.first_level1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String[] array = getItem(position);
		vh.title.setText(array[1]);
		// Both branches set a background, so a recycled row never keeps the highlight of the entry
		// it showed before.
		if (choised == position) {
			convertView.setBackgroundResource(R.color.orange);
		}else{
			convertView.setBackgroundResource(Color.alpha(0));
		}

		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
