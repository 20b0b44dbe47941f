/*
 * Collects a cardholder name, a card number and a bank name, validates them, and inserts one row
 * into the local SQLite table wallet_card for the current user before closing. Typing in the card
 * number field drives a TextWatcher that, once exactly six characters are present, asks BankInfo
 * for a bank name and fills the bank name field when one is found. The finish button runs the
 * checks in a fixed order and only calls add_card when all of them pass.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.BankInfo;
import com.android.ymyj.utils.Utils;

public class Wallet_Add_Card_Activity extends Activity implements View.OnClickListener {

    private ImageView wallet_aadcard_back;

    private EditText card_uname;

    private EditText bank_card;

    private EditText bank_name;

    private TextView wallet_finish;

    /**
     * Created anew in each add_card call rather than in onCreate.
     */
    private MyDBOpenHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_add_card_activity);
        initView();
        setLinstener();

    }

    private void initView() {

        wallet_aadcard_back = (ImageView) findViewById(R.id.wallet_aadcard_back);
        card_uname = (EditText) findViewById(R.id.card_uname);
        bank_card = (EditText) findViewById(R.id.bank_card);
        bank_name = (EditText) findViewById(R.id.bank_name);
        wallet_finish = (TextView) findViewById(R.id.wallet_finish);

    }

    /**
     * 设置点击事件
     */
    private void setLinstener() {
        // Only the card number field is watched, so the bank name is suggested from the card
        // prefix and can still be edited by hand.
        bank_card.addTextChangedListener(tw);
        wallet_aadcard_back.setOnClickListener(this);
        wallet_finish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wallet_aadcard_back:
            finish();
            overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
            break;
        case R.id.wallet_finish:
            String uname = card_uname.getText().toString();
            String bcard = bank_card.getText().toString();
            String bname = bank_name.getText().toString();

            if (TextUtils.isEmpty(uname)) {
                Utils.toast(this, "持卡人姓名不能为空！");
            } else if (!uname.matches("^[\u4e00-\u9fa5]{0,}$")) {
                Utils.toast(this, "持卡人姓名必须为中文！");
            } else if (TextUtils.isEmpty(bcard)) {
                Utils.toast(this, "银行卡号不能为空！");
            } else if (!bcard.matches("^(\\d{16}|\\d{19})$")) {
                Utils.toast(this, "输入的卡号位数不对！");
            } else if (TextUtils.isEmpty(bname)) {
                Utils.toast(this, "银行名称不能为空！");
            } else if (!bname.matches("^[\u4e00-\u9fa5]{0,}$")) {
                Utils.toast(this, "银行名称必须为中文！");
            } else {
                add_card(uname, bcard, bname);
            }

        // The wallet_finish case has no break of its own and falls through to default, which only
        // breaks.
        default:
            break;

        }
    }

    /**
     * 添加卡信息
     */
    private void add_card(String uname, String bcard, String bname) {
        // The insert is positional, so the six values must follow the column order of wallet_card:
        // null, name, number, bank name, 0 and the logged-in user's ID from
        // BaseApplication.localUserInfo.
        helper = new MyDBOpenHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Object[] os = new Object[] { null, uname, bcard, bname, 0, BaseApplication.localUserInfo.getID() };
        db.execSQL("insert into wallet_card values (?,?, ?, ?,?,?)", os);
        db.close();
        finish();
        Utils.toast(this, "添加成功！");
    }

    private TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs the lookup only when the length is exactly 6, e.g. on typing the sixth digit of
            // "123456"; pasting a full 16-digit number skips it, and deleting back down to six
            // characters runs it again.
            int count = s.toString().length();
            if (count == 6) {
                String ss = s.toString().substring(0, 6);
                char[] c = ss.toCharArray();
                String card = BankInfo.getNameOfBank(c, 0);
                System.out.println("运行自动判断卡号" + card);
                // An empty result means no bank matched, so whatever is already in the bank name
                // field is kept.
                if (!"".equals(card)) {
                    bank_name.setText(card);
                }

            }

        }
    };
}
