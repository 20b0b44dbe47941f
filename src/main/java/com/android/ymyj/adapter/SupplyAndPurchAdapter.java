/*
 * Binds SupplyAndPurchInfo records into a recycled list row, with a ViewHolder in each row's tag
 * carrying the child views. Each bind hides the plain image and shows the round head image, which
 * loads a logo from the server's logo path named by barvalue. It also fills the name, price,
 * quantity, payment method and end time.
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
import com.android.ymyj.entity.SupplyAndPurchInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.views.RoundImageView;

import java.util.ArrayList;

public class SupplyAndPurchAdapter extends BaseAdapter {
	private ArrayList<SupplyAndPurchInfo> pur;
	private Context context;

	public SupplyAndPurchAdapter(Context context, ArrayList<SupplyAndPurchInfo> pur) {
		this.context = context;
		this.pur = pur;
	}

	@Override
	public int getCount() {
		// pur must be non-null; there is no null check.
		return pur.size();
	}

	@Override
	public Object getItem(int position) {
		return pur.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.homepage_listitem, null);
			view.image = (ImageView) convertView.findViewById(R.id.image_zhaoshang);
			view.roundHead = (RoundImageView) convertView.findViewById(R.id.image_roundHead);
			view.title = (TextView) convertView.findViewById(R.id.h_title);
			view.city = (TextView) convertView.findViewById(R.id.h_city);
			view.yaoqiu = (TextView) convertView.findViewById(R.id.h_yaoqiu);
			view.zhengfu = (TextView) convertView.findViewById(R.id.h_zhengfu);
			view.content = (TextView) convertView.findViewById(R.id.h_content);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind rather than only at inflation, so each row shows the
		// round head whatever state a recycled row arrives with.
		view.image.setVisibility(View.GONE);
		view.roundHead.setVisibility(View.VISIBLE);

		SupplyAndPurchInfo purchase = pur.get(position);
		view.title.setText(purchase.getPname());
		view.city.setText("价格：¥" + purchase.getPquote());
		// pnum and tid are joined with no separator; for example, 100 and X give 数量：100X.
		view.yaoqiu.setText("数量：" + purchase.getPnum() + purchase.getTid());
		view.content.setText("支付方式：" + purchase.getPay());
		view.zhengfu.setText("下架时间：" + purchase.getPendtime());
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/" + purchase.getBarvalue(),
				view.roundHead);

		return convertView;
	}

	/**
	 * A static holder, so it keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView image;
		RoundImageView roundHead;
		TextView title, city, yaoqiu, zhengfu, content;
	}
}
