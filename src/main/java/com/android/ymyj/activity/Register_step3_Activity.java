/*
 * Last registration screen, where the nickname is optional. An empty field skips straight to
 * LoginActivity. A name of two or more characters is posted on a worker thread together with the
 * id saved in step 2, and handler case 10 reads the reply: on success it opens LoginActivity with
 * a "register" extra, otherwise it shows an error.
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
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.Register_step3_Service;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

/**
 * 注册第三步
 */
public class Register_step3_Activity extends Activity implements
		View.OnClickListener {

	private Button btn_skip;
	private EditText et_register_membername;
	private Register_step3_Service service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step3);

		et_register_membername = (EditText) findViewById(R.id.et_register_membername);
		btn_skip = (Button) findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_skip:
			

			// Kept in a field because sendRequest reads it later from the worker thread.
			name = et_register_membername.getText().toString();
			if (!TextUtils.isEmpty(name)){
				// Length counts chars, so "A" is rejected while "Al" is sent.
				if(name.length() < 2){
					Toast.makeText(this, R.string.register_input_name_error, Toast.LENGTH_SHORT).show();
				}else{
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							sendRequest();
						}
					}).start();
					
				}
				
			} else{
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			}
			break;
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
		service = new Register_step3_Service(this);
	}
	//发送昵称到网络
	private String name;
	private void sendRequest() {

		// lgid is the id that Register_step2_Activity set on the shared record when registration
		// succeeded.
		String flag = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData
	    		(Constants.SERVER+"/mallApp/webguser/savename.htm", "lgid",BaseApplication.localUserInfo.getID(), "uname", name);
		   Message msg = Message.obtain();
	        msg.what = 10;
	        msg.obj = flag;
	        handle.sendMessage(msg);

	}
	Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 10:
				// Any reply other than "true" (ignoring case), including null, counts as failure,
				// and the screen stays open so the name can be changed.
				boolean isSuccess = Boolean.valueOf((String)msg.obj);

				if(isSuccess){
					Utils.toast(Register_step3_Activity.this, getString(R.string.register_success));
					Intent intent = new Intent(Register_step3_Activity.this,LoginActivity.class);
					intent.putExtra("register", "register");
					startActivity(intent);
					finish();

				}else{
					Utils.toast(Register_step3_Activity.this, getString(R.string.register_name_error_from_web));
				}
				
				break;
			}
		}
		
		
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The broadcast is sent after the default back handling has begun finishing this activity.
		defineSendBroastcast();
	}
	/**
	 * 发送登录状态变化的广播
	 */
	public void defineSendBroastcast(){
		Intent intentLogin = new Intent("action.loginOrout");
		intentLogin.putExtra("flags", 8);
		sendBroadcast(intentLogin);
	}
}
