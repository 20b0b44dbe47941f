/*
 * Holds the app's shared constants as interface fields: activity request and result codes, handler
 * message codes, page indexes and a few strings. The literals are compile-time constants copied
 * into callers. SERVER is read from the system property only once, when the interface is first
 * initialized, so setting ymyj.server later changes nothing. Several codes share values, so each
 * must be compared only within the flow that uses it.
 */
package com.android.ymyj.utils;

/**
 * 程序中的常量
 *
 */
public interface Constants {

	/**
	 * The address of the app's server in every URL: this machine's loopback, where stubs/server listens,
	 * unless the system property ymyj.server names another.
	 */
	public static final String SERVER = System.getProperty("ymyj.server", "http://127.0.0.1:18080");

	/**
	 * Anchored at both ends, so the whole string must be one or more ASCII letters or digits:
	 * "ab12" matches, while "" and "ab_12" do not.
	 */
	public static final String REG_NUM_CHAR="^[A-Za-z0-9]+$";
	public static final String WEIXI_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String TYPE_PERSON="3";
	public static final String TYPE_SHOP="2";
	public static final String TYPE_FACTORY="1";
	
	public static final int QQ_RESULT_CODE_OK = 4;//QQ登录意图返回值
	public static final int QQ_RESULT_CODE_LOGOUT = 5;//QQ登录已退出意图返回值
	//微博部分
	public static final String USER_URL = "https://api.weibo.com/2/users/show.json/";//微博个人详情获取
	public static final int WEIBO_RESULT_CODE_OK = 2;					//微博登录成功时返回值
	public static final int WEIBO_RESULT_CODE_LOGOUT = 3;				//微博登录已退出时返回值
	
	public static final int MERCH_RESEARCH_CODE = 28;
	public static final int SUPPLY_PURCHER_RESEARCH_CODE = 27;
	public static final int PRODUCT_RESEARCH_CODE = 26;
	public static final String TYPE_RESEARCH="0";
	public static final String COMMODITY_RESEARCH="1";
	public static final int TYPE_RESEARCH_CODE = 0;
	public static final int COMMODITY_RESEARCH_CODE = 1;
	public static final int REGISTER_REQUEST_OR_LOGIN_CODE = 1;
	public static final int REGISTER_SECOND_STEP  = 7;
	public static final int FORGET_FIRST_STEP = 11;
	public static final int LOGIN_FIRST_STEP = 8;
	public static final int LOGIN_ERROR = 120;
	public static final int REGISTE_SUCCESS = 13;
	public static final int LOGIN_SUCCESS = 14;
	public static final int LOGIN = 12;
	/**
	 * Shares 8 with LOGIN_FIRST_STEP, and REGISTER_SECOND_STEP shares 7 with
	 * REGISTE_SEND_MSG_CODE_OVER; a switch receiving both codes of a pair cannot tell them apart.
	 */
	public static final int REGISTE_LOGIN = 8;
	public static final int REGISTE_LOGOUT = 9;
	public static final int VIEW_USERINFO = 15;
	public static final int REGISTE_NAME = 10;
	public static final int REGISTE_SEND_MSG_CODE_ING= 6;					//正在发送中的消息码
	public static final int REGISTE_SEND_MSG_CODE_OVER= 7;					//已经获取到验证码的消息码
	public static final int CHAR_LENGTH = 6;					//验证码长度
	public static final int SHOW_FACE = 16;
	public static final int VIEW_FACE = 25;
	public static final int UPDATE_RESPONSE_CODE = 16;
	public static final int UPDATE_LOCALE_REQUEST_CODE = 18;				//修改地址请求码
	public static final int UPDATE_MAIL_REQUEST_CODE = 19;					//修改邮箱请求码
	public static final int UPDATE_BIRTHDAY_REQUEST_CODE = 20;				//修改生日请求码
	public static final int UPDATE_NAME_REQUEST_CODE = 21;					//修改真实姓名请求码
	public static final int UPDATE_NICKNAME_REQUEST_CODE = 22;				//修改昵称请求码
	public static final int UPDATE_PROVINCE_CITY_REQUEST_CODE = 23;		//修改省市请求码
	public static final int UPDATE_PERSON_SIGN_REQUEST_CODE = 17;			//修改个人签名请求码
	public static final int UPDATE_PERSON_PROFILE = 24;
	
	/**
	 * Values 0 to 3 are the pages that SampleListFragment.research maps to its four broadcast
	 * actions; FRAGMENT_MINE (4) has no case there, so a search from that page broadcasts nothing.
	 */
	public static final int FRAGMENT_HOME = 0;								//首页
	public static final int FRAGMENT_FACTORY = 1;							//工厂
	public static final int FRAGMENT_SHOP = 2;								//商家
	public static final int FRAGMENT_RETAIL = 3;							//零售商
	public static final int FRAGMENT_MINE=4;								//个人
	public static final int NOTIFY_REFRESH = 0;
	public static final String TEMP_FACE_IMAGE="_temp";
	public static final String IMAGE_CACHE_PATH = "ymyjImageLoader";
	/**
	 * 24L makes the whole product long: 24 * 60 * 60 * 1000 * 90 = 7,776,000,000 ms, which is
	 * ninety days and too large for int arithmetic.
	 */
	public static final long ONE_MONTH = 24L * 60 * 60 * 1000 * 90;
	public static final int factory_msg = 20;//留言的返回值
	public static final int facotry_vip = 188;//联系厂家的返回值
}
