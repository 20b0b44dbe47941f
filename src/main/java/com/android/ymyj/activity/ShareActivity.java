/*
 * Parent class for the product and shop detail screens, sharing one Umeng share controller and a
 * listener that reports the share result. A subclass fills info_detail or factoryInfo, then calls
 * share with the matching type to set the text before sharing.
 */
package com.android.ymyj.activity;

import android.support.v4.app.FragmentActivity;

import com.android.ymyj.R;
import com.android.ymyj.entity.FactoryInfo;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.utils.Utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 产品、店铺详情页的父类：友盟分享
 */
public class ShareActivity extends FragmentActivity {
	protected ProductAndFactoryInfo info_detail;
	protected FactoryInfo factoryInfo;
	protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	protected SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(int eCode) {
			// Only code 200 counts as success; any other code shows the failure text.
			Utils.toast(ShareActivity.this, getString(eCode == 200 ? R.string.share_success : R.string.share_failed));
		}
	};

	/**
	 * 设置分享内容：1 产品（info_detail），0 店铺或工厂（factoryInfo）
	 */
	protected void share(int type) {
		// When the type is any other value, or its source object is null, the share content set
		// earlier stays unchanged.
		if (type == 1 && info_detail != null) {
			mController.setShareContent(Utils.isNull(info_detail.getP_name()) + " " + Utils.isNull(info_detail.getP_desc()));
		} else if (type == 0 && factoryInfo != null) {
			mController.setShareContent(Utils.isNull(factoryInfo.getFname()) + " " + Utils.isNull(factoryInfo.getOem()));
		}
	}
}
