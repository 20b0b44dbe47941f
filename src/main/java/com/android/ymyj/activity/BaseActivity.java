/*
 * Shared parent for the login screens, giving them one path to finish a login. An account login
 * posts its result to handler, while QQ and Weibo authorization both go through thirdLogin. Every
 * successful path ends in loginSuccess, which remembers the user ID, sends the "action.loginOrout"
 * broadcast and closes the screen. Network work runs on new threads, and all toasts and screen
 * changes are sent back to the main thread through handler. service is created in onCreate, so
 * handler messages and both third-party logins must not run before it.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.NetWorkerService;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.BaseService;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.QQConstants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.utils.WeiBoConstants;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录界面的父类：账号服务、登录结果处理、QQ和微博第三方登录
 */
public class BaseActivity extends Activity {
	/**
	 * Created in onCreate; handleMessage and thirdLogin both call it, so neither may run before
	 * onCreate.
	 */
	protected BaseService service;

	/**
	 * arg1 3：登录成功，obj为webguser/finfo.htm返回的用户信息；arg1 -1：登录失败
	 */
	protected Handler handler = new Handler() {
		// The Handler is created with no Looper argument, so it binds to the thread that built the
		// activity, which is the main thread. Its handleMessage and any posted runnables therefore
		// run where toasts and activity starts are allowed. Only arg1 selects the case.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 3:
				String json = (String) msg.obj;
				// An empty body is treated as a failed login, so no empty user info is ever saved.
				if (TextUtils.isEmpty(json)) {
					Utils.toast(BaseActivity.this, getString(R.string.login_error));
					break;
				}
				// This comes before loginSuccess, which then reads the current user's ID from
				// BaseApplication.localUserInfo.
				service.saveUserInfo(json);
				loginSuccess(Constants.LOGIN_FIRST_STEP);
				break;
			case -1:
				Utils.toast(BaseActivity.this, getString(R.string.login_error));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new BaseService(this);
	}

	/**
	 * 记住登录的用户，通知"我的"页面刷新，关闭登录界面
	 */
	private void loginSuccess(int flags) {
		// The "user" key in the private "ymyj" preferences remembers who is logged in, and
		// Setting_Activity.logout clears the same key. commit writes synchronously, so the value
		// is stored before finish runs.
		SharedPreferences.Editor editor = getSharedPreferences("ymyj", Context.MODE_PRIVATE).edit();
		editor.putString("user", BaseApplication.localUserInfo.getID());
		editor.commit();
		Intent intentLogin = new Intent("action.loginOrout");
		// Receivers learn how the login happened: LOGIN_FIRST_STEP for the account login, or the
		// QQ or Weibo result code passed down from thirdLogin.
		intentLogin.putExtra("flags", flags);
		sendBroadcast(intentLogin);
		finish();
	}

	protected void qqLogin() {
		Tencent tencent = Tencent.createInstance(QQConstants.APP_ID, getApplicationContext());
		tencent.login(this, QQConstants.SCOPE, new IUiListener() {

			@Override
			public void onComplete(Object response) {
				// The QQ response is cast to JSONObject. Its open ID becomes the account key on
				// the server, and the same JSON is parsed into the user info handed to thirdLogin.
				JSONObject json = (JSONObject) response;
				thirdLogin(json.optString(QQConstants.OPEN_ID), NetWorkerService.parseQQInfoJson(json),
						Constants.QQ_RESULT_CODE_OK);
			}

			@Override
			public void onError(UiError e) {
				Utils.toast(BaseActivity.this, e.errorMessage);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	protected void weiboLogin() {
		// A successful authorization returns "uid" and "access_token" in the Bundle. onComplete
		// appends both to WeiBoConstants.USER_URL to fetch the user profile.
		WeiboAuth weiboAuth = new WeiboAuth(this, WeiBoConstants.APP_KEY, WeiBoConstants.REDIRECT_URL,
				WeiBoConstants.SCOPE);
		weiboAuth.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(final Bundle values) {
				// The profile request is a blocking network call, so it runs on its own thread. A
				// failure is reported through handler.post because a toast must be shown on the
				// main thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String json = AsynExcuteFactory.getNetWorkerInstance().getJsonData(WeiBoConstants.USER_URL
								+ "?uid=" + values.getString("uid") + "&access_token=" + values.getString("access_token"));
						LocalUserInfo info = NetWorkerService.parseWeiBoUserInfoJson(json);
						// A null result from parseWeiBoUserInfoJson ends the login with a toast,
						// and thirdLogin is never reached.
						if (info == null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									Utils.toast(BaseActivity.this, getString(R.string.login_error));
								}
							});
							return;
						}
						// thirdLogin starts its own thread and posts its outcome to the main
						// thread, so calling it from this worker thread is allowed.
						thirdLogin(info.getSecondID(), info, Constants.WEIBO_RESULT_CODE_OK);
					}
				}).start();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Utils.toast(BaseActivity.this, e.getMessage());
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 第三方账号已在服务器注册时直接登录，否则去绑定手机号，绑定时以secondId注册（flags 2 微博，4 QQ）
	 */
	private void thirdLogin(final String secondId, final LocalUserInfo info, final int flags) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The server's answer is read three ways: "-1" is a network failure, "0" means no
				// account exists for secondId yet, and any other string is an existing account's
				// data, which is passed to saveToApplication.
				final String temp = service.isExistFromWeb(secondId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if ("-1".equals(temp)) {
							Utils.toast(BaseActivity.this, getString(R.string.networkfail));
						} else if ("0".equals(temp)) {
							// For a new account, secondId is attached to the parsed info and that
							// info becomes the current user. LoginByThirdParterStep3Activity then
							// receives flags so it knows whether QQ or Weibo was used, and this
							// screen closes.
							info.setSecondID(secondId);
							BaseApplication.localUserInfo = info;
							Intent intent = new Intent(BaseActivity.this, LoginByThirdParterStep3Activity.class);
							intent.putExtra("flags", flags);
							startActivity(intent);
							finish();
						} else {
							service.saveToApplication(temp, secondId);
							// The account is written to the local database only once. On the first
							// login its last time is stamped with the current time in
							// milliseconds.
							if (!service.isExist(secondId)) {
								BaseApplication.localUserInfo.setLastTime(String.valueOf(System.currentTimeMillis()));
								service.saveToDB();
							}
							loginSuccess(flags);
						}
					}
				});
			}
		}).start();
	}
}
