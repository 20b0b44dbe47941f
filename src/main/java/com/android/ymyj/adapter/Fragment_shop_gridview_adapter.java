/*
 * Fills a grid with H_FactoryInfo entries, one inflated item per shop, and reuses item views
 * through a tag-held ViewHolder. getView loads the logo from the server's logo path and sets name
 * and rating text. It then shows or hides the type text, the recommend label and the
 * member-identity views from the entry's fields. notifiDataSetChanged swaps in a new list and
 * redraws.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.H_FactoryInfo;
import com.android.ymyj.utils.Constants;

import java.util.List;

public class Fragment_shop_gridview_adapter extends BaseAdapter {
	private List<H_FactoryInfo> list;
	private Context context;

	public Fragment_shop_gridview_adapter(Context context,
			List<H_FactoryInfo> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * A null list is ignored, so the adapter keeps its old data and does not refresh.
	 */
	public void notifiDataSetChanged(List<H_FactoryInfo> mList) {
		if (mList != null) {
			list = mList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid draws no items.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so ids are not stable when the list is replaced.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is built only when a new item is inflated. Recycled views carry their holder
		// in the tag, so findViewById runs once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_shop_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.iv_shop_logo);
			viewHolder.iv_label = (ImageView) convertView
					.findViewById(R.id.iv_label);
			viewHolder.iv_shop_member_identify_label = (ImageView) convertView
					.findViewById(R.id.iv_shop_member_identify_label);
			viewHolder.tv_shop_member_identify_bg = (TextView) convertView
					.findViewById(R.id.tv_shop_member_identify_bg);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.tv_shop_type);
			viewHolder.rating = (TextView) convertView
					.findViewById(R.id.tv_shop_rating);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		H_FactoryInfo shop = list.get(position);
		AsynExcuteFactory.getImageInstance().asynLoder(
				Constants.SERVER+"/appimg/logo/" + shop.getFu_logo(),
				viewHolder.iv);
		viewHolder.name.setText(shop.getFname());
		viewHolder.rating.setText(shop.getSqlnum());
		// GONE removes the type text from the layout when oem is empty or null. Any other value is
		// shown.
		if (TextUtils.isEmpty(shop.getOem())) {
			viewHolder.type.setVisibility(View.GONE);
		} else {
			viewHolder.type.setVisibility(View.VISIBLE);
			viewHolder.type.setText(shop.getOem());
		}
		// Only "0" hides the recommend label. INVISIBLE keeps its space, so the layout does not
		// shift, and any other value including null shows it.
		if ("0".equals(shop.getRecommend())) {
			viewHolder.iv_label.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iv_label.setVisibility(View.VISIBLE);
		}
		// An empty, null or "0" status hides both identity views together. Every branch sets both,
		// so a recycled view never keeps the state of its previous shop.
		if (TextUtils.isEmpty(shop.getFu_status())
				|| "0".equals(shop.getFu_status())) {
			viewHolder.iv_shop_member_identify_label.setVisibility(View.INVISIBLE);
			viewHolder.tv_shop_member_identify_bg.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iv_shop_member_identify_label.setVisibility(View.VISIBLE);
			viewHolder.tv_shop_member_identify_bg.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {

		public ImageView iv;
		public ImageView iv_label;
		public TextView name;
		public TextView type;
		public TextView rating;
		public ImageView iv_shop_member_identify_label;
		public TextView tv_shop_member_identify_bg;
	}
}
