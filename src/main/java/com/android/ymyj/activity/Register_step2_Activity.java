/*
 * Second registration screen: takes a password twice, sends the phone number and password from the
 * shared BaseApplication.localUserInfo to the register endpoint on a worker thread, and on success
 * completes the local user record and opens Register_step3_Activity. The text watchers give
 * feedback per field through error icons, but only the second field controls the complete button.
 * The worker posts message 7 with the server's reply. The handler treats a positive integer as the
 * new user id, saves a default avatar and the record through Register_step2_Service, and then
 * calls BaseApplication.destroyRegisteActivity.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ymyj.R;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.service.Register_step2_Service;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

/**
 * 注册第二步
 */
public class Register_step2_Activity extends Activity implements
		View.OnClickListener {
	private Register_step2_Service service;
	private EditText et_register_psw1;
	private EditText et_register_psw2;
	private ImageView iv_register_error1;
	private ImageView iv_register_error2;
	private Button btn_complete;
	private ImageView iv_register_back1;
	private TextView tv_register_showMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step2);
		setInit();
		setListener();
	}

	private void setListener() {
		btn_complete.setOnClickListener(this);
		iv_register_back1.setOnClickListener(this);
		et_register_psw1.addTextChangedListener(psw1TextChangeListener);
		et_register_psw2.addTextChangedListener(psw2TextChangeListener);
	}

	private void setInit() {
		et_register_psw1 = (EditText) findViewById(R.id.et_register_psw1);
		et_register_psw2 = (EditText) findViewById(R.id.et_register_psw2);
		iv_register_error1 = (ImageView) findViewById(R.id.iv_register_error1);
		iv_register_error2 = (ImageView) findViewById(R.id.iv_register_error2);
		btn_complete = (Button) findViewById(R.id.btn_complete);
		iv_register_back1 = (ImageView) findViewById(R.id.iv_register_back1);
		tv_register_showMsg = (TextView) findViewById(R.id.tv_register_showmessage);
		// The button stays disabled until psw2TextChangeListener accepts the second entry.
		btn_complete.setEnabled(false);
		btn_complete
				.setBackgroundResource(R.drawable.btn_register_enabled2);
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		// The service is rebuilt on every start, and the handler's success branch relies on it
		// existing before any reply arrives.
		service = new Register_step2_Service(this);
	}

	/**
	 * 监听密码是否合格
	 */
	TextWatcher psw1TextChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String input = s.toString();
			// The icon is hidden only when both Utils.checkLength(input, 6) and
			// Utils.checkNumOrWord accept the text, and failing either check shows it. This
			// watcher never touches the complete button.
			if (Utils.checkLength(input, 6)) {
				iv_register_error1.setVisibility(ImageView.INVISIBLE);
				if (Utils.checkNumOrWord(input)) {
					iv_register_error1.setVisibility(ImageView.INVISIBLE);
				} else {
					iv_register_error1.setVisibility(ImageView.VISIBLE);
				}
			} else {
				iv_register_error1.setVisibility(ImageView.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	TextWatcher psw2TextChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String input = s.toString();
			if (Utils.checkLength(input, 6)) {
				iv_register_error2.setVisibility(ImageView.INVISIBLE);
				if (Utils.checkNumOrWord(input)) {
					iv_register_error2.setVisibility(ImageView.INVISIBLE);
					// Only this field's validity gates the complete button; whether the two
					// entries match is checked later, in onClick.
					showBtn(true);
				} else {
					iv_register_error2.setVisibility(ImageView.VISIBLE);
					showBtn(false);
				}
			} else {
				iv_register_error2.setVisibility(ImageView.VISIBLE);
				showBtn(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		String psd;
		String psd_;
		switch (v.getId()) {
		case R.id.btn_complete:
			psd = et_register_psw1.getText().toString();
			psd_ = et_register_psw2.getText().toString();
			// The password is stored in the shared record before the request, because sendRequest
			// reads it back from there on the worker thread.
			if (checkIsSame(psd, psd_)) { // 如果两次密码相同则保存用户信息
				BaseApplication.localUserInfo.setPassword(psd);
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						sendRequest();
					}
				}).start();
			} else {
				Toast.makeText(this, R.string.register_input_psd_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_register_back1:
			finish();
			overridePendingTransition(R.anim.activity_in_topbottom,
					R.anim.activity_out_topbottom);
			break;
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				String id = (String)msg.obj;
				// Only a positive decimal integer without a leading zero counts as success: "42"
				// passes, while null, "0", "042" or any error text shows register_failure.
				if(id != null && id.matches("[1-9]\\d*")){
					//成功
					BaseApplication.localUserInfo.setID(id);
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_ymyj);
					// The avatar file name is the id plus "_temp", e.g. "42_temp", and that same
					// name is kept as the record's image path.
					String tempName = id+"_temp";
					service.saveImageToLocal(bm, "ymyjImageLoader",tempName);
					BaseApplication.localUserInfo.setImagePath(tempName);
					BaseApplication.localUserInfo.setType("3");
					// Id, image path and type are all set before saving, so the stored record is
					// complete.
					service.saveInfoToDB(BaseApplication.localUserInfo);
					BaseApplication.addRegisteActivity(Register_step2_Activity.this);
					Intent intent_register_next2 = new Intent(
							Register_step2_Activity.this,
							Register_step3_Activity.class);
					startActivity(intent_register_next2);
					// Runs after startActivity and after this activity was added through
					// addRegisteActivity.
					BaseApplication.destroyRegisteActivity(); //注册App后退出注册界面
					// 设置2个过渡动画
					overridePendingTransition(R.anim.activity_in_bottomtop,
							R.anim.activity_out_bottomtop);
				}else {
					Toast.makeText(Register_step2_Activity.this, R.string.register_failure, Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			
		}
	};
	
	/*
	 * 发送注册请求,返回用户id
	 */
	protected void sendRequest() {
	    
	  
    // Runs on the worker thread started in onClick, and sends the phone number both as lgname and
    // as dekey.
    String id = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData
    		(Constants.SERVER+"/mallApp/webUser/regUser.htm", "lgname",BaseApplication.localUserInfo.getPhoneNum(), "lgpass", BaseApplication.localUserInfo.getPassword(), "dekey", BaseApplication.localUserInfo.getPhoneNum());
      Message msg = Message.obtain();
      msg.what = 7;
      msg.obj = id;
      // Passing the raw reply through the handler keeps the parsing and all view work on the main
      // thread.
      handler.sendMessage(msg);

}

	public boolean checkIsSame(String psd, String psd_) {
		// Exact, case-sensitive comparison; psd comes from EditText text, so it is never null
		// here.
		return psd.equals(psd_);
	}

	public void showBtn(boolean flag) {
		if (flag) {
			btn_complete.setEnabled(true);
			btn_complete
					.setBackgroundResource(R.drawable.btn_register_selector2);
		} else {
			btn_complete.setEnabled(false);
			btn_complete
					.setBackgroundResource(R.drawable.btn_register_enabled2);
		}
	}
}
