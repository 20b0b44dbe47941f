// Stand-in for the umeng social SDK's com.umeng.socialize.bean.SocializeConfig: no platform sign-in is registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** Always null: the stand-in has no sign-in handler for any request code. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
