/*
 * Holds Sina Weibo OAuth settings: the redirect address, the user-info endpoint, the app key and
 * the scopes.
 */
package com.android.ymyj.utils;

public interface WeiBoConstants {
	String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";//回调地址
	String USER_URL = "https://api.weibo.com/2/users/show.json";
	String SCOPE_ADD_T = "add_t";//发微博权限
	String APP_KEY="YOUR_WEIBO_APP_KEY";
	String SCOPE="";
}
