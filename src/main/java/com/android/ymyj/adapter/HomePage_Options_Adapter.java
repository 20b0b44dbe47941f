/*
 * Shows a filtered list of AttractInfo records as rows built from homepage_listitem, without any
 * click actions. The caller can swap in a new list through notifyDataSetChanged(List), and the row
 * count and bindings follow the new list from then on. getView reuses cached ViewHolders, always
 * hides the content field, binds the title, province, requirements and support texts, and loads
 * the product image. The tag given at construction decides whether the unread badge can appear at
 * all.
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
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.utils.Constants;

import java.util.List;

/**
 * @详情   招商发布筛选
 *
 */
public class HomePage_Options_Adapter extends BaseAdapter {
	
	private Context context;
	private List<AttractInfo> attract;
	/**
	 * A value of 1 hides the unread badge on every row. Any other value lets each row's own count
	 * decide.
	 */
	private int tag;
	
	public HomePage_Options_Adapter(Context context,List<AttractInfo> attract,int tag) {
		this.context=context;
		this.attract=attract;
		this.tag=tag;
	}
	/**
	 * A null list is ignored and the current list and display stay as they are. Otherwise the
	 * adapter switches to the new list object and redraws.
	 */
	public void notifyDataSetChanged(List<AttractInfo> attract) {
		if(attract!=null){
			this.attract=attract;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return attract.size();
	}

	@Override
	public Object getItem(int position) {
		return attract.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder {
		TextView title,//标题
				 city,//所在省份
				 yaoqiu,//招商要求
				 zhengfu,//当地政府支持
				 content,//不显示
				 tv_count;//未读数
		ImageView image;//商品图片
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
			view.title=(TextView)convertView.findViewById(R.id.h_title);
			view.city=(TextView)convertView.findViewById(R.id.h_city);
			view.yaoqiu=(TextView)convertView.findViewById(R.id.h_yaoqiu);
			view.zhengfu=(TextView)convertView.findViewById(R.id.h_zf);
			view.content=(TextView)convertView.findViewById(R.id.h_ly);
			view.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
			convertView.setTag(view);
		}else{
			view=(ViewHolder)convertView.getTag();
		}
		// Set on every bind, so the content view is gone on fresh and recycled rows alike.
		view.content.setVisibility(View.GONE);
		AttractInfo attr=attract.get(position);
		view.title.setText(attr.getMc_title());
		view.city.setText(attr.getProv());
		view.yaoqiu.setText(attr.getMc_reqment());
		view.zhengfu.setText(attr.getMc_posup());
		//tag为1时不显示未读数
		if(tag==1){
			// The badge is hidden in both branches whenever it isn't shown, so recycled rows never
			// keep an old count.
			view.tv_count.setVisibility(View.GONE);
		}else{
			//判断未读信息是否显示
			if("0".equals(attr.getBarvalue2()) || TextUtils.isEmpty(attr.getBarvalue2())){
				view.tv_count.setVisibility(View.GONE);
			}else{
				view.tv_count.setVisibility(View.VISIBLE);
				// Counts longer than two characters are capped: "100" shows "99+", while "12"
				// stays "12".
				view.tv_count.setText(attr.getBarvalue2().length()>2?"99+":attr.getBarvalue2());
			}
		}
		// Loads SERVER + "/appimg/product/" + mc_img into the row image.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/"+attr.getMc_img(), view.image);
		return convertView;
	}
}
