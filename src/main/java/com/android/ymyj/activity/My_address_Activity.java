/*
 * Lists the signed-in user's saved delivery addresses from the local SQLite table and, when opened
 * in selection mode, returns the tapped address to the caller. onCreate binds the views and checks
 * whether the launching intent's flags equal 1 to switch the title to selection mode. onResume
 * re-reads the table every time the screen comes to the front, so an address added in
 * Add_address_Activity shows up on return, then chooses between the list and the empty-state text.
 * In selection mode a tap puts the chosen MyAddressInfo on the launching intent and finishes with
 * RESULT_OK.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.My_address_listview_adapter;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyAddressInfo;
import com.android.ymyj.service.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class My_address_Activity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_my_address, tv_add_address, tv_nodata;
    private ListView lv_my_address;
    /**
     * Recreated on every initData call, so each resume opens a new helper.
     */
    private MyDBOpenHelper helper;
    private List<MyAddressInfo> list;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_address);
        // The user id filters the address query; it is read once, so the list always belongs to
        // the user who was signed in when the screen opened.
        userId = BaseApplication.localUserInfo.getID();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_my_address = (TextView) findViewById(R.id.tv_my_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        lv_my_address = (ListView) findViewById(R.id.lv_my_address);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        iv_back.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);

        // 如果意图为1时进入的是选择收货地址页面
        int intent_flag = getIntent().getFlags();
        // An intent flags value of exactly 1 marks selection mode; any other value, including 0,
        // leaves the plain list title.
        if (intent_flag == 1) {
            tv_my_address.setText("选择收货地址");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.activity_in_leftright,
                        R.anim.activity_out_leftright);
                break;
            case R.id.tv_add_address:
                // 如果为1时点击添加按钮进入的是添加地址页面
                Intent add_address_intent = new Intent(this,
                        Add_address_Activity.class);
                // Sets flag value 1 on the intent that opens the add-address screen, so that
                // screen is started with the same marker this screen uses for selection mode.
                add_address_intent.addFlags(1);
                startActivity(add_address_intent);
                overridePendingTransition(R.anim.activity_in_rightleft,
                        R.anim.activity_out_rightleft);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is reloaded here rather than in onCreate so the list reflects rows added or
        // removed while another screen was on top.
        initData();
        // An empty result hides the list and shows the no-data text; no adapter is set in that
        // case.
        if (list.size() == 0) {
            lv_my_address.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            lv_my_address.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            // The adapter also receives the empty-state text and the list view, not just the data.
            My_address_listview_adapter adapter = new My_address_listview_adapter(
                    this, list, tv_nodata, lv_my_address);
            lv_my_address.setAdapter(adapter);
        }

        // 如果intent_falg为1时点击item进行返回
        if (getIntent().getFlags() == 1) {
            lv_my_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes the same list the adapter was built from, so the tapped row
                    // maps directly to its MyAddressInfo.
                    MyAddressInfo info = list.get(position);
                    Intent intent = getIntent();
                    intent.putExtra("addressInfo", info);
                    // The launching intent itself is returned as the result, carrying the chosen
                    // address under the key "addressInfo".
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.activity_in_leftright,
                            R.anim.activity_out_leftright);
                }
            });
        }
    }

    /**
     * 查询我的地址信息
     */
    private List<MyAddressInfo> initData() {
        // Opens a readable database and builds a fresh list each time, replacing the list used by
        // the previous resume.
        helper = new MyDBOpenHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        list = new ArrayList<>();
        // Rows are sorted by state in descending order, so higher state values appear first in the
        // list.
        Cursor cursor = db
                .rawQuery(
                        "select * from my_address where userId=? order by state desc",
                        new String[]{userId});
        while (cursor.moveToNext()) {
            MyAddressInfo info = new MyAddressInfo();
            // Columns are read by position, so the table's column order must stay id, userId,
            // name, phone, code, address, state for these indices to be right.
            info.setId(cursor.getInt(0));
            info.setUserId(cursor.getString(1));
            info.setName(cursor.getString(2));
            info.setPhone(cursor.getString(3));
            info.setCode(cursor.getString(4));
            info.setAddress(cursor.getString(5));
            info.setState(cursor.getInt(6));
            list.add(info);
        }
        // Cursor and database are closed before returning; only the in-memory list is kept.
        cursor.close();
        db.close();
        return list;
    }
}
