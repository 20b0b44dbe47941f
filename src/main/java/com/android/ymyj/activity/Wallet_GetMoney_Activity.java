/*
 * Withdrawal screen that shows the user's balance from the server and a bank card from the local
 * wallet_card table, and posts a requested amount to the server. onResume drives the flow each
 * time the screen appears: it starts the asynchronous balance request, loads the card from the
 * database or shows the one returned by the card manager, rewires listeners by flag, and sets the
 * submit button state. The fields flag (a card was found) and code (a card came back from the
 * manager) are shared by onResume, setListener, the TextWatcher and onActivityResult.
 * onActivityResult runs before onResume on return, so the code it sets decides whether getData
 * reloads the card.
 */
package com.android.ymyj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.RecordMoney;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;

public class Wallet_GetMoney_Activity extends Activity {

    /*
     * 用户信息
     */
    private TextView tv_card_name;// 银行名

    private TextView tv_card_number;// 银行尾号

    private TextView tv_uname;// 开户人姓名

    /**
     * Shows the balance text received from the server.
     */
    private TextView tv_money;

    /*
     * 提现金额输入框
     */
    private EditText edit_money;

    /*
     * 提交按钮
     */
    private Button but_wallent;

    /*
     * 银行名片布局
     */
    private LinearLayout card_layout;

    private ImageView wallet_getmoney_back;

    // 账户余额
    private String money;

    /**
     * Holds the card that is displayed and submitted; filled by getData or replaced wholesale in
     * onActivityResult.
     */
    private RecordMoney recordMoney;

    private MyDBOpenHelper helper;

    /**
     * Shown when the submit button is pressed and dismissed in the failure callback; the success
     * callback finishes the activity instead.
     */
    private ProgressDialog pd;

    // 判断数据库中是否有数据，0为没有添加银行卡
    private int flag;
    
    //用户id
    private String rluid=BaseApplication.localUserInfo.getID();
    
