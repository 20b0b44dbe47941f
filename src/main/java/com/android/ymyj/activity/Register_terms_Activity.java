/*
 * Shows the registration terms layout, and its only button closes the screen with a left-to-right
 * slide back to the caller.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.ymyj.R;

/**
 * 注册协议
 */
public class Register_terms_Activity extends Activity{

	private Button register_terms_ending;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_terms);
		
		register_terms_ending = (Button) findViewById(R.id.btn_register_terms_ending);
		register_terms_ending.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish() so the transition applies to this screen's exit.
				overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			}
		});
	
		
	}

	
}
