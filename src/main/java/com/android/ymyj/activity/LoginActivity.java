/*
 * Handles the login screen: the button and link clicks, prefilling the last phone number, and a
 * background login that fills BaseApplication.localUserInfo. A successful credential check stores
 * ID and type, passes the user-info response to the inherited handler, then fetches membership
 * state and stores it as vip "0", "1" or "99". A failed check sends the handler a message with
 * arg1 -1 instead.
 */
package com.android.ymyj.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_back;
	private TextView tv_forget;
	private TextView tv_register;
	private EditText et_username;
	private EditText et_password;
	private Button btn_login;
	private ImageView iv_qqlogin;
	private ImageView iv_sinalogin;
	private String phoneNum;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		BaseApplication.destroySettingActivity();
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_register = (TextView) findViewById(R.id.tv_register);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		iv_qqlogin = (ImageView) findViewById(R.id.iv_qqlogin);
		iv_sinalogin = (ImageView) findViewById(R.id.iv_sinalogin);
		tv_back.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		iv_qqlogin.setOnClickListener(this);
		iv_sinalogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;

		case R.id.btn_login:
			phoneNum = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();

			if(!TextUtils.isEmpty(phoneNum)&&!TextUtils.isEmpty(password)){
				// The stored "user" entry in the "ymyj" preferences is blanked before every login
				// attempt; commit writes it right away.
				SharedPreferences preferences = getSharedPreferences("ymyj", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("user", "");
				editor.commit();
				login();
			}else {
				Toast.makeText(this, R.string.login_is_null, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_qqlogin:

			qqLogin();
			// The activity closes right after starting QQ login, while Weibo login keeps it open.
			finish();

			break;

		case R.id.iv_sinalogin:
			weiboLogin();

			break;

		case R.id.tv_forget:
			Intent intent_forget=new Intent(this,Forget_password_step1_Activity.class);
			startActivity(intent_forget);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;

		case R.id.tv_register:
			Intent intent_register=new Intent(this,Register_step1_Activity.class);
			startActivity(intent_register);
			finish();
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		
		// A non-empty "register" extra skips prefilling the phone number from the last stored
		// user.
		String register=getIntent().getStringExtra("register");
		
		if(TextUtils.isEmpty(register)){
			LocalUserInfo userInfo = service.queryLastestUserInfo();
			// A null ID means no earlier user was found, so the field is left empty.
			if (userInfo.getID() != null) {
				et_username.setText(userInfo.getPhoneNum());
			}
		}
		super.onResume();
	}

	/**
	 * 登陆账号的逻辑代码
	 */
	private void login() {
		// The network calls run on a separate thread, and results return to the UI through handler
		// messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonString = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(Constants.SERVER+"/mallApp/web/login.htm",
								"lgname", phoneNum, "lgpass", password);
				// parseData yields the user ID in slot 0 and the type in slot 1, and an empty ID
				// means the login failed.
				String []str=service.parseData(jsonString);
				
				
				if (!TextUtils.isEmpty(str[0])) {
					BaseApplication.localUserInfo.setType(str[1]);
					BaseApplication.localUserInfo.setID(str[0]);
					String string_vip = AsynExcuteFactory
							.getNetWorkerInstance().getJsonData(
									Constants.SERVER+"/mallApp/webguser/finfo.htm?rluid="
											+ BaseApplication.localUserInfo.getID());
					Message message = Message.obtain();
					// arg1 3 marks a message that carries the finfo response as obj for the
					// handler to process.
					message.arg1 = 3;
					message.obj = string_vip;
					handler.sendMessage(message);
					final String vip_url = Constants.SERVER+"/mallApp/webmem/memUser.htm?rluid="
							+ BaseApplication.localUserInfo.getID();
					AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET,
							vip_url, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> info) {
									try {
										String state = "";
										if (!TextUtils.isEmpty(info.result)) {
											// Wrapping the body in brackets lets a single JSON
											// object be read as a one-element array; with several
											// objects, the last state wins.
											JSONArray jsarr = new JSONArray(
													"[" + (String) info.result
															+ "]");
											for (int i = 0; i < jsarr.length(); i++) {
												JSONObject mJson = jsarr
														.getJSONObject(i);
												state = mJson
														.getString("state")
														.toString();
											}
											// Only "0" and "1" are kept as they are; any other
											// state, and an empty response, is stored as "99".
											if ("0".equals(state)) {
												BaseApplication.localUserInfo
														.setVip(state);
											} else if ("1".equals(state)) {
												BaseApplication.localUserInfo
														.setVip(state);
											} else {
												BaseApplication.localUserInfo.setVip("99");
											}
										} else {
											BaseApplication.localUserInfo.setVip("99");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

				} else {
					Message msg = Message.obtain();
					// arg1 -1 tells the handler the credentials were rejected.
					msg.arg1 =-1;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
}
