/*
 * Shop member variant of the grid, built like the factory one. The callback goes to the base
 * constructor, which then calls this class's choiseGridView to install the shop menu.
 */
package com.android.ymyj.adapter;

import android.content.Context;

import com.android.ymyj.R;

public class FragmentMineShopAdapter extends FragmentMineAdapter {

	public FragmentMineShopAdapter(Context context, CallBackMessage msg) {
		super(context, msg);
	}

	/**
	 * The retail menu's 13 entries and then 发布供应 and 供应管理; this one keeps a callback, so
	 * positions 0 to 14 reach sendMessage.
	 */
	public void choiseGridView() {

		int[] resImagesShop = { R.drawable.iv_my_orders,
				R.drawable.iv_my_collection, R.drawable.iv_my_address,
				R.drawable.iv_my_earnings,
				R.drawable.iv_my_purchase,
				R.drawable.iv_my_purchase_manage, R.drawable.iv_my_goods,
				R.drawable.iv_my_goods_manage, R.drawable.iv_my_adver,
				R.drawable.iv_my_adver_manage, R.drawable.iv_my_events,
				R.drawable.iv_my_events_manage, R.drawable.iv_my_setting,
				R.drawable.iv_my_supply, R.drawable.iv_my_supply_manage, };
		String[] resNamesShop = { "全部订单", "我的收藏", "收货地址",
				"我的收益",
				"发布采购",
				"采购管理", "发布商品", "商品管理", "发布广告", "广告管理", "发布活动", "活动管理",
				"系统设置", "发布供应", "供应管理", };

		// Both arrays hold 15 items, since the trailing commas add none, so names and icons stay
		// aligned by index.
		this.resImages = resImagesShop;
		this.resNames = resNamesShop;
	}
}
