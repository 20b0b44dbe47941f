/*
 * Factory member variant of the grid. Its choiseGridView override, run from the base constructor,
 * installs 16 entries. It drops 企业入驻, 发布采购 and 采购管理 from the full menu and moves the business and
 * offer entries ahead of the goods entries. The callback is passed on to the base.
 */
package com.android.ymyj.adapter;

import android.content.Context;

import com.android.ymyj.R;

public class FragmentMineFactoryAdapter extends FragmentMineAdapter {

	public FragmentMineFactoryAdapter(Context context, CallBackMessage msg) {
		super(context, msg);
	}

	public void choiseGridView() {
		// 工厂会员排布
		int[] resImagesFactory = {R.drawable.iv_my_orders,
				R.drawable.iv_my_collection, R.drawable.iv_my_address,
				R.drawable.iv_my_earnings,
				R.drawable.iv_my_member, R.drawable.iv_my_business,
				R.drawable.iv_my_business_manage,R.drawable.iv_my_offer_manage,
				 R.drawable.iv_my_goods, R.drawable.iv_my_goods_manage,
				R.drawable.iv_my_adver,
				R.drawable.iv_my_adver_manage, R.drawable.iv_my_events,
				R.drawable.iv_my_events_manage,R.drawable.iv_my_modify,
				R.drawable.iv_my_setting };
		String[] resNamesFactory = { "全部订单", "我的收藏", "收货地址",
				"我的收益",
				"升级会员","发布招商","招商管理",  "报价次数",  "发布商品",
				"商品管理","发布广告",
				"广告管理", "发布活动", "活动管理","资料修改",  "系统设置" };
		resImages = resImagesFactory;
		resNames = resNamesFactory;
	}
}