    // 为1时表示从银行卡管理界面返回了新的银行卡
    private int code=0; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_getmoney_activity);
        recordMoney = new RecordMoney();
        initView();
        
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onResume() {
        super.onResume();
        //获取余额
        query_my_balance();
        // When code is 1, getData is skipped, so flag keeps the value from the previous load.
        if (code==0) {  //默认code为0时，就刷新
            //获取银行卡信息
            getData();
            
           }else{     //code为1的时候，就去填充新的从第二个界面返回过来的的数据
            tv_card_name.setText(recordMoney.getCrname());
            String card=recordMoney.getCard();
            // Takes the last four characters, e.g. a 16-digit number ending in 1234 shows
            // "尾号1234"; the number must have at least four characters.
            tv_card_number.setText("尾号"+card.substring(card.length()-4, card.length()));
            tv_uname.setText("持卡人姓名："+recordMoney.getUname());
            Utils.toast(Wallet_GetMoney_Activity.this,"替换成功");
        }
        // Runs on every resume and replaces earlier click listeners, so the card layout's target
        // always follows the current flag.
        setListener();

        // 当没有添加银行卡或者点击没有添加跳转到第一个界面重新返回的时候，提交按钮不可点击
        if (flag == 1||code==1) {// 判断以上条件，如果为1的话，就找数据库里面的，code为跳转界面返回的话，就找新的
            if (edit_money.getEditableText().toString().length() > 0) {
                // 开启点击事件，把文本颜色改变
                but_wallent.setClickable(true);
                but_wallent.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wallet_ok));
                but_wallent.setTextColor(Color.WHITE);
            } else {// 当edit开始没有输入数据的时候，也需要还原提交按钮状态
                but_wallent.setClickable(false);
                but_wallent.setBackgroundColor(Color.GRAY);
                but_wallent.setTextColor(getResources().getColor(R.color.simple_gray));
            }
        } else {// 不可点击
            // 关闭点点击事件，把文本颜色改变
            but_wallent.setClickable(false);
            but_wallent.setBackgroundColor(Color.GRAY);
            but_wallent.setTextColor(getResources().getColor(R.color.simple_gray));
        }
    }

    @SuppressLint("ResourceAsColor")
    public void initView() {
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_uname = (TextView) findViewById(R.id.tv_uname);
        tv_money = (TextView) findViewById(R.id.tv_money);

        edit_money = (EditText) findViewById(R.id.edit_money);

        but_wallent = (Button) findViewById(R.id.but_wallent);

        card_layout = (LinearLayout) findViewById(R.id.card_layout);
        wallet_getmoney_back=(ImageView) findViewById(R.id.wallet_getmoney_back);

        

        // The button starts disabled and only the TextWatcher or onResume can enable it once a
        // card and an amount are present.
        but_wallent.setClickable(false);
        but_wallent.setBackgroundColor(Color.GRAY);
        but_wallent.setTextColor(getResources().getColor(R.color.simple_gray));
        edit_money.addTextChangedListener(tw);

    }

    /**
     * 从数据库中获取数据
     */
    public void getData() {
        helper = new MyDBOpenHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        // 从数据库中获取数据
        Cursor cursor = db.rawQuery("select * from wallet_card where uid=? order by flag desc limit 0,1", new String[] { rluid });
        if (cursor.getCount() > 0) {
            // With limit 1 this loop runs at most once.
            while (cursor.moveToNext()) {
                recordMoney.setUname(cursor.getString(1));
                recordMoney.setCard(cursor.getString(2));
                recordMoney.setCrname(cursor.getString(3));
            }
            tv_card_name.setVisibility(View.VISIBLE);
            tv_uname.setVisibility(View.VISIBLE);

            tv_card_name.setText(recordMoney.getCrname());
            String card = recordMoney.getCard();
            tv_card_number.setText("尾号" + card.substring(card.length() - 4, card.length()));
            tv_uname.setText("持卡人姓名：" + recordMoney.getUname());
            flag = 1;

        } else {
            tv_card_name.setVisibility(View.INVISIBLE);
            tv_uname.setVisibility(View.INVISIBLE);
            // With no card the number view doubles as a prompt and flag 0 makes setListener send
            // taps to the add-card screen.
            tv_card_number.setText("请先添加银行账号，点我添加");
            flag = 0;
        }
    }

    /**
     * 设置监听
     */
    public void setListener() {
        switch (flag) {
        // 如果flag为0，说明没有添加银行卡，监听点击事件，跳转后的界面需要提示
        case 0:
            card_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Wallet_GetMoney_Activity.this, Wallet_Add_Card_Activity.class);
                    startActivity(intent);
                    Utils.toast(Wallet_GetMoney_Activity.this, "请先添加银行账号");
                }
            });
            break;
        case 1:
            // 如果flag为1，说明添加银行卡中的信息，监听点击事件，通过intent跳转改页面

            card_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Wallet_GetMoney_Activity.this, Wallet_card_Manager_Activity.class);
                    intent.setFlags(1);// 设置界面用户跳转下一个界面用到
                    // The chosen card comes back through onActivityResult with request code 0.
                    startActivityForResult(intent, 0);
                }
            });
            break;
        default:
            break;
        }
        
        wallet_getmoney_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 提交点击事件
        but_wallent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pd=ProgressDialog.show(Wallet_GetMoney_Activity.this, null, "正在提交请稍候...");
                HttpUtils http=new HttpUtils();
                RequestParams params=new RequestParams();
                params.addBodyParameter("rluid",rluid );
                // The amount is sent as the raw field text, already trimmed to two decimals and
                // capped at the balance by the TextWatcher.
                params.addBodyParameter("price",edit_money.getEditableText().toString());
                params.addBodyParameter("card",recordMoney.getCard());
                params.addBodyParameter("crname",recordMoney.getCrname());
                params.addBodyParameter("uname",recordMoney.getUname());
                String url=Constants.SERVER+"/mallApp/prerec/saveCord.htm?";
                
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Utils.toast(Wallet_GetMoney_Activity.this, "申请失败，与服务器连接有误,请重新尝试");
                        pd.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Utils.toast(Wallet_GetMoney_Activity.this, "申请成功");
                        finish();
                    }
                });
            }
        });
    }

    private void query_my_balance() {
        HttpUtils http = new HttpUtils();
        // The user ID is appended to the query string of a GET request; the response body is taken
        // as the balance text.
        String url = Constants.SERVER+"/mallApp/profit/byuid.htm?rluid=" + rluid;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utils.toast(Wallet_GetMoney_Activity.this, "服务器连接有异常，请稍后重试！");
                // Without a balance the screen cannot cap the amount, so a failed request closes
                // it.
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                System.out.println(arg0.result);
                // An empty or null body is treated as a balance of "0.0".
                if ("".equals(arg0.result) || arg0.result == null) {
                    money = "0.0";
                    tv_money.setText("0.0");
                } else {
                    money = arg0.result.toString();
                    tv_money.setText(arg0.result.toString());
                }
                /** 当余额为0的时候，就不让输入了 */
                if (money.equals("0.0")) {
                    edit_money.setFocusable(false);
                    edit_money.setEnabled(false);
                }

            }
        });
    }

    /**
     * edit文本框，监听保留两位小数点
     */
    private TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {// 当字符串包含点时
                // For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3 > 2, so the text is cut to
                // index 5, giving "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {// 小数点后超过两位时

                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);

                    // setText fires the watcher again, so the nested pass sees the shortened text.
                    edit_money.setText(s);
                    edit_money.setSelection(s.length());// 让光标在尾部
                }

            }
            // A lone "." becomes "0." with the cursor placed after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                edit_money.setText(s);
                edit_money.setSelection(2);
            }
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                // A leading zero followed by anything but a dot is reduced to "0", e.g. "05"
                // becomes "0".
                if (!s.toString().substring(1, 2).equals(".")) {
                    edit_money.setText(s.subSequence(0, 1));
                    edit_money.setSelection(1);
                    return;
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint({ "ResourceAsColor", "NewApi" })
        @Override
        public void afterTextChanged(Editable s) {

            int count = s.toString().length();// 获取字符串的长度

            // 只有已添加银行卡时才处理输入
            if (flag == 1) {
                if (count > 0) {
                    // Both the input and the balance go through parseDouble before becoming
                    // BigDecimal, so they are compared with the same binary rounding.
                    BigDecimal data1 = new BigDecimal(Double.parseDouble(s.toString()));

                    BigDecimal data2 = money == null ? null : new BigDecimal(Double.parseDouble(money));

                    // 当输入的金额大于余额
                    if (data2 != null && data1.compareTo(data2) == 1) {
                        String temp = s.toString();

                        // Drops the last typed character, e.g. with a balance of 50.0 typing "505"
                        // leaves "50"; s still holds the old length, so s.length() - 1 is the new
                        // end.
                        edit_money.setText(temp.substring(0, temp.length() - 1));

                        Utils.toast(Wallet_GetMoney_Activity.this, "输入的金额不能超过余额");
                        // 让光标停留在尾部
                        edit_money.setSelection(s.length() - 1);

                    }
                    // Enables submit for any non-empty input except "0" and "0.", so "0.0" still
                    // enables it.
                    if (!s.toString().equals("0") && !s.toString().equals("0.")) {
                        // 开启点击事件，把文本颜色改变
                        but_wallent.setClickable(true);
                        but_wallent.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wallet_ok));
                        but_wallent.setTextColor(Color.WHITE);
                    }
                } else {
                    // 当输入为空时
                    // 关闭点点击事件，把文本颜色改变
                    but_wallent.setClickable(false);
                    but_wallent.setBackgroundColor(Color.GRAY);
                    but_wallent.setTextColor(getResources().getColor(R.color.simple_gray));
                }
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK sets code 1 and swaps in the RecordMoney from the "recordMoney" extra for
        // onResume to display; any other result sets code 0 so onResume reloads from the database.
        if (resultCode==RESULT_OK) {
            code=1;
            recordMoney=(RecordMoney) data.getSerializableExtra("recordMoney");
        }else{
            code=0;
        }
    }

}
