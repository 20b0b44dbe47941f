/*
 * Builds the member-center grid of icon and label cells from two parallel arrays that
 * choiseGridView fills. The constructor calls choiseGridView, so a subclass override replaces the
 * full 19-entry menu before any cell is drawn. Overrides run before subclass fields are
 * initialized, which is why they keep to local arrays. An optional CallBackMessage receives each
 * cell's tv_message view so the caller can fill in a count or notice.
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

public class FragmentMineAdapter extends BaseAdapter {
	protected int position;
	protected Context context;
	/**
	 * A drawable id and a label at the same index describe one cell, so the two arrays must be the
	 * same length.
	 */
	protected int[] resImages;
	protected String[] resNames;
	private CallBackMessage cmsg;

	public FragmentMineAdapter(Context context, CallBackMessage cmsg) {
		super();
		this.context = context;
		this.cmsg = cmsg;
		choiseGridView();
	}

	@Override
	public int getCount() {
		return resImages.length;
	}

	@Override
	public Object getItem(int position) {
		return resImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call rather than reusing convertView.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.fragment_mine_gridview_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_text);
		TextView msg = (TextView) convertView.findViewById(R.id.tv_message);
		if (cmsg != null) {
			// The callback runs before the icon and label are set and gets the cell's position
			// together with its message view.
			cmsg.sendMessage(position, msg);
		}
		// getCount equals resImages.length, so this branch holds for every position the grid asks
		// for.
		if (position < resImages.length) {
			iv.setBackgroundResource(resImages[position]);
			tv.setText(resNames[position]);
		} else {
			convertView = null;
		}
		return convertView;
	}

	public void choiseGridView() {

		// 全部菜单排布
		int[] resImagesAll = { R.drawable.iv_my_orders,
				R.drawable.iv_my_collection, R.drawable.iv_my_address,
				R.drawable.iv_my_earnings, R.drawable.iv_change_status,
				R.drawable.iv_my_member, R.drawable.iv_my_purchase,
				R.drawable.iv_my_purchase_manage, R.drawable.iv_my_goods,
				R.drawable.iv_my_goods_manage, R.drawable.iv_my_business,
				R.drawable.iv_my_business_manage, R.drawable.iv_my_offer_manage,
				R.drawable.iv_my_adver, R.drawable.iv_my_adver_manage,
				R.drawable.iv_my_events, R.drawable.iv_my_events_manage,
				R.drawable.iv_my_modify, R.drawable.iv_my_setting };
		String[] resNamesAll = { "全部订单", "我的收藏", "收货地址",
				"我的收益", "企业入驻", "升级会员",
				"发布采购", "采购管理", "发布商品",
				"商品管理", "发布招商", "招商管理",
				"报价次数", "发布广告", "广告管理",
				"发布活动", "活动管理", "资料修改",
				"系统设置" };

		resImages = resImagesAll;
		resNames = resNamesAll;
	}

	// 为每个格子回传其消息提示控件
	public interface CallBackMessage {
		public void sendMessage(int position, TextView tv_num);
	}

}
