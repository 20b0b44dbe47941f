// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuth (Weibo sign-in): sign-in is not available,
// so authorize answers listener.onWeiboException.
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void authorize(WeiboAuthListener listener) {
		// Answers before returning, unlike the Weibo SDK's dialog.
		listener.onWeiboException(new WeiboException("微博登录不可用"));
	}
}
