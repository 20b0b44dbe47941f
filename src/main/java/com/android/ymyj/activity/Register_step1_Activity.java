/*
 * Collects a phone number and SMS code as the first registration screen, then asks the server to
 * confirm the code before opening Register_step2_Activity. Typing 11 or more characters enables
 * both buttons, and sending the code fires a background request and starts a 90-second countdown
 * on the code button. Worker threads never touch views: they post messages 6, 7 and 8 to the
 * handler on the main thread, which updates the button or, on a confirmed code, stores the number
 * in the shared BaseApplication.localUserInfo. Leaving through back replaces that shared record.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.LocalUserInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;

/**
 * 注册第一步
 */
public class Register_step1_Activity extends Activity implements View.OnClickListener {

    private EditText et_register_phone;
    private EditText et_register_SMSCode;
    private Button btn_register_sendSMSCode;
    private Button btn_register_next1;
    private CheckBox cb_register;
    private TextView tv_register_terms;
    private ImageView iv_register_back;
    /**
     * Refreshed from the phone field at the start of every click, so jumpActivity and handler case
     * 8 use the number as it was at the last click.
     */
    private String phoneNum;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.register_step1);

	// Views must be looked up first, because setListener attaches listeners to the fields setInit
	// fills.
	setInit();
	setListener();
    }

    /**
         * 设置验证码按钮是否可用
         */
    private void setCodeEnable(boolean flag) {

	// The background drawable changes with the enabled state, so the code button also looks
	// disabled while the countdown runs.
	btn_register_sendSMSCode.setEnabled(flag);
	if (flag) {
	    btn_register_sendSMSCode
		    .setBackgroundResource(R.drawable.btn_register_selector1);
	}
	else {
	    btn_register_sendSMSCode
		    .setBackgroundResource(R.drawable.btn_register_enabled1);
	}
    }

    private void setListener() {

	btn_register_sendSMSCode.setOnClickListener(this);
	btn_register_next1.setOnClickListener(this);
	tv_register_terms.setOnClickListener(this);
	iv_register_back.setOnClickListener(this);
	et_register_phone.addTextChangedListener(phoneNumWatcher);
    }

    private void setInit() {

	et_register_phone = (EditText)findViewById(R.id.et_register_phone);

	et_register_SMSCode = (EditText)findViewById(R.id.et_register_SMSCode);
	btn_register_sendSMSCode = (Button)findViewById(R.id.btn_register_sendSMSCode);
	btn_register_next1 = (Button)findViewById(R.id.btn_register_next1);
	// Both buttons start disabled, and only phoneNumWatcher turns them on once the number is long
	// enough.
	setSendButtonEnable(false);
	btn_register_sendSMSCode.setEnabled(false);
	cb_register = (CheckBox)findViewById(R.id.cb_register);
	tv_register_terms = (TextView)findViewById(R.id.tv_register_terms);
	iv_register_back = (ImageView)findViewById(R.id.iv_register_back);
    }
    /**
     * 设置下一步按钮是否可用
     * 
     * @param flag
     */
    private void setSendButtonEnable(boolean flag) {

	btn_register_next1.setEnabled(flag);
	if (flag) {
	    btn_register_next1
		    .setBackgroundResource(R.drawable.btn_register_selector2);
	}
	else {
	    btn_register_next1
		    .setBackgroundResource(R.drawable.btn_register_enabled2);
	}
    }

    @Override
    public void onClick(View v) {

	phoneNum = et_register_phone.getText().toString();
	switch (v.getId()) {
	    //发送验证码按钮,发送信息到网络.
	    case R.id.btn_register_sendSMSCode:
		// The request and the countdown start together; the countdown does not wait for or depend
		// on the server's reply.
		sendRequest(phoneNum);
		updateView();

		break;

	    // 注册协议按钮
	    case R.id.tv_register_terms:
		Intent intent_register_terms = new Intent(this,
			Register_terms_Activity.class);
		startActivity(intent_register_terms);
		overridePendingTransition(R.anim.activity_in_rightleft,
			R.anim.activity_out_rightleft);
		break;

	    //注册下一步按钮
	    case R.id.btn_register_next1:
		// Advancing needs both the terms checkbox ticked and a non-empty code; if either is
		// missing, the register_check_ok toast is shown instead.
		if(cb_register.isChecked() && !TextUtils.isEmpty(et_register_SMSCode.getText().toString())){

		    setSendButtonEnable(true);
		    // Verification is asynchronous, so the screen changes only later, in handler case 8.
		    jumpActivity();
		}else{
		    Toast.makeText(this, R.string.register_check_ok, Toast.LENGTH_SHORT).show();
		}

	       break;
	    case R.id.iv_register_back:

	    	// Replacing the shared record drops anything stored during this registration attempt,
	    	// as onBackPressed also does.
	    	BaseApplication.localUserInfo = new LocalUserInfo();
		finish();
		overridePendingTransition(R.anim.activity_in_leftright,
			R.anim.activity_out_leftright);
		
		break;
	}
    }
    
    private void jumpActivity() {
    	
    //验证码
    final String auth = et_register_SMSCode.getText().toString();
    

    new Thread(new Runnable() {
		
		@Override
		public void run() {
			// The reply string is passed on untouched and read as a boolean on the main thread.
			String flag = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(Constants.SERVER+"/mallApp/webmain/changemsg.htm", "auth", auth, "telphone", phoneNum);
			
			Message msg = Message.obtain();
			msg.what = 8;
			msg.obj = flag;
			handler.sendMessage(msg);
			
		}
	}).start();
    

    }
    
    /*
     * 发送请求,获取验证码
     */
    private void sendRequest(final String phoneNum) {
	
	
    new Thread(new Runnable() {
	
	@Override
	public void run() {

		// The response is discarded; nothing on this screen reacts to whether the SMS request
		// succeeded.
		AsynExcuteFactory.getNetWorkerInstance().getJsonData(Constants.SERVER+"/mallApp/webmain/msg.htm?telphone="+phoneNum);

	}
    }).start();
    
		

    }

    //倒计时功能
    private void updateView() {

	new Thread(new Runnable() {
	    Thread thread = Thread.currentThread();
	    @Override
	    public void run() {
		try {
		    // Counts from 90 down to 0 inclusive, so 91 ticks are posted one second apart, with
		    // the button showing "(90)" first and "(0)" last before message 7 restores it.
		    int count = 90;
		    while (count >= 0) {
			String phoneNumTime = String.valueOf(count--);

			Message msg = Message.obtain();
			msg.what = 6;
			msg.obj = phoneNumTime;

			// Sleeping before sending means the first "(90)" appears one second after the tap.
			Thread.sleep(1000); // 1s
			handler.sendMessage(msg);

		    }
		    Message msg = Message.obtain();

		    msg.what = 7;
		    handler.sendMessage(msg);
		}
		catch (Exception e) {
		    LogUtils.Loge("", e.toString());
		}

	    }
	}).start();
    }

    /**
     * Created in a field initializer on the main thread, so this handler runs its messages on the
     * main looper, where view changes are allowed.
     */
    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {

	    switch (msg.what) {
		case 6:

		    //倒计时显示
		    setCodeEnable(false);
		    // Each tick disables the button again, which overrides any enabling by phoneNumWatcher
		    // if the number is edited mid-countdown; e.g. tick 45 shows "(45)" followed by the
		    // button label.
		    btn_register_sendSMSCode.setTextSize(12);
		    btn_register_sendSMSCode.setText("("
			    + (String)msg.obj + ")"+getString(R.string.btn_sendSMSCode));
		    
		    break;
		case 7:
	
		    //恢复按钮的状态
		    setCodeEnable(true);
		    btn_register_sendSMSCode.setText(getString(R.string.btn_sendSMSCode));
		    break;

		case 8:
			
			// Boolean.valueOf gives true only for "true" ignoring case, so null, an empty reply or
			// any other text shows register_tips10.
			boolean isSuccess = Boolean.valueOf((String)msg.obj);
			if(isSuccess){
				

				BaseApplication.localUserInfo.setPhoneNum(phoneNum); //保存电话号码
			    // Registers this activity with BaseApplication; Register_step2_Activity later
			    // calls BaseApplication.destroyRegisteActivity once the account is created.
			    BaseApplication.addRegisteActivity(Register_step1_Activity.this);
				Intent intent_register_next2 = new Intent(Register_step1_Activity.this,
					    Register_step2_Activity.class);
				    startActivity(intent_register_next2);

				    overridePendingTransition(R.anim.activity_in_bottomtop,
					    R.anim.activity_out_bottomtop);
			}else {

				Toast.makeText(Register_step1_Activity.this, R.string.register_tips10, Toast.LENGTH_SHORT)
				    .show();
			}
			break;
	    }
	}
    };


    private TextWatcher phoneNumWatcher= new TextWatcher() {
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	    // Only the length is checked: 10 characters keep both buttons off and the 11th turns them
	    // on, with no check on digits or format.
	    if(s.length() < 11){

		setSendButtonEnable(false);
		btn_register_sendSMSCode.setEnabled(false);
	    }else{
		setSendButtonEnable(true);
		btn_register_sendSMSCode.setEnabled(true);
	    }
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	    
	}
    };
	@Override
	public void onBackPressed() {
		
		// Resets the shared registration record before the default back navigation, the same as
		// the back icon does.
		BaseApplication.localUserInfo = new LocalUserInfo();
		super.onBackPressed();
	}


}
