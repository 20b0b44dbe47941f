/*
 * Lists SupplyInfo records as rows built from item_manager, with an action button that depends on
 * each record's state. getView binds the title, the quantity, the listing and end times, the
 * unread badge (from barvalue3) and the user image, reusing cached ViewHolders for recycled rows.
 * A state of "1" turns the button into a delete chain: a confirm dialog, then a GET to delPurch
 * with the pid, and on success a second dialog that removes the item from the shared list and
 * redraws it. Any other state makes the button show a toast with the days left until the end time,
 * worked out from today's date.
 */
package com.android.ymyj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.SupplyInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * @详情  采购管理Adapter
 *
 */
public class HomePage_Manager_Adapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The caller's list object itself; removals in the delete chain change it directly.
	 */
	private List<SupplyInfo> pur;
	public HomePage_Manager_Adapter(Context context,List<SupplyInfo> pur) {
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
		// The position doubles as the id, so ids shift after an item is removed.
		return position;
	}
	static class ViewHolder {
		TextView title,//商品标题
				 city,//数量
				 zhengfu,//下架时间
				 content,//上架时间
				 text_count;//未读数
		ImageView prcimg;//用户图片
		Button button;//状态按钮
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view=null;
		// A null convertView means a fresh row: inflate it and cache its child views in a
		// ViewHolder kept as the tag. A recycled row reads the holder back.
		if (convertView==null) {
			view=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_manager, null);
			view.title=(TextView)convertView.findViewById(R.id.h_title);
			view.city=(TextView)convertView.findViewById(R.id.h_city);
			view.zhengfu=(TextView)convertView.findViewById(R.id.h_zhengfu);
			view.content=(TextView)convertView.findViewById(R.id.h_content);
			view.button=(Button)convertView.findViewById(R.id.btn);
			view.prcimg=(ImageView)convertView.findViewById(R.id.image_product);
			view.text_count=(TextView)convertView.findViewById(R.id.text_count);
			convertView.setTag(view);
		}else{
			view=(ViewHolder)convertView.getTag();
		}
		final SupplyInfo supplyInfo=pur.get(position);
		view.title.setText(supplyInfo.getPname());
		// Pnum and tid are joined with no separator between them.
		view.city.setText("数量："+supplyInfo.getPnum()+supplyInfo.getTid());
		view.content.setText("上架时间："+supplyInfo.getPdate());
		view.zhengfu.setText("下架时间："+supplyInfo.getPendtime());
		//判断未读信息是否显示
		if("0".equals(supplyInfo.getBarvalue3()) || TextUtils.isEmpty(supplyInfo.getBarvalue3())){
			// Hidden when the count is "0" or empty, and set on every bind so that recycled rows
			// don't keep a stale badge.
			view.text_count.setVisibility(View.GONE);
		}else{
			view.text_count.setVisibility(View.VISIBLE);
			// Counts longer than two characters show "99+": "120" becomes "99+", while "7" stays
			// "7".
			view.text_count.setText(supplyInfo.getBarvalue3().length()>2?"99+":supplyInfo.getBarvalue3());
		}
		// Loads SERVER + "/appimg/user/" + barvalue into the row image.
		AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/user/"+supplyInfo.getBarvalue(), view.prcimg);
		// State "1" selects the expired branch, and any other value takes the still-listed branch.
		// Both branches set the text and the listener so that a recycled button never keeps the
		// wrong action.
		if(supplyInfo.getState().equals("1")){
			view.button.setText("已过期✘");
			view.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.showDialog(context, "温馨提示", "是否下架商品？", new Utils.ShowDialogInterface() {
						@Override
						public void setEnsureButton() {
							String url=Constants.SERVER+"/mallApp/pur/delPurch.htm?pid="+supplyInfo.getPid();
							AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Utils.toast(context, "删除记录失败,请查看网络是否打开");
								}
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									// The delete request has already been sent at this point. This
									// second dialog only decides whether the row is also removed
									// from the local list, so cancelling it leaves a row whose
									// server record is gone.
									Utils.showDialog(context, "提示", "是否删除记录？", new Utils.ShowDialogInterface() {
										
										@Override
										public void setEnsureButton() {
											// Removes by object, so it still hits this item even
											// if the list shifted after the button was bound.
											pur.remove(supplyInfo);
											notifyDataSetChanged();
											Utils.toast(context, "删除记录成功");
										}
										
										@Override
										public void setCancleButton() {
											return;
										}
									});
								}
							});
						}
						
						@Override
						public void setCancleButton() {
							return;
						}
					});
				}
			});
		}else{
			view.button.setText("正在上架中");
			view.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any exception from reading the time or from daysBetween is caught and
					// printed, so no toast appears in that case.
					try {
						Time t = new Time();
						t.setToNow(); // 取得系统时间。
						int year = t.year;
						// Time.month is zero-based, hence the +1. For example, month index 2
						// becomes 3.
						int month = t.month + 1;
						int date = t.monthDay;
						// Month and day are not zero-padded, so the result has the form year-3-5
						// rather than year-03-05.
						String currentTime = year + "-" + month + "-" + date;
						int day =Utils.daysBetween(currentTime, supplyInfo.getPendtime());
						Utils.toast(context, "下架时间剩余还有"+day+"天");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
		}
		return convertView;
	}

}
