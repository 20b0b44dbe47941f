/*
 * Shows the current user's cart from the local my_shopping_cart table and sends the selected rows
 * to Confirmation_order_Activity. onResume re-reads the table every time, and the adapter receives
 * the total, empty-text, list and settle views so it can update them as items change. Checkout
 * queries the rows marked selected in the database instead of reading the adapter.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Shopping_cart_listview_adapter;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.MyShoppingCartInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Utils;

import java.util.ArrayList;

/**
 * 购物车：列出当前用户在my_shopping_cart表中的商品，结算选中的商品
 */
public class Shopping_cart_Activity extends Activity implements View.OnClickListener {

	// 从购物车进入确认订单页面的意图标记（商品页面用2）
	public static final int SHOPPING_CART = 1;

	private TextView tv_total_price, tv_nodata, tv_settle;
	private ListView lv_shopping_cart;
	private MyDBOpenHelper helper;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);
		helper = new MyDBOpenHelper(this);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		tv_settle = (TextView) findViewById(R.id.tv_settle);
		lv_shopping_cart = (ListView) findViewById(R.id.lv_shopping_cart);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_settle.setOnClickListener(this);
	}

	/**
	 * 每次回到页面都重新读取购物车（结算后已下单的商品已被删除）
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The user ID is read on every resume, so a login change made elsewhere is picked up.
		// onClick uses the value from the latest resume.
		userId = BaseApplication.localUserInfo.getID();
		ArrayList<MyShoppingCartInfo> list = query("select * from my_shopping_cart where userId=?", userId);
		// An empty cart hides the list, shows the no-data text and disables the settle button.
		lv_shopping_cart.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
		tv_nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		tv_settle.setEnabled(list.size() != 0);
		lv_shopping_cart.setAdapter(new Shopping_cart_listview_adapter(this, list, tv_total_price, tv_nodata, lv_shopping_cart, tv_settle));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.tv_settle:
			// The database holds the selection, stored as the string "1" in _select.
			ArrayList<MyShoppingCartInfo> selected = query("select * from my_shopping_cart where userId=? AND _select=?", userId, "1");
			if (selected.size() == 0) {
				Utils.toast(this, "请选择要结算的商品");
				break;
			}
			Intent intent = new Intent(this, Confirmation_order_Activity.class);
			intent.putExtra("list", selected);
			// Flag 1 keeps the intent from matching Confirmation_order_Activity's product-page
			// value of 2, so it takes the cart path and reads "list".
			intent.addFlags(SHOPPING_CART);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break;
		default:
			break;
		}
	}

	/**
	 * 按列顺序读取购物车行：shopId,shopName,pid,name,desc,imageUrl,price,num,express,total_price,_select,userId
	 */
	private ArrayList<MyShoppingCartInfo> query(String sql, String... args) {
		ArrayList<MyShoppingCartInfo> list = new ArrayList<MyShoppingCartInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// Columns are read by position. Column 1 (shopName) and column 11 (userId) are skipped,
		// and Confirmation_order_Activity looks the shop name up again.
		while (cursor.moveToNext()) {
			MyShoppingCartInfo info = new MyShoppingCartInfo();
			info.setShopId(cursor.getString(0));
			info.setPid(cursor.getString(2));
			info.setName(cursor.getString(3));
			info.setDesc(cursor.getString(4));
			info.setImageUrl(cursor.getString(5));
			info.setPrice(cursor.getString(6));
			info.setNum(cursor.getString(7));
			info.setExpress(cursor.getString(8));
			info.setTotal_price(cursor.getString(9));
			info.set_select(cursor.getString(10));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
}
