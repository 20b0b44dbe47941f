/*
 * Fills grid cells for a list of factories. Each cell shows the logo, the name, the value of
 * getSqlnum, an optional OEM line, a recommendation badge and a member badge. getView reuses cells
 * through a ViewHolder and sets every changing property on each bind, so a recycled cell carries
 * nothing over from the factory it showed before. The list can be swapped through
 * notifyDataSetChanged(List).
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

public class Fragment_factory_gridview_adapter extends BaseAdapter {

	/**
	 * May be null from the constructor. getCount then reports 0, so the grid does not reach
	 * getItem or getView.
	 */
	private List<H_FactoryInfo> list;
	private Context context;

	public Fragment_factory_gridview_adapter(Context context, List<H_FactoryInfo> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list is ignored: the old list stays and no refresh is sent.
	 */
	public void notifyDataSetChanged(List<H_FactoryInfo> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_factory_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.iv_factory_logo);
			viewHolder.iv_label = (ImageView) convertView.findViewById(R.id.iv_label);
			viewHolder.iv_factory_member_identify_label = (ImageView) convertView.findViewById(R.id.iv_factory_member_identify_label);
			viewHolder.tv_factory_member_identify_bg = (TextView) convertView.findViewById(R.id.tv_factory_member_identify_bg );
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_factory_name);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_factory_type);
			viewHolder.rating = (TextView) convertView
					.findViewById(R.id.tv_factory_rating);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		H_FactoryInfo info = list.get(position);
		// The logo is fetched asynchronously by file name under the server's /appimg/logo/ path
		// into the holder's ImageView.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+info.getFu_logo(), viewHolder.iv);
		viewHolder.name.setText(info.getFname());
		viewHolder.rating.setText(info.getSqlnum());
		
		// GONE removes the OEM line from the layout when it is null or empty.
		if(TextUtils.isEmpty(info.getOem())){
			viewHolder.type.setVisibility(View.GONE);
		}else{
			viewHolder.type.setVisibility(View.VISIBLE);
			viewHolder.type.setText(info.getOem());
		}
		
		// The recommendation badge is hidden only for exactly "0", and null or any other value
		// shows it. INVISIBLE keeps the badge's space, so the cell layout does not shift.
		if("0".equals(info.getRecommend())){
			viewHolder.iv_label.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iv_label.setVisibility(View.VISIBLE);
		}
		
		// The member badge and its background hide together when fu_status is null, empty or "0",
		// and show for any other value.
		if(TextUtils.isEmpty(info.getFu_status()) || "0".equals(info.getFu_status())){
			viewHolder.iv_factory_member_identify_label.setVisibility(View.INVISIBLE);
			viewHolder.tv_factory_member_identify_bg.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.iv_factory_member_identify_label.setVisibility(View.VISIBLE);
			viewHolder.tv_factory_member_identify_bg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv;
		public ImageView iv_label;
		public TextView name;
		public TextView type;
		public TextView rating;
		public ImageView iv_factory_member_identify_label;
		public TextView tv_factory_member_identify_bg;
	}
}
