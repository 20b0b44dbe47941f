/*
 * Collects a free-text locale and returns it to PersonalProfileActivity under locale, with result
 * code 16. The back icon and the back key return the same code with only the extra back. Every
 * exit plays the same left-right slide animation.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.ymyj.R;

public class UpdateLocaleActivity extends Activity implements View.OnClickListener {
	private ImageView backIV;
	private Button completeBTN;
	private EditText localET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_locale);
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
		localET=(EditText) findViewById(R.id.et_locale);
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
			// No validation happens here, so an empty field is returned as an empty locale.
			String locale = localET.getText().toString();
			Intent intent = new Intent(this, PersonalProfileActivity.class);
			intent.putExtra("locale", locale);
			setResult(16,intent);
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent back = new Intent(this, PersonalProfileActivity.class);
		back.putExtra("back", "back");
		setResult(16,back);
		finish();
		overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
	}
}
