/*
 * Shows SupplyInfo records as read-only rows built from homepage_listitem, the same layout the
 * options adapter uses, with no click handling. On every bind, getView hides the square image,
 * shows the round head view and fills the name, price, quantity, payment and end time texts. It
 * then loads a logo image from the server into the round head view. Recycled rows reuse the
 * ViewHolder stored in their tag.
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
import com.android.ymyj.entity.SupplyInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.views.RoundImageView;

import java.util.List;

/**
 * @详情  供应信息列表
 *
 */
public class HomePage_SupplyInfo_adapter extends BaseAdapter {
	
	/**
	 * Holds the caller's list object; changes to it show only after the adapter is notified.
	 */
	private List<SupplyInfo> pur;
	private Context context;
	
	public HomePage_SupplyInfo_adapter(Context context,List<SupplyInfo> pur) {
		this.context=context;
		this.pur=pur;
	}

	@Override
	public int getCount() {
		return pur.size();
	}

	@Override
	public Object getItem(int position) {
		return pur.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	static class ViewHolder {
		TextView title,//商品标题
				 city,//价格
				 yaoqiu,//数量
				 zhengfu,//下架时间
				 content;//支付方式
		ImageView image;//商品图片
		RoundImageView roundHead;//圆形头像
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view=null;
		// A null convertView means a fresh row: inflate it and cache its child views in a
		// ViewHolder kept as the tag. A recycled row reads the holder back.
		if (convertView==null) {
			view=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.homepage_listitem, null);
			view.image=(ImageView)convertView.findViewById(R.id.image_zhaoshang);
			view.roundHead=(RoundImageView)convertView.findViewById(R.id.image_roundHead);
			view.title=(TextView)convertView.findViewById(R.id.h_title);
			view.city=(TextView)convertView.findViewById(R.id.h_city);
			view.yaoqiu=(TextView)convertView.findViewById(R.id.h_yaoqiu);
			view.zhengfu=(TextView)convertView.findViewById(R.id.h_zhengfu);
			view.content=(TextView)convertView.findViewById(R.id.h_content);
			convertView.setTag(view);
		}else{
			view=(ViewHolder)convertView.getTag();
		}
		// The shared layout holds both a square image and a round head. This adapter only uses the
		// round head, so the visibility of both is set on each bind.
		view.image.setVisibility(View.GONE);
		view.roundHead.setVisibility(View.VISIBLE);
		SupplyInfo supplyInfo=pur.get(position);
		view.title.setText(supplyInfo.getPname());
		view.city.setText("价格：¥"+supplyInfo.getPquote());
		// Pnum and tid are joined with no separator between them.
		view.yaoqiu.setText("数量："+supplyInfo.getPnum()+supplyInfo.getTid());
		view.content.setText("支付方式："+supplyInfo.getPay());
		view.zhengfu.setText("下架时间："+supplyInfo.getPendtime());
		// Images come from the logo folder: a barvalue of "b.png" loads SERVER/appimg/logo/b.png
		// into the round head view.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/logo/"+supplyInfo.getBarvalue(), view.roundHead);
		return convertView;
	}
}
