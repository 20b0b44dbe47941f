/*
 * Collects a recipient's name, phone, postal code and address, and writes them to the local
 * my_address table, either as a new row or as an update to an existing one. The launching intent's
 * flags choose the mode: 1 inserts, and 2 prefills the fields from a serialized MyAddressInfo
 * extra and then updates that row by its id. All validation runs when the complete button is
 * tapped. Only after every check passes is the database opened and written, after which the
 * activity finishes with a slide transition.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyAddressInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Utils;

public class Add_address_Activity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_title2;
	private TextView tv_complete;

	private EditText et_name;
	private EditText et_tel;
	private EditText et_code;
	private EditText et_address;

	private int flags;
	private MyAddressInfo info;
	private String userId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		
		// The user id is read once at creation and is stored with every inserted row, so
		// localUserInfo must already be set when this screen opens.
		userId = BaseApplication.localUserInfo.getID();

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_complete = (TextView) findViewById(R.id.tv_complete);

		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_code = (EditText) findViewById(R.id.et_code);
		et_address = (EditText) findViewById(R.id.et_address);

		iv_back.setOnClickListener(this);
		tv_complete.setOnClickListener(this);

		// The intent flags act as a mode number here, not as flag bits. With any value other than
		// 1 or 2 the form starts empty, and the complete button writes nothing but still finishes.
		flags = getIntent().getFlags();
		if (flags == 2) {
			// In edit mode the "info" extra must be present, because its id later selects the row
			// to update.
			info = (MyAddressInfo) getIntent().getSerializableExtra("info");
			tv_title.setText("修改收货地址");
			tv_title2.setText("更新收货地址");
			tv_complete.setText("完成修改");
			et_name.setText(info.getName());
			et_tel.setText(info.getPhone());
			et_code.setText(info.getCode());
			et_address.setText(info.getAddress());

		}
	}

	private MyDBOpenHelper helper;

	/**
	 * A touch that reaches the activity outside the inputs hides the soft keyboard, then passes on
	 * to the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.tv_complete:
			// Only the name is trimmed. The other fields are checked and stored exactly as typed.
			String name = et_name.getText().toString().trim();
			String phone = et_tel.getText().toString();
			String code = et_code.getText().toString();
			String address = et_address.getText().toString();
			// The checks run in order, and the first failure shows a toast and breaks out of the
			// switch before any database work. The phone check counts length only: "1380013800"
			// (10 chars) is rejected, and any string of 11 or more characters passes.
			if (TextUtils.isEmpty(name)) {
				Utils.toast(this, "请输入收货人姓名");
				break;
			} else if (TextUtils.isEmpty(phone)) {
				Utils.toast(this, "请输入收货人电话");
				break;
			} else if (phone.length() < 11) {
				Utils.toast(this, "请填写正确的电话号码");
				break;
			} else if (TextUtils.isEmpty(code)) {
				Utils.toast(this, "请输入邮编");
				break;
			} else if (TextUtils.isEmpty(address)) {
				Utils.toast(this, "请输入收货地址");
				break;
			}
			helper = new MyDBOpenHelper(this);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (flags == 1) {
				// The values bind by column position, so their order must match the column order
				// of my_address. The first slot is null and the trailing 0 fills the last column.
				db.execSQL("insert into my_address values (?, ?, ?, ?, ?, ?, ?)",
						new Object[]{null, userId, name, phone, code, address, 0});
				db.close();
				Utils.toast(this, "添加成功");
			}
			if (flags == 2) {
				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("phone", phone);
				values.put("code", code);
				values.put("address", address);
				// Only the four edited columns change, in the row whose _id equals info's id. The
				// user id and the last column keep their stored values.
				db.update("my_address", values, "_id = ?", new String[]{info
						.getId()
						+ ""});
				db.close();
				Utils.toast(this, "修改成功");
			}

			// Both modes reach this line after writing, so the screen always closes once
			// validation passes.
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		}
	}

}
