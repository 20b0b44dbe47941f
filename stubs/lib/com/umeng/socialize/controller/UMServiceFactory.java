// Stand-in for the umeng social SDK's com.umeng.socialize.controller.UMServiceFactory: hands out a share service
// that cannot share (no platform can be reached).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			private final SocializeConfig config = new SocializeConfig();

			// The content is dropped here; the umeng SDK shares it.
			@Override
			public void setShareContent(String content) {
			}

			@Override
			public void openShare(Activity activity, SnsPostListener listener) {
				if (listener != null) {
					// Both answers come before openShare returns.
					listener.onStart();
					listener.onComplete(-1);
				}
			}

			@Override
			public SocializeConfig getConfig() {
				return config;
			}
		};
	}
}
