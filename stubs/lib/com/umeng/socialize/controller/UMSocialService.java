// Stand-in for the umeng social SDK's com.umeng.socialize.controller.UMSocialService (share service); get one from UMServiceFactory.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public interface UMSocialService {

	void setShareContent(String content);

	/** Opens the share board; the stand-in reaches no platform and answers listener.onComplete(-1). */
	void openShare(Activity activity, SnsPostListener listener);

	SocializeConfig getConfig();
}
