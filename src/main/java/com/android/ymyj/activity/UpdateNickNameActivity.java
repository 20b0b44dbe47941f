/*
 * Lets the user edit a nickname and hands it back to the caller through setResult with result code
 * 16, closing with a left-right slide animation. onCreate inflates the layout, then setInit looks
 * up the views before setListener attaches this activity as their click handler, so the fields
 * must be set first. Leaving by the back icon or the system back key returns a "back" extra
 * instead of a nickname, so the caller can tell a cancel from an edit.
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

public class UpdateNickNameActivity extends Activity implements View.OnClickListener{
    private ImageView backIV;
    private Button completeBTN;
    private EditText nicknameET;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nickname);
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
        nicknameET = (EditText) findViewById(R.id.et_nickname);
    }


    @Override
    public void onClick(View v) {
        // Both branches build a result Intent aimed at PersonalProfileActivity and call setResult
        // before finish, so the result is in place when the caller is resumed.
        switch (v.getId()) {
//返回按钮
        case R.id.iv_back:
            Intent intent0=new Intent(this,PersonalProfileActivity.class);
            intent0.putExtra("back", "back");
            setResult(16,intent0);
            finish();
            overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
        break;
//修改按钮
        case R.id.btn_complete:
            String nick=nicknameET.getText().toString();
            // Empty input shows the is_null toast, a single character shows the
            // register_input_name_error toast and keeps the screen open, and two or more
            // characters, e.g. "ab", are returned under the "nickname" extra.
            if(!TextUtils.isEmpty(nick)){
                if(nick.length()<2){
                    Toast.makeText(this, R.string.register_input_name_error, Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(this,PersonalProfileActivity.class);
                    intent.putExtra("nickname", nick);
                    setResult(16,intent);
                    finish();
                    overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
                }
            
            }else{
                Toast.makeText(this, R.string.is_null, Toast.LENGTH_SHORT).show();
            }
            
        break;
            
        }
        
    }
    
    /**
     * Mirrors the back icon, so the system back key also reports code 16 with a "back" extra
     * rather than the default cancelled result.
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
