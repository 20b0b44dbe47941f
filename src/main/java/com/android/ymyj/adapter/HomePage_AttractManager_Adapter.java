/*
 * Shows a list of AttractInfo records as rows built from item_manager, and lets the user delete a
 * record on the server. getView reuses a row's cached ViewHolder when it can, fills the texts,
 * shows or hides the unread badge and starts an async image load for each row. The delete button
 * runs a chain in order: a confirm dialog, then a GET to delMerchId with the record's mc_id, and
 * only when that succeeds is the item removed from the shared list and the list redrawn. A failed
 * request leaves the list unchanged and shows a toast.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.AttractInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * @详情  招商管理Adapter
 *
 */
public class HomePage_AttractManager_Adapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Holds the caller's list object itself, so a successful delete also removes the item from the
	 * caller's list.
	 */
	private List<AttractInfo> attract;

	public HomePage_AttractManager_Adapter(Context context,List<AttractInfo> attract) {
		this.context=context;
		this.attract=attract;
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
		// The position doubles as the id, so ids of later rows shift down by one after a delete.
		return position;
	}
	static class ViewHolder {
		TextView title,//标题
				 city,//所在省份
				 zhengfu,//当地政府支持
				 content,//招商要求
				 text_count;//未读数
		ImageView imagePrc;//商品图片
		Button button;//删除按钮
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view=null;
		// A null convertView means a fresh row: inflate it and keep its child views in a
		// ViewHolder stored as the tag. Otherwise the row is recycled and its holder is read back
		// from the tag.
		if (convertView==null) {
			view=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_manager, null);
			view.title=(TextView)convertView.findViewById(R.id.h_title);
			view.city=(TextView)convertView.findViewById(R.id.h_city);
			view.zhengfu=(TextView)convertView.findViewById(R.id.h_zhengfu);
			view.content=(TextView)convertView.findViewById(R.id.h_content);
			view.button=(Button)convertView.findViewById(R.id.btn);
			view.imagePrc=(ImageView)convertView.findViewById(R.id.image_product);
			view.text_count=(TextView)convertView.findViewById(R.id.text_count);
			convertView.setTag(view);
		}else{
			view=(ViewHolder)convertView.getTag();
		}
		// Final so the delete callbacks can use this item's id and the item itself after getView returns.
		final AttractInfo att=attract.get(position);
		// Every field is set again on each bind because a recycled row still shows the previous
		// item's values.
		view.button.setText("删除信息");//设置按钮文本
		view.title.setText(att.getMc_title());
		view.city.setText(att.getProv());
		view.content.setText(att.getMc_reqment());
		view.zhengfu.setText(att.getMc_posup());
		//判断未读信息是否显示
		if("0".equals(att.getBarvalue2()) || TextUtils.isEmpty(att.getBarvalue2())){
			// The badge is hidden when the count is "0" or empty. It must be hidden explicitly
			// here, or a recycled row would keep the badge of the item it showed before.
			view.text_count.setVisibility(View.GONE);
		}else{
			view.text_count.setVisibility(View.VISIBLE);
			// Counts longer than two characters are capped: "150" shows "99+", while "42" shows as
			// is.
			view.text_count.setText(att.getBarvalue2().length()>2?"99+":att.getBarvalue2());
		}
		// The image URL is SERVER + "/appimg/product/" + mc_img, so an mc_img of "a.jpg" loads
		// SERVER/appimg/product/a.jpg into this row's image view.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/"+att.getMc_img(), view.imagePrc);
		// A new listener is set on every bind so that a recycled button acts on the current item
		// and not on the old one.
		view.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showDialog(context, "温馨提示", "是否删除记录？", new Utils.ShowDialogInterface() {
					@Override
					public void setEnsureButton() {
						//调用删除记录接口
						String url=Constants.SERVER+"/mallApp/webmer/delMerchId.htm?mcid="+att.getMc_id();
						AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Utils.toast(context, "删除记录失败");
							}
							@Override
							public void onSuccess(ResponseInfo<String> info) {
								System.out.println("result"+info.result);
								// Removes by object rather than by the captured position, so it
								// still targets this item if earlier rows were removed in the
								// meantime.
								attract.remove(att);
								notifyDataSetChanged();
								Utils.toast(context, "删除记录成功");
							}
						});
					}
					
					@Override
					public void setCancleButton() {
						// Cancel makes no request and leaves the list unchanged.
						return;
					}
				});
			}
		});
		return convertView;
	}

}
