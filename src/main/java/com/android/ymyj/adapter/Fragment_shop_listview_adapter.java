/*
 * Fills a list in which each row shows one shop's logo and three product images from a flat URL
 * array, plus name, type and three prices from a ShopInfo list. The row count comes from the URL
 * array alone: row n reads URLs 4n to 4n+3 and ShopInfo n. Item views are reused through a
 * tag-held ViewHolder. Tapping any of the three product images opens the product details screen.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Factory_or_shop_product_details_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ShopInfo;
import com.android.ymyj.views.RoundImageView;

import java.util.List;

public class Fragment_shop_listview_adapter extends BaseAdapter {
	private Context context;
	private String[] imageUrls;
	private List<ShopInfo> shopInfos;

	public Fragment_shop_listview_adapter(Context context, String[] imageUrls,
			List<ShopInfo> shopInfos) {
		this.imageUrls = imageUrls;
		this.shopInfos = shopInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Each row uses four URLs, so 10 URLs give 2 rows and the last two are not shown.
		// shopInfos must hold at least that many entries, because getView indexes it by row.
		return imageUrls != null ? imageUrls.length / 4 : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed. Callers must go by position.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_shop_listview_item,
							null);
			viewHolder = new ViewHolder();
			viewHolder.iv1 = (RoundImageView) convertView.findViewById(R.id.iv_shop_listview_logo);
			viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.iv_shop_listview_image1);
			viewHolder.iv3 = (ImageView) convertView.findViewById(R.id.iv_shop_listview_image2);
			viewHolder.iv4 = (ImageView) convertView.findViewById(R.id.iv_shop_listview_image3);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_shop_listview_name);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_shop_listview_type);
			viewHolder.prices1 = (TextView) convertView.findViewById(R.id.tv_shop_listview_prices1);
			viewHolder.prices2 = (TextView) convertView.findViewById(R.id.tv_shop_listview_prices2);
			viewHolder.prices3 = (TextView) convertView.findViewById(R.id.tv_shop_listview_prices3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For row 1 the logo takes index 4 and the product images take 5, 6 and 7.
		AsynExcuteFactory.getImageInstance().asynLoder(imageUrls[position * 4],
				viewHolder.iv1);
		AsynExcuteFactory.getImageInstance().asynLoder(imageUrls[position * 4 + 1],
				viewHolder.iv2);
		AsynExcuteFactory.getImageInstance().asynLoder(imageUrls[position * 4 + 2],
				viewHolder.iv3);
		AsynExcuteFactory.getImageInstance().asynLoder(imageUrls[position * 4 + 3],
				viewHolder.iv4);

		// Listeners are set again on every bind. They start the product details activity with no
		// extras, so all three images open the same screen no matter which shop or image was
		// tapped.
		viewHolder.iv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Factory_or_shop_product_details_Activity.class);
				context.startActivity(intent);

			}
		});
		viewHolder.iv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Factory_or_shop_product_details_Activity.class);
				context.startActivity(intent);

			}
		});
		viewHolder.iv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Factory_or_shop_product_details_Activity.class);
				context.startActivity(intent);

			}
		});
		
		viewHolder.name.setText(shopInfos.get(position).getName());
		viewHolder.type.setText(shopInfos.get(position).getType());
		// Prices come from the shop id, parsed with Integer.valueOf, plus 50, 72 and 95, after the
		// fixed prefix character. An id of "3" shows 53, 75 and 98, and an id that is not a number
		// throws NumberFormatException.
		viewHolder.prices1.setText("\uffe5"+(Integer.valueOf(shopInfos.get(position).getId())+50));
		viewHolder.prices2.setText("\uffe5"+(Integer.valueOf(shopInfos.get(position).getId())+72));
		viewHolder.prices3.setText("\uffe5"+(Integer.valueOf(shopInfos.get(position).getId())+95));
		return convertView;
	}

	class ViewHolder {

		public RoundImageView iv1;
		public ImageView iv2;
		public ImageView iv3;
		public ImageView iv4;
		public TextView name;
		public TextView type;
		public TextView prices1;
		public TextView prices2;
		public TextView prices3;
	}
}
