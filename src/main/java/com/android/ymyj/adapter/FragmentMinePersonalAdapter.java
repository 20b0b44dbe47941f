/*
 * Personal member variant of the grid, with seven entries ending in 系统设置. It passes a null
 * callback, so no cell's message view is handed out.
 */
package com.android.ymyj.adapter;

import android.content.Context;

import com.android.ymyj.R;

public class FragmentMinePersonalAdapter extends FragmentMineAdapter {
	
	public FragmentMinePersonalAdapter(Context context) {
		super(context, null);
	}

	public void choiseGridView() {
		int[] resImagesPersonal = { R.drawable.iv_my_orders,
		R.drawable.iv_my_collection, R.drawable.iv_my_address,
		 R.drawable.iv_change_status, R.drawable.iv_my_purchase,
		 R.drawable.iv_my_purchase_manage, R.drawable.iv_my_setting };
		String[] resNamesPersonal = { "全部订单", "我的收藏", "收货地址", "企业入驻",
				"发布采购", "采购管理", "系统设置" };
		this.resImages = resImagesPersonal;
		this.resNames = resNamesPersonal;
	}
}
