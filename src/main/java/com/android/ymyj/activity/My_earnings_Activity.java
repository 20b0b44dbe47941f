/*
 * Shows the signed-in user's balance and opens the withdrawal, withdrawal-record and
 * payout-account screens. The user id is captured when the activity object is created; onCreate
 * binds views and listeners and then queries the balance only for a real id. The balance request
 * uses an xUtils HttpUtils GET, and the response text is shown as the amount. Navigation taps each
 * start their own activity and leave this one open.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class My_earnings_Activity extends Activity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_my_balance, tv_withdrawals, tv_present_records, tv_present_account_number;
    /**
     * Read during instance construction, before onCreate, so it reflects whichever user was signed
     * in at that moment.
     */
    private String rluid = BaseApplication.localUserInfo.getID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_earnings);

        findView();
        addListener();
        // A null id or the value "-1" skips the balance request, leaving the balance text as set
        // in the layout.
        if (rluid != null && !"-1".equals(rluid)) {
            query_my_balance();
        }
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_my_balance = (TextView) findViewById(R.id.tv_my_balance);
        tv_withdrawals = (TextView) findViewById(R.id.tv_withdrawals);
        tv_present_records = (TextView) findViewById(R.id.tv_present_records);
        tv_present_account_number = (TextView) findViewById(R.id.tv_present_account_number);
    }

    private void addListener() {
        iv_back.setOnClickListener(this);
        tv_withdrawals.setOnClickListener(this);
        tv_present_records.setOnClickListener(this);
        tv_present_account_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
                break;
            case R.id.tv_withdrawals:
                // These three entries start new screens without finishing this one, so Back
                // returns here; the balance is not reloaded on return because the query only runs
                // in onCreate.
                Intent getMoney = new Intent(this, Wallet_GetMoney_Activity.class);
                startActivity(getMoney);
                break;
            case R.id.tv_present_records:
                Intent intent = new Intent(this, Wallet_money_record_Activity.class);
                startActivity(intent);
                break;
            case R.id.tv_present_account_number:
                Intent card = new Intent(this, Wallet_card_Manager_Activity.class);
                startActivity(card);
                break;
            default:
                break;
        }
    }

    /**
     * 查询余额
     */
    private void query_my_balance() {
        // A new HttpUtils instance is made for each query.
        HttpUtils http = new HttpUtils();
        // The user id is passed as the rluid query parameter.
        String url = Constants.SERVER+"/mallApp/profit/byuid.htm?rluid=" + rluid;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Utils.toast(My_earnings_Activity.this, "服务器连接有异常，请稍后重试！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a non-empty body replaces the balance text, shown with a "￥" prefix, so a
                // body of "12.50" displays as "￥12.50".
                if (!"".equals(responseInfo.result) && null != responseInfo.result) {
                    tv_my_balance.setText("￥" + responseInfo.result);
                }
            }
        });
    }
}
