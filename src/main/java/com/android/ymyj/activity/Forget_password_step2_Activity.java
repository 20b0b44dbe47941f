/*
 * Handles the second step of a password reset. The user types the new password twice, and it is
 * checked on the device, stored on the shared BaseApplication.localUserInfo and posted to the
 * server on a worker thread. The reply comes back through the handler as a message with what set
 * to 7. On success the user goes to the login screen with a fresh LocalUserInfo; on failure an
 * error toast is shown. The phone number sent with the request is read from that same shared
 * LocalUserInfo, so it must already be set before this screen is used.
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
import com.android.ymyj.utils.Constants;

/**
 * 忘记密码界面Activity类
 */
public class Forget_password_step2_Activity extends Activity implements View.OnClickListener{

	private EditText et_forget_psw1;
	private EditText et_forget_psw2;
	private Button btn_forget_complete;
	private ImageView iv_forget_back1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_step2);
		
		et_forget_psw1 = (EditText) findViewById(R.id.et_forget_psw1);
		et_forget_psw2 = (EditText) findViewById(R.id.et_forget_psw2);
		btn_forget_complete = (Button) findViewById(R.id.btn_forget_complete);
		iv_forget_back1 = (ImageView) findViewById(R.id.iv_forget_back1);
		
		btn_forget_complete.setOnClickListener(this);
		iv_forget_back1.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget_complete:
			
			String forget_password1 = et_forget_psw1.getText().toString().trim();
			String forget_password2 = et_forget_psw2.getText().toString().trim();
			
			// The checks run in order, and each failure shows its toast and breaks out of the
			// switch without sending anything. Only the first field is length-checked, but the two
			// must then be equal, so the second is held to at least six characters too.
			if (TextUtils.isEmpty(forget_password1) || TextUtils.isEmpty(forget_password2)) {
				Toast.makeText(this, R.string.forget_psd_is_null, Toast.LENGTH_SHORT).show();
				break;
			}
			if (forget_password1.length() < 6) {
				Toast.makeText(this, R.string.forget_input_psd_short, Toast.LENGTH_SHORT).show();
				break;
			}
			if (!forget_password1.equals(forget_password2)) {
				Toast.makeText(this, R.string.register_input_psd_error, Toast.LENGTH_SHORT).show();
				break;
			}
			
			//用户输入的新密码要写入到全局变量中
			BaseApplication.localUserInfo.setPassword(forget_password1);
			// The password has to be stored first because sendRequest reads it back from
			// localUserInfo rather than taking it as an argument.
			sendRequest();
			
			break;
		case R.id.iv_forget_back1:
			finish();
			overridePendingTransition(R.anim.activity_in_topbottom, R.anim.activity_out_topbottom);
			break;
		}
		
	}
	
	
	/**
	 * 向服务器发送修改密码的请求
	 */
	private void sendRequest() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The blocking post runs on this worker thread. The raw reply is handed to the
				// handler because toasts and navigation must happen on the main thread.
				String reply =  AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(Constants.SERVER+"/mallApp/web/upass.htm","uname", BaseApplication.localUserInfo.getPhoneNum(),
						"upass",BaseApplication.localUserInfo.getPassword());
				
				Message msg = Message.obtain();
				// 7 is the code the handler's switch matches; a message with any other value would
				// be ignored.
				msg.what = 7;
				msg.obj = reply;
				handler.sendMessage(msg);
				
			}
		}).start();
		
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			int reply = msg.what;
			
			switch (reply) {
			case 7:
				String flag = (String) msg.obj;
				// Boolean.valueOf gives true only for the text "true" in any letter case, so any
				// other reply, including null, is treated as failure.
				if (Boolean.valueOf(flag)) {
					//把该activity添加到全局变量里面进行管理
					BaseApplication.addForgetActivity(Forget_password_step2_Activity.this);
					//清空本地用户的信息(注册时和忘记密码时使用的phone 和 psw不要)
					BaseApplication.localUserInfo = new LocalUserInfo();
					//跳转到登录界面
					startActivity(new Intent(Forget_password_step2_Activity.this,LoginActivity.class));
					// Runs after the login screen is started and after this activity was
					// registered with addForgetActivity.
					BaseApplication.destroyForgetActivity();
				}else {
					Toast.makeText(Forget_password_step2_Activity.this, R.string.forget_no_user, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
	
	/**
	 * 自定义一个方法来发送Broastcast
	 */
	public void defineSendBroastcast(){
		Intent intentLogin = new Intent("action.loginOrout");
		intentLogin.putExtra("flags", 8);
		sendBroadcast(intentLogin);
	}
	
}
