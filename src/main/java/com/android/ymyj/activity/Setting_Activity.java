/*
 * Settings screen that clears the image cache and logs the user out. Logout resets the shared
 * user, clears the remembered account, tells the "mine" page through the "action.loginOrout"
 * broadcast, and opens LoginActivity. It does not finish this screen itself.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.ymyj.R;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.DataCleanManager;
import com.android.ymyj.utils.Utils;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 设置：清除缓存、退出登录。重新登录时LoginActivity通过BaseApplication关闭本界面
 */
public class Setting_Activity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		BaseApplication.addSettingActivityList(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.rl_clean).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.rl_clean:
			// Deletes only the files in the image loader's own cache directory at
			// IMAGE_CACHE_PATH; other stored data is kept.
			DataCleanManager.deleteFilesByDirectory(StorageUtils.getOwnCacheDirectory(this, Constants.IMAGE_CACHE_PATH));
			Utils.toast(this, "缓存已清除");
			break;
		case R.id.btn_exit:
			// An empty ID means nobody is logged in, so a toast is shown instead of logging out.
			if (TextUtils.isEmpty(BaseApplication.localUserInfo.getID())) {
				Utils.toast(this, getString(R.string.noregister));
				break;
			}
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录：清空当前用户和记住的账号，通知"我的"页面（flags 9），再去登录界面
	 */
	private void logout() {
		// The shared user object is replaced rather than edited, so every screen that reads
		// BaseApplication.localUserInfo sees the logged-out state.
		BaseApplication.localUserInfo = new LocalUserInfo();
		SharedPreferences.Editor editor = getSharedPreferences("ymyj", Context.MODE_PRIVATE).edit();
		// Writes an empty string to the same "user" key that BaseActivity.loginSuccess sets, so no
		// account is remembered.
		editor.putString("user", "");
		editor.commit();
		Intent intentLogout = new Intent("action.loginOrout");
		intentLogout.putExtra("flags", Constants.REGISTE_LOGOUT);
		sendBroadcast(intentLogout);
		startActivity(new Intent(this, LoginActivity.class));
	}
}
