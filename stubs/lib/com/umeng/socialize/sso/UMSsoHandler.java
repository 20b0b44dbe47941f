// Stand-in for the umeng social SDK's com.umeng.socialize.sso.UMSsoHandler (a platform's sign-in for sharing).
// The stand-in SocializeConfig registers none, so none is ever handed out.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
