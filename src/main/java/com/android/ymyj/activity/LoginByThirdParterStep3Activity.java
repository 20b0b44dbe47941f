/*
 * Registers a third-party-login user by phone number, like the step-3 screen, but does not load
 * user info from the intent. It relies on BaseApplication.localUserInfo already being filled,
 * including the second ID it sends. A valid number is stored with a random password, and a worker
 * thread posts four registration parameters. The handler then either opens LoginActivity marked as
 * coming from registration and finishes, or shows a failure message. A new
 * LoginByThirdParterStep3Service is built on every onStart.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.LoginByThirdParterStep3Service;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginByThirdParterStep3Activity extends Activity implements View.OnClickListener{
	
	private EditText input;
	private Button complete;
	private ImageView back;
	private int code;
	
	private LoginByThirdParterStep3Service service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_other_registe_phone);
		setInit();
		setListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each time the activity becomes visible, a new service replaces the previous one.
		service = new LoginByThirdParterStep3Service(this);
	}
	
	private void setListener() {
		complete.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	private void setInit() {
		input = (EditText) findViewById(R.id.et_register_phone);
		complete = (Button) findViewById(R.id.btn_complete);
		back = (ImageView) findViewById(R.id.iv_register_back1);
		code = getIntent().getIntExtra("flags", 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			String num = input.getText().toString();
			// The number must be non-empty, at least 11 characters long and accepted by
			// Utils.matcherNum; otherwise only a toast is shown and nothing is sent.
			if(!TextUtils.isEmpty(num) && num.length() >= 11 && Utils.matcherNum(num)){
				//save the single user info and sendRequest
				saveUserInfo(num);
				sendRequest();
			}else{
				Toast.makeText(this, R.string.registe_phone_is_null,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_register_back1:
			// Back clears the shared user info by replacing it with a new empty object before
			// closing.
			BaseApplication.localUserInfo = new LocalUserInfo();
			finish();
			break;
		default:
			break;
		}
	}
	
	private void saveUserInfo(String num) {
		BaseApplication.localUserInfo.setPhoneNum(num);
		// 第三方账号各用一个随机密码（用手机号登录时可先找回密码）
		BaseApplication.localUserInfo.setPassword(UUID.randomUUID().toString());
	}

	/**
	 * This handler is created on the main thread, so the UI calls in handleMessage are made from
	 * that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 13:
				String id = (String) msg.obj;
				// The reply counts as success only if it is a positive integer without a leading
				// zero. For example, "105" passes, but "0", "-3", null or an error text fail.
				if(id != null && id.matches("[1-9]\\d*")){
					//register success
					Intent intent = new Intent(LoginByThirdParterStep3Activity.this,LoginActivity.class);
					intent.putExtra("register", "register");
					startActivity(intent);
					finish();
				}else{
					//register failure
					Utils.toast(LoginByThirdParterStep3Activity.this, getString(R.string.register_failure));
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void sendRequest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("lgname",BaseApplication.localUserInfo.getPhoneNum());	//手机号
				params.put("lgpass",BaseApplication.localUserInfo.getPassword());		//密码
				// "key" carries the second ID and "dekey" repeats the phone number. Both come from
				// the shared user info; the second ID is not set anywhere in this class.
				params.put("key",BaseApplication.localUserInfo.getSecondID());
				params.put("dekey",BaseApplication.localUserInfo.getPhoneNum());
				// This blocking POST runs on the worker thread, and its reply string goes to the
				// handler as message 13.
				String userId = AsynExcuteFactory.getNetWorkerInstance().
						sendJsonPostData(Constants.SERVER+"/mallApp/webUser/regUser.htm",params);
				Message msg = Message.obtain();
				msg.what = 13;
				msg.obj = userId;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * Sends "action.loginOrout" with the given flags value to registered broadcast receivers.
	 */
	public void defineSendBroastcast(int code){
		Intent intentLogin = new Intent("action.loginOrout");
		intentLogin.putExtra("flags",code);
		sendBroadcast(intentLogin);
	}

}
