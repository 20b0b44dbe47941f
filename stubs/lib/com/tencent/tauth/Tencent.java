// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (QQ sign-in): sign-in is not available,
// so login answers listener.onError with UiError.NOT_AVAILABLE.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(UiError.NOT_AVAILABLE, "QQ登录不可用", null));
	}
}
