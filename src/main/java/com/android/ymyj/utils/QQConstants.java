/*
 * Holds the Tencent QQ app credentials, the login response key names and the requested permission
 * scope.
 */
package com.android.ymyj.utils;

public interface QQConstants {

	// Tencent 申请appid
	String APP_ID = "YOUR_QQ_APP_ID";
	// Tencent
	String APP_KEY = "YOUR_QQ_APP_KEY";

	String OPEN_ID = "openid";
	String ACCESS_TOKEN = "access_token";
	String EXPIRES_IN = "expires_in";
	// 获取user_info
	String SCOPE = "get_user_info,add_t";

}
