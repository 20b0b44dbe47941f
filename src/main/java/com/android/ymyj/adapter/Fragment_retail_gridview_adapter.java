/*
 * Binds RetailInfo products to grid cells showing an image, the selling price, an optional
 * original price, the name and a browse count. Cells reuse a ViewHolder stored in the view tag.
 * The notifyDataSetChanged overload replaces the list.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.RetailInfo;
import com.android.ymyj.utils.Constants;

import java.util.List;

	/**
	 * 零售gridview适配器
	 */
	public class Fragment_retail_gridview_adapter extends BaseAdapter {
		private List<RetailInfo> retailInfoList;
		private Context context;
		public Fragment_retail_gridview_adapter(Context context,List<RetailInfo> retailInfoList){
			this.retailInfoList = retailInfoList;
			this.context = context;
		}
		@Override
		public int getCount() {
			// Returns 0 for a null list; getItem and getView do not check for null.
			return retailInfoList!=null?retailInfoList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return retailInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null list is ignored, so the old list stays and no redraw is requested. The inner call
		 * takes no argument, so it resolves to BaseAdapter's own notifyDataSetChanged and does not
		 * recurse.
		 */
		public void notifyDataSetChanged(List<RetailInfo> newRetailInfoList){
			if(newRetailInfoList!=null){
				this.retailInfoList = newRetailInfoList;
				this.notifyDataSetChanged();
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflation and the findViewById lookups run only for new cells. Recycled ones read
			// the holder from the tag.
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.fragment_retail_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_retail_logo);
				viewHolder.disprice = (TextView) convertView.findViewById(R.id.tv_disprice);
				viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_retail_name);
				viewHolder.browse = (TextView) convertView.findViewById(R.id.tv_retail_browse);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			RetailInfo retailInfo  = retailInfoList.get(position);
			// Asynchronously loads the product picture from the server's product folder joined
			// with getP_imgurl.
			AsynExcuteFactory.getImageInstance().
        	asynLoder(Constants.SERVER+"/appimg/product/"
					+ retailInfo.getP_imgurl(), viewHolder.iv);
			// With no discount, the price goes in the main text and the second text is hidden.
			// With discount "80" and price "100", the cell shows ￥80 and a struck-through ￥100.
			if(TextUtils.isEmpty(retailInfo.getP_discount())){
				viewHolder.disprice.setText("￥"+retailInfo.getP_price());
				viewHolder.price.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.price.setVisibility(View.VISIBLE);
				viewHolder.disprice.setText("￥"+retailInfo.getP_discount());
				viewHolder.price.setText("￥"+retailInfo.getP_price());
				viewHolder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			}
			viewHolder.name.setText(retailInfo.getP_name());
			// Visibility is set in both branches above because recycled cells keep whatever the
			// previous product left.
			viewHolder.browse.setText(retailInfo.getP_browse());
			return convertView;
		}
		class ViewHolder{
			public ImageView iv;
			public TextView disprice;
			public TextView price;
			public TextView name;
			public TextView browse;
		}	
	}
