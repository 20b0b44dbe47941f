/*
 * Runs the first step of password recovery: checking the phone number against an SMS code. A
 * TextWatcher enables the send and next buttons once the phone field reaches 11 characters.
 * Tapping send fires the SMS request and starts a 90-second countdown thread that posts messages 6
 * and 7 to the handler. Tapping next posts the code and phone number, and message 8 either opens
 * step 2 or shows an error toast.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;

public class Forget_password_step1_Activity extends Activity implements
		View.OnClickListener {

	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_step1);
		
		setInit();
		setListener();
	}

	//控件
	private EditText et_forget_phone,et_forget_SMSCode;
	private Button btn_forget_sendSMSCode,btn_forget_next1;
	private ImageView iv_forget_back;
	
	//手机号码
	private String phoneNum;
	
	private void setInit(){
		et_forget_phone = (EditText)findViewById(R.id.et_forget_phone);
		et_forget_SMSCode = (EditText)findViewById(R.id.et_forget_SMSCode);
		btn_forget_sendSMSCode = (Button)findViewById(R.id.btn_forget_sendSMSCode);
		btn_forget_next1 = (Button)findViewById(R.id.btn_forget_next);
		iv_forget_back = (ImageView)findViewById(R.id.iv_forget_back);
		// Both buttons start disabled and stay so until the watcher sees 11 characters.
		setSendButtonEnable(false);
		btn_forget_sendSMSCode.setEnabled(false);
	}
	
	private void setListener(){
		btn_forget_sendSMSCode.setOnClickListener(this);
		btn_forget_next1.setOnClickListener(this);
		iv_forget_back.setOnClickListener(this);
		et_forget_phone.addTextChangedListener(phoneNumWatcher);
	}
	
	/*更改下一步按钮颜色
	 * */
	private void setSendButtonEnable(boolean boo){
		// This controls btn_forget_next1, switching its background between the active selector and
		// the disabled drawable.
		btn_forget_next1.setEnabled(boo);
		if(boo){
			btn_forget_next1.setBackgroundResource(R.drawable.btn_register_selector2);
		}else{
			btn_forget_next1.setBackgroundResource(R.drawable.btn_register_enabled2);
		}
	}
	
	
	/*更改发送按钮颜色
	 * */
	private void setCodeEnable(boolean boo){
		// This controls btn_forget_sendSMSCode's enabled state and background. Countdown ticks
		// call it with false, and the end of the countdown calls it with true.
		btn_forget_sendSMSCode.setEnabled(boo);
		if(boo){
			btn_forget_sendSMSCode.setBackgroundResource(R.drawable.btn_register_selector1);
		}else{
			btn_forget_sendSMSCode.setBackgroundResource(R.drawable.btn_register_enabled1);
		}
	}
	

	@Override
	public void onClick(View v) {
		phoneNum = et_forget_phone.getText().toString();
		
		switch (v.getId()) {
		case R.id.btn_forget_sendSMSCode:
			// The countdown starts at once, without waiting for the SMS request's outcome.
			sendRequest(phoneNum);
			updateView();
			break;

		case R.id.btn_forget_next:
			jumpActivity();
			break;
		case R.id.iv_forget_back:
			this.finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		default:
			break;
		}
	}
	
	private void jumpActivity(){
		final String auth = et_forget_SMSCode.getText().toString();
		// The local check needs both fields filled before any request is sent.
		if(TextUtils.isEmpty(auth) || TextUtils.isEmpty(phoneNum)){
			Utils.toast(this, getString(R.string.forget_first_num_or_auth_is_null));
		}else{
			new Thread(new Runnable() {
				public void run() {
					String urlPath = Constants.SERVER+"/mallApp/webmain/changemsg.htm";
					// The reply string is later read as a boolean in handler case 8.
					String flag = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(urlPath, "auth",auth,"telphone",phoneNum);
					final Message msg = Message.obtain();
					msg.what = 8;
					
					msg.obj = flag;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/*验证码的发送
	 * */
	private void sendRequest(final String m_phoneNum) {
		new Thread(new Runnable() {
			public void run() {
				// Nothing is done with the server's reply.
				String urlPath  = Constants.SERVER+"/mallApp/webmain/msg.htm"+"?telphone="+m_phoneNum;
				AsynExcuteFactory.getNetWorkerInstance().getJsonData(urlPath);
			}
		}).start();
	}
	
	
	/*发送按钮倒计时
	 * */
	private void updateView() {
		new Thread(new Runnable() {
			Thread thread = Thread.currentThread();
			public void run() {
				try {
					// The loop runs 91 ticks, from 90 down to 0, each sent after a one-second
					// sleep. The button shows "(90)" after one second and "(0)" after about 91
					// seconds, then message 7 restores it.
					for (int i = 90; i >= 0; i--) {
						final Message msg = Message.obtain();
						msg.what = 6;
						msg.obj = String.valueOf(i);
						Thread.sleep(1000);
						handler.sendMessage(msg);
					}
					final Message msg = Message.obtain();
					msg.what = 7;
					handler.sendMessage(msg);
				} catch (Exception e) {
					LogUtils.Loge("",e.toString());
				}
			}
		}).start();
	}
	
	private TextWatcher phoneNumWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This counts characters, not digits. The send button's enabled state changes here but
			// its background does not; only setCodeEnable changes that.
			if(s.length()<11){
				setSendButtonEnable(false);
				btn_forget_sendSMSCode.setEnabled(false);
			}else{
				setSendButtonEnable(true);
				btn_forget_sendSMSCode.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};


	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 6://倒计时刷新
				setCodeEnable(false);
				btn_forget_sendSMSCode.setTextSize(12);
				btn_forget_sendSMSCode.setText("("+(String) msg.obj+")"
						+getString(R.string.btn_sendSMSCode));
				break;
				
			case 7://倒计时结束
				setCodeEnable(true);
				btn_forget_sendSMSCode.setText(getString(R.string.btn_sendSMSCode));
				break;
			case 8://验证结果
				// Boolean.valueOf gives true only for "true" in any letter case; null or any other
				// reply counts as failure.
				Boolean flag = Boolean.valueOf((String) msg.obj);
				if(flag){
					// The phone number is stored in the shared user info, and this activity is
					// registered with BaseApplication before step 2 opens.
					BaseApplication.localUserInfo.setPhoneNum(phoneNum);
					BaseApplication.addForgetActivity(Forget_password_step1_Activity.this);
					
					Intent intent_forget_next1 = new Intent(Forget_password_step1_Activity.this,Forget_password_step2_Activity.class);
					startActivity(intent_forget_next1);
					overridePendingTransition(R.anim.activity_in_bottomtop, R.anim.activity_out_bottomtop);
				}else{
					Toast.makeText(Forget_password_step1_Activity.this, R.string.register_tips10,Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
		}
	};
	
}
