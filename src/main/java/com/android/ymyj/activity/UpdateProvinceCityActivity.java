/*
 * Builds on CascadeMasterActivity for the province and city picker and adds only a back icon and
 * the hand-off of a finished selection. When a selection completes, showSelectedResult joins the
 * parent's current province and city names and returns them under "provinceAndCity" with result
 * code 16. The back icon and the system back key both return a "back" extra with the same code.
 */
package com.android.ymyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.ymyj.R;
import com.android.ymyj.cascademaster.CascadeMasterActivity;
import com.android.ymyj.utils.LogUtils;

public class UpdateProvinceCityActivity extends CascadeMasterActivity{
    private ImageView backIV;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up only after super.onCreate, so the parent's setup has already run when iv_back
        // is searched for.
        backIV = (ImageView) findViewById(R.id.iv_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent0=new Intent(UpdateProvinceCityActivity.this,PersonalProfileActivity.class);
                intent0.putExtra("back", "back");
                setResult(16,intent0);
                overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
                finish();
            }
        });
    }

    /**
     * Runs the parent's handling first, then joins mCurrentProviceName and mCurrentCityName with
     * one space, e.g. province "A" and city "B" give "A B", and returns that string before
     * finishing.
     */
    @Override
    protected void showSelectedResult() {
        super.showSelectedResult();
        LogUtils.Loge("", "\ufffd\ufffd\u01f0\u0461\ufffd\ufffd:" + mCurrentProviceName + "," + mCurrentCityName);
        String provinceAndCity=mCurrentProviceName+" "+mCurrentCityName;
        Intent intent=new Intent(this,PersonalProfileActivity.class);
        intent.putExtra("provinceAndCity", provinceAndCity);
        setResult(16,intent);
        overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
        finish();
        
    }
    
    /**
     * Gives the system back key the same "back" result as the back icon.
     */
    @Override
    public void onBackPressed() {
        Intent intent0=new Intent(this,PersonalProfileActivity.class);
        intent0.putExtra("back", "back");
        setResult(16,intent0);
        overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
        finish();
    }

}
