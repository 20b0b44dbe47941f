/*
 * Retail member variant of the grid, with 13 entries. It is the full menu without 企业入驻, 升级会员, the
 * business and offer entries, and 资料修改. With a null callback, the cells get no message handling.
 */
package com.android.ymyj.adapter;

import android.content.Context;

import com.android.ymyj.R;

public class FragmentMineRetailAdapter extends FragmentMineAdapter {
	public FragmentMineRetailAdapter(Context context) {
		super(context, null);
	}

	public void choiseGridView() {

		int[] resImagesRettail = { R.drawable.iv_my_orders,
				R.drawable.iv_my_collection, R.drawable.iv_my_address,
				R.drawable.iv_my_earnings,
		R.drawable.iv_my_purchase,
		 R.drawable.iv_my_purchase_manage,
				R.drawable.iv_my_goods,
				R.drawable.iv_my_goods_manage, R.drawable.iv_my_adver,
				R.drawable.iv_my_adver_manage, R.drawable.iv_my_events,
				R.drawable.iv_my_events_manage, R.drawable.iv_my_setting, };

		// The trailing commas in both initializers add no element, so each array has 13 items.
		String[] resNamesRettail = { "全部订单", "我的收藏", "收货地址",
		 "我的收益",
		 "发布采购","采购管理",
				"发布商品", "商品管理", "发布广告", "广告管理", "发布活动", "活动管理",
				"系统设置", };
		this.resImages = resImagesRettail;
		this.resNames = resNamesRettail;
	}

}
