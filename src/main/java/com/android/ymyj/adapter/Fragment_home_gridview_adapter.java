/*
 * Binds H_FactoryInfo records to grid cells that show a logo, a name, the getSqlnum text, an
 * optional oem line and two badges. Cells are recycled through a ViewHolder kept in the view's
 * tag, so getView sets every text and visibility on every call. notifiDataSetChanged swaps in a
 * new list and asks the grid to redraw.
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

import java.util.ArrayList;
import java.util.List;

	/**
	 * 首页gridview适配器
	 */
	public class Fragment_home_gridview_adapter extends BaseAdapter {
		private List<H_FactoryInfo> h_factoryList;
		private Context context;

		public Fragment_home_gridview_adapter(Context context,List<H_FactoryInfo> h_factoryList){
			this.h_factoryList = h_factoryList;
			this.context = context;
		}
		//gridview数据改变后，通知刷新
		public void notifiDataSetChanged(List<H_FactoryInfo> h_newfactoryList){
			// A null list becomes an empty one, so the grid clears instead of keeping the old
			// rows. The new list is stored by reference.
			if(h_newfactoryList ==null){
				h_newfactoryList = new ArrayList<H_FactoryInfo>();
			}
			this.h_factoryList = h_newfactoryList;
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Guards against a null list passed to the constructor; getItem and getView have no
			// such guard.
			return h_factoryList!=null?h_factoryList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return h_factoryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The ViewHolder is created only when a cell is inflated. Recycled cells take it back
			// from the tag, which avoids repeating the findViewById lookups.
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.fragment_home_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_factory_logo);
				viewHolder.iv_label = (ImageView) convertView.findViewById(R.id.iv_label);
				viewHolder.iv_home_member_identify_label = (ImageView) convertView.findViewById(R.id.iv_home_member_identify_label);
				viewHolder.tv_home_member_identify_bg = (TextView) convertView.findViewById(R.id.tv_home_member_identify_bg);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_factory_name);
				viewHolder.type = (TextView) convertView.findViewById(R.id.tv_factory_type);
				viewHolder.rating = (TextView) convertView.findViewById(R.id.tv_factory_rating);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			H_FactoryInfo factoryInfo = h_factoryList.get(position);
			// Starts an asynchronous logo load into this cell's ImageView from the server's logo
			// folder joined with getFu_logo.
			AsynExcuteFactory.getImageInstance().
        	asynLoder(Constants.SERVER+"/appimg/logo/"+factoryInfo.getFu_logo(), viewHolder.iv);
			viewHolder.name.setText(factoryInfo.getFname());
			viewHolder.rating.setText(factoryInfo.getSqlnum());
			// A null or empty oem uses GONE, which drops the line from the layout. Both branches
			// set visibility because a recycled cell may still hold the previous item's state.
			if(TextUtils.isEmpty(factoryInfo.getOem()))
			{
				viewHolder.type.setVisibility(View.GONE);
			}else
			{
				viewHolder.type.setVisibility(View.VISIBLE);
				viewHolder.type.setText(factoryInfo.getOem());
			}
			//判断是否是重点厂商
			if("0".equals(factoryInfo.getRecommend())){
				viewHolder.iv_label.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.iv_label.setVisibility(View.VISIBLE);
			}
			//厂商认证标识
			if(TextUtils.isEmpty(factoryInfo.getFu_status())||"0".equals(factoryInfo.getFu_status())){
				// Null, empty or "0" status hides both the certification icon and its background.
				// Any other status shows both.
				viewHolder.iv_home_member_identify_label.setVisibility(View.INVISIBLE);
				viewHolder.tv_home_member_identify_bg.setVisibility(View.INVISIBLE);
			}else{
				//认证
				viewHolder.iv_home_member_identify_label.setVisibility(View.VISIBLE);
				viewHolder.tv_home_member_identify_bg.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		class ViewHolder{
			public ImageView iv;
			public ImageView iv_label;
			public TextView name;
			public TextView rating;
			public TextView type;
			public ImageView iv_home_member_identify_label;
			public TextView tv_home_member_identify_bg;
		}

		
	}
