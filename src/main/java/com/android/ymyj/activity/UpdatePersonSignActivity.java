/*
 * Lets the user edit a personal signature and returns it to the caller with result code 16,
 * closing with a left-right slide animation. The views are looked up in setInit before setListener
 * registers this activity as their click handler. The back icon and the system back key both
 * return a "back" extra, while the complete button returns the text under "personsign".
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

public class UpdatePersonSignActivity extends Activity implements View.OnClickListener{
    private ImageView backIV;
    private Button completeBTN;
    private EditText personSignET;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_person_sign);
        setInit();
        setListener();
    }


    private void setListener() {
        backIV.setOnClickListener(this);
        completeBTN.setOnClickListener(this);
    }


    private void setInit() {
        backIV = (ImageView) findViewById(R.id.iv_back);
        completeBTN = (Button) findViewById(R.id.btn_complete);
        personSignET = (EditText) findViewById(R.id.et_person_sign);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//返回按钮
        case R.id.iv_back:
            Intent intent0=new Intent(this,PersonalProfileActivity.class);
            intent0.putExtra("back", "back");
            setResult(16,intent0);
            finish();
            overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
        break;
//修改
        case R.id.btn_complete:
            // No check is made here, so an empty field is returned as an empty "personsign" extra,
            // unlike the nickname screen which rejects it.
            String personSign=personSignET.getText().toString();
            Intent intent=new Intent(this,PersonalProfileActivity.class);
            intent.putExtra("personsign", personSign);
            setResult(16,intent);
            finish();
            overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
        break;
            
        }
        
    }
    
    /**
     * Makes the system back key report the same "back" result as the back icon instead of a plain
     * cancel.
     */
    @Override
    public void onBackPressed() {
        Intent intent0=new Intent(this,PersonalProfileActivity.class);
        intent0.putExtra("back", "back");
        setResult(16,intent0);
        finish();
        overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
    }


}
