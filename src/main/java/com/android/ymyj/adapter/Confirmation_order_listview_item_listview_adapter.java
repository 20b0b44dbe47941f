/*
 * Binds the product lines of a single order inside the nested ListView of
 * Confirmation_order_listview_adapter. Each row shows the product image, name, description,
 * shipping fee, unit price, quantity and line total from a MyShoppingCartInfo.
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
import com.android.ymyj.entity.MyShoppingCartInfo;
import com.android.ymyj.utils.Constants;

import java.util.List;

public class Confirmation_order_listview_item_listview_adapter extends BaseAdapter {

	private List<MyShoppingCartInfo> item_list;
	//上下文
	private Context context;
	
	public Confirmation_order_listview_item_listview_adapter(Context context,List<MyShoppingCartInfo> item_list) {
		super();
		this.item_list = item_list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null item list gives zero rows.
		return item_list!=null?item_list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return item_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is cached, so each bind looks up the seven child views again.
			convertView = LayoutInflater.from(context).inflate(R.layout.confirmation_order_listview_item_listview_item, null);
		}
		ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
		TextView tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
		TextView tv_product_desc = (TextView) convertView.findViewById(R.id.tv_product_desc);
		TextView tv_express = (TextView) convertView.findViewById(R.id.tv_express);
		TextView tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
		TextView tv_item_numble = (TextView) convertView.findViewById(R.id.tv_item_numble);
		TextView tv_item_total_price = (TextView) convertView.findViewById(R.id.tv_item_total_price);
		
		MyShoppingCartInfo info = item_list.get(position);
		
		// The image URL is the server base plus "/appimg/product/" plus the item's image name. The
		// factory's loader fills iv_logo.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/"+info.getImageUrl(), iv_logo);
		
		tv_product_name.setText(info.getName());
		tv_product_desc.setText(info.getDesc());
		// Shipping is shown as a label with the fee in brackets, e.g. an express of 10 reads
		// "快递(￥10)".
		tv_express.setText("快递(￥"+info.getExpress()+")");
		tv_item_price.setText("单价：￥"+info.getPrice());
		tv_item_numble.setText("×"+info.getNum());
		tv_item_total_price.setText("总价：￥"+info.getTotal_price());
		
		return convertView;
	}
}
