/*
 * Collects a display name and returns it to PersonalProfileActivity under name, with result code
 * 16. The back icon and the back key both return code 16 carrying only the extra back, with the
 * same slide animation.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ymyj.R;

public class UpdateNameActivity extends Activity implements View.OnClickListener {
	private ImageView backIV;
	private Button completeBTN;
	private EditText nameET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_name);
		setInit();
		setListener();
	}

	private void setListener() {
		backIV.setOnClickListener(this);
		completeBTN.setOnClickListener(this);
	}
	
	private void setInit() {
		backIV=(ImageView) findViewById(R.id.iv_back);
		completeBTN=(Button) findViewById(R.id.btn_complete);
		nameET=(EditText) findViewById(R.id.et_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent back = new Intent(this, PersonalProfileActivity.class);
			back.putExtra("back", "back");
			setResult(16,back);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.btn_complete:
			String name = nameET.getText().toString();
			// Only an empty field is rejected, with the is_null toast and the screen left open;
			// whitespace-only text passes, since TextUtils.isEmpty checks only the length.
			if (!TextUtils.isEmpty(name)) {
				Intent intent = new Intent(this, PersonalProfileActivity.class);
				intent.putExtra("name", name);
				setResult(16,intent);
				finish();
				overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			}else{
				Toast.makeText(this, R.string.is_null, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * System back mirrors the back icon, so cancelling this way also sets result 16 with the back
	 * extra.
	 */
	@Override
	public void onBackPressed() {
		Intent back = new Intent(this, PersonalProfileActivity.class);
		back.putExtra("back", "back");
		setResult(16,back);
		finish();
		overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
	}

}
