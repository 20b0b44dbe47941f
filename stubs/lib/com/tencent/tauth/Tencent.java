// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (QQ sign-in): sign-in is not available,
// so login answers listener.onError with UiError.NOT_AVAILABLE, unless a test's own call gave a signed-in answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Tencent {

	private static JSONObject signedIn;

	/** Only a test calls this: login then answers onComplete with this reply (openid, screen_name); null undoes it. */
	public static void setSignedInForTest(JSONObject reply) {
		signedIn = reply;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Returns nothing, where the QQ SDK returns an int; either answer comes before login returns.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		if (signedIn != null) {
			listener.onComplete(signedIn);
			return;
		}
		listener.onError(new UiError(UiError.NOT_AVAILABLE, "QQ登录不可用", null));
	}
}
