/*
 * Shows products in a grid cell with image, name, price and completed-trade count, reusing cells
 * through a ViewHolder in the tag. notifyDataSetChanged(List) replaces the list and redraws,
 * ignoring null input.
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
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.utils.Constants;

import java.util.List;

public class Factory_or_shop_activity_gridview_adapter extends BaseAdapter {

	//上下文
	private Context context;
	private List<ProductInfo> productList;
	
	/**
	 * 刷新数据专用方法
	 * @param productList
	 */
	public void notifyDataSetChanged(List<ProductInfo> productList) {
		// Null input leaves the current list and skips the refresh.
		if(productList!=null){
			this.productList = productList;
			super.notifyDataSetChanged();
		}
	}

	public Factory_or_shop_activity_gridview_adapter(Context context,
			List<ProductInfo> productList) {
		super();
		this.productList = productList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return productList!=null?productList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.factory_or_shop_activity_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_product_picture);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_factory_or_shop_name);
			// Price and count views stay visible here, unlike in the new-product grid on the same
			// layout.
			viewHolder.tv_product_prices = (TextView) convertView.findViewById(R.id.tv_product_prices);
			viewHolder.tv_complete_numble = (TextView) convertView.findViewById(R.id.tv_complete_numble);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ProductInfo productInfo = productList.get(position);
		
		// Images load from the product image path on the server into the cached ImageView.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/"+productInfo.getP_imgurl(), viewHolder.iv);
		
		viewHolder.name.setText(productInfo.getP_name());
		
		// The price is prefixed with the currency sign, e.g. a price of 25 shows "￥25".
		viewHolder.tv_product_prices.setText("￥"+productInfo.getP_price());
		
		// Missing or empty barvalue shows "0" instead of blank.
		viewHolder.tv_complete_numble.setText(TextUtils.isEmpty(productInfo.getP_barvalue())?"0":productInfo.getP_barvalue());
		
		return convertView;
	}
	
	/**
	 * Cached per cell, so only the first bind runs findViewById.
	 */
	class ViewHolder{
		public ImageView iv;//图片
		public TextView name;//名字      
		public TextView tv_product_prices;//金额      
		public TextView tv_complete_numble;//完成交易数量
	}

}
