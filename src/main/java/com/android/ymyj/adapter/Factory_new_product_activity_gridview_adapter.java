/*
 * Shows products in a grid with only an image and a name. It uses the same cell layout as
 * Factory_or_shop_activity_gridview_adapter but hides the price, trade-count, label and divider
 * views. notifyDataSetChanged(List) swaps in a new product list and redraws, ignoring null.
 * getView binds through a ViewHolder stored in the cell's tag.
 */
package com.android.ymyj.adapter;

import android.content.Context;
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

/**
 * 刚订阅GridView适配器
 */
public class Factory_new_product_activity_gridview_adapter extends BaseAdapter {

	//上下文
	private Context context;
	/**
	 * Replaced wholesale by notifyDataSetChanged(List), never merged.
	 */
	private List<ProductInfo> productList;
	/**
	 * 刷新数据专用方法
	 * @param productList
	 */
	public void notifyDataSetChanged(List<ProductInfo> productList) {
		// A null list keeps the old data and triggers no redraw.
		if(productList!=null){
			this.productList = productList;
			// Calls BaseAdapter's refresh so the grid re-reads getCount and getView with the new
			// list.
			super.notifyDataSetChanged();
		}
	}
	public Factory_new_product_activity_gridview_adapter(Context context,
			List<ProductInfo> productList) {
		super();
		this.productList = productList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Null product list yields an empty grid.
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
			// Shared layout, so its extra views must be hidden below.
			convertView = LayoutInflater.from(context).inflate(R.layout.factory_or_shop_activity_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_product_picture);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_factory_or_shop_name);
			viewHolder.complete_transaction1 = (TextView) convertView.findViewById(R.id.complete_transaction1);
			viewHolder.tv_product_prices = (TextView) convertView.findViewById(R.id.tv_product_prices);
			viewHolder.tv_complete_numble = (TextView) convertView.findViewById(R.id.tv_complete_numble);
			viewHolder.complete_numble = (TextView) convertView.findViewById(R.id.complete_numble);
			viewHolder.line = (TextView) convertView.findViewById(R.id.line);
			
			// Hidden only when the cell is created. Recycled cells always come from this branch,
			// so they keep the hidden state.
			viewHolder.complete_transaction1.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.complete_numble.setVisibility(View.GONE);
			viewHolder.tv_product_prices.setVisibility(View.GONE);
			viewHolder.tv_complete_numble.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ProductInfo productInfo = productList.get(position);
		
		// Image URL is the server base plus "/appimg/product/" plus the product's image path.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/"+productInfo.getP_imgurl(), viewHolder.iv);
		
		// Reads the same element as productInfo above.
		viewHolder.name.setText(productList.get(position).getP_name());
		
		return convertView;
	}
	
	/**
	 * Holds every child view so the hidden ones can be set once at inflate time.
	 */
	class ViewHolder{
		public ImageView iv;//图片
		public TextView name;//名字      
		public TextView complete_transaction1;//完成交易
		public TextView tv_product_prices;//金额      
		public TextView tv_complete_numble;//完成交易数量
		public TextView complete_numble;// 完成交易笔数
		public TextView line;//分割线
	}	
}
