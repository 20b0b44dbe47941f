/*
 * Turns the goods being bought into one order per shop, lets the user pick a delivery address,
 * posts the orders to the server one at a time, then opens PayActivity for the combined total.
 * onCreate reads the intent: flag 2 means a single product from a product page, built into a
 * MyShoppingCartInfo, and anything else means a "list" of cart items whose shop names come from
 * my_shopping_cart. onResume loads the preferred address while none is chosen, and
 * onActivityResult either replaces it or, after payment, reports each created order ID to the
 * server. orders, orderIds and total are shared by the recursive saveOrder, where the size of
 * orderIds is the index of the next order to submit.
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

import com.alibaba.fastjson.JSON;
import com.android.ymyj.R;
import com.android.ymyj.adapter.Confirmation_order_listview_adapter;
import com.android.ymyj.adapter.Confirmation_order_listview_item_listview_adapter;
import com.android.ymyj.alipay.PayActivity;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.ConfirmationOrderInfo;
import com.android.ymyj.entity.MyAddressInfo;
import com.android.ymyj.entity.MyShoppingCartInfo;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单：商品页面"立即购买"（意图标记2，"info"、"price"、"num"、"total_price"）或购物车结算（"list"）进入，
 * 按店铺分成订单，选择收货地址，提交订单后去支付
 */
public class Confirmation_order_Activity extends Activity implements View.OnClickListener {

	/**
	 * Compared with getIntent().getFlags(): the product page starts this screen with flag 2, and
	 * Shopping_cart_Activity adds 1.
	 */
	private static final int PRODUCT_DETAILS = 2;
	/**
	 * Request codes for startActivityForResult, checked in onActivityResult.
	 */
	private static final int CHOOSE_ADDRESS = 1;
	private static final int PAY = 0;

	private TextView tv_address, tv_total_price, tv_confirm;
	private MyDBOpenHelper helper;
	private String userId;
	// 购买的商品，从购物车进入时结算后要从购物车删除
	private List<MyShoppingCartInfo> items;
	/**
	 * True only for the cart path. Only then are the bought items deleted from my_shopping_cart,
	 * once every order has been submitted.
	 */
	private boolean fromCart;
	// 每个店铺一个订单
	private List<ConfirmationOrderInfo> orders = new ArrayList<ConfirmationOrderInfo>();
	// 已提交订单的编号，提交失败后再点击从下一个订单继续
	private List<String> orderIds = new ArrayList<String>();
	private MyAddressInfo address;
	/**
	 * The sum of every item's total price, freight included, rounded by Utils.setPricePoint. This
	 * amount is shown on screen and sent to PayActivity.
	 */
	private double total = 0;
	private HttpUtils http = new HttpUtils();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_order);
		helper = new MyDBOpenHelper(this);
		userId = BaseApplication.localUserInfo.getID();
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		ListView confirmation_order_listview = (ListView) findViewById(R.id.confirmation_order_listview);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_change).setOnClickListener(this);
		tv_confirm.setOnClickListener(this);

		Map<String, String> shopNames = new HashMap<String, String>();
		// getFlags returns the whole flag set, so this branch matches only when the starting
		// intent carried exactly 2.
		if (getIntent().getFlags() == PRODUCT_DETAILS) {
			ProductAndFactoryInfo info = (ProductAndFactoryInfo) getIntent().getSerializableExtra("info");
			double price = getIntent().getDoubleExtra("price", 0);
			int num = getIntent().getIntExtra("num", 0);
			double total_price = getIntent().getDoubleExtra("total_price", 0);
			MyShoppingCartInfo item = new MyShoppingCartInfo();
			item.setShopId(info.getU_id());
			item.setPid(info.getP_id());
			item.setName(info.getP_name());
			item.setDesc(info.getP_desc());
			// Uses the first product image, or an empty string when the product has none.
			item.setImageUrl(info.getImages().length == 0 ? "" : info.getImages()[0]);
			item.setPrice(String.valueOf(price));
			item.setNum(String.valueOf(num));
			// 总价 = 数量×单价 + 运费
			item.setExpress(String.valueOf(Utils.setPricePoint(total_price - num * price)));
			item.setTotal_price(String.valueOf(total_price));
			items = new ArrayList<MyShoppingCartInfo>();
			items.add(item);
			// 与加入购物车时的店铺名称一致
			shopNames.put(info.getU_id(), info.getP_barvalue());
		} else {
			// Cart path: the list must be present. Each shop name is looked up per item, and a
			// shop with no matching cart row is left with a null name.
			items = (List<MyShoppingCartInfo>) getIntent().getSerializableExtra("list");
			fromCart = true;
			SQLiteDatabase db = helper.getReadableDatabase();
			for (MyShoppingCartInfo item : items) {
				Cursor cursor = db.rawQuery("select shopName from my_shopping_cart where userId=? AND shopId=?", new String[]{userId, item.getShopId()});
				if (cursor.moveToFirst()) {
					shopNames.put(item.getShopId(), cursor.getString(0));
				}
				cursor.close();
			}
			db.close();
		}

		// 按店铺分组，订单金额为各商品总价（含运费）之和
		Map<String, ConfirmationOrderInfo> byShop = new LinkedHashMap<String, ConfirmationOrderInfo>();
		for (MyShoppingCartInfo item : items) {
			ConfirmationOrderInfo order = byShop.get(item.getShopId());
			if (order == null) {
				// The running total below is parsed from getOrder_total_price, so a new order must
				// start it as a numeric string.
				order = new ConfirmationOrderInfo(item.getShopId(), shopNames.get(item.getShopId()), null, "0", "", null, "0", new ArrayList<MyShoppingCartInfo>());
				byShop.put(item.getShopId(), order);
				// byShop finds the order for an existing shop. The LinkedHashMap and orders both
				// keep shops in first-seen order, and saveOrder submits them in that order.
				orders.add(order);
			}
			order.getProlist().add(item);
			// Each shop's total is rounded after every addition. For example, items of 25.0 and
			// 12.5 from the same shop give an order total of 37.5.
			order.setOrder_total_price(String.valueOf(Utils.setPricePoint(Double.parseDouble(order.getOrder_total_price()) + Double.parseDouble(item.getTotal_price()))));
			total += Double.parseDouble(item.getTotal_price());
		}
		total = Utils.setPricePoint(total);
		List<Confirmation_order_listview_item_listview_adapter> item_adapter_list = new ArrayList<Confirmation_order_listview_item_listview_adapter>();
		for (ConfirmationOrderInfo order : orders) {
			item_adapter_list.add(new Confirmation_order_listview_item_listview_adapter(this, order.getProlist()));
		}
		confirmation_order_listview.setAdapter(new Confirmation_order_listview_adapter(this, orders, item_adapter_list));
		tv_total_price.setText("合计：￥" + total);
	}

	/**
	 * 还没有收货地址时读取默认地址（从地址页面添加后返回也能显示）
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The address is loaded only while none is set, so one picked in onActivityResult, which
		// runs before onResume, is not overwritten on return.
		if (address == null) {
			SQLiteDatabase db = helper.getReadableDatabase();
			// Sorting by state descending puts the default address first, and only the first row
			// is used. The columns are read by position 0 to 6, so this depends on the table's
			// column order.
			Cursor cursor = db.rawQuery("select * from my_address where userId=? order by state desc", new String[]{userId});
			if (cursor.moveToFirst()) {
				address = new MyAddressInfo();
				address.setId(cursor.getInt(0));
				address.setUserId(cursor.getString(1));
				address.setName(cursor.getString(2));
				address.setPhone(cursor.getString(3));
				address.setCode(cursor.getString(4));
				address.setAddress(cursor.getString(5));
				address.setState(cursor.getInt(6));
			}
			cursor.close();
			db.close();
			// This also runs when no row was found, so the screen shows the no-address text.
			showAddress();
		}
	}

	private void showAddress() {
		if (address == null) {
			tv_address.setText(R.string.tv_no_addressed_data);
		} else {
			tv_address.setText("收货人：" + address.getName() + "  " + address.getPhone() + "\n地址：" + address.getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
			break;
		case R.id.tv_change:
			// 意图为1时地址页面为选择收货地址
			Intent intent = new Intent(this, My_address_Activity.class);
			// Flag 1 makes My_address_Activity act as a picker. The chosen address returns as
			// "addressInfo" in onActivityResult.
			intent.addFlags(1);
			startActivityForResult(intent, CHOOSE_ADDRESS);
			overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break;
		case R.id.tv_confirm:
			if (address == null) {
				Utils.toast(this, "请先添加收货地址");
				break;
			}
			// The button is disabled to stop a second submission. It is enabled again only in the
			// failure callback.
			tv_confirm.setEnabled(false);
			saveOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 依次提交各店铺的订单，服务器返回新订单编号；全部提交后删除购物车中已下单的商品并去支付
	 */
	private void saveOrder() {
		// Base case of the recursion: every order now has a server ID. With two shops, saveOrder
		// runs three times on a fully successful path: two requests, then this branch.
		if (orderIds.size() == orders.size()) {
			if (fromCart) {
				SQLiteDatabase db = helper.getWritableDatabase();
				for (MyShoppingCartInfo item : items) {
					db.execSQL("delete from my_shopping_cart where userId=? AND pid=?", new String[]{userId, item.getPid()});
				}
				db.close();
			}
			// Builds the payment description from the first item's name. With three items it
			// becomes the name followed by "等3件商品"; with one item it is just the name.
			String body = items.get(0).getName() + (items.size() > 1 ? "等" + items.size() + "件商品" : "");
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("body", body);
			intent.putExtra("price", String.valueOf(total));
			startActivityForResult(intent, PAY);
			return;
		}
		// Picks the next order not yet submitted. After a failure, tapping again resumes here, so
		// orders already accepted are not sent twice.
		ConfirmationOrderInfo order = orders.get(orderIds.size());
		order.setAddress(address.getName() + " " + address.getPhone() + " " + address.getAddress());
		double freight = 0;
		List<Map<String, String>> pro = new ArrayList<Map<String, String>>();
		for (MyShoppingCartInfo item : order.getProlist()) {
			// The order's freight is the sum of each item's express value, rounded before it is
			// sent.
			freight += Double.parseDouble(item.getExpress());
			Map<String, String> p = new LinkedHashMap<String, String>();
			p.put("pid", item.getPid());
			p.put("pp_bar", item.getName());
			p.put("pp_bar2", item.getImageUrl());
			p.put("payprice", item.getPrice());
			p.put("paynum", item.getNum());
			p.put("pricesum", item.getTotal_price());
			pro.add(p);
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("rluid", userId);
		params.addQueryStringParameter("prluid", order.getPrluid());
		params.addQueryStringParameter("or_price", order.getOrder_total_price());
		params.addQueryStringParameter("or_freight", String.valueOf(Utils.setPricePoint(freight)));
		params.addQueryStringParameter("invoice", order.getInvoice());
		params.addQueryStringParameter("tk_haradd", order.getAddress());
		params.addQueryStringParameter("tk_content", order.getRemarks());
		// fastjson serializes the item maps as a JSON array, one object per item with the keys in
		// insertion order.
		params.addQueryStringParameter("prolist", JSON.toJSONString(pro));
		http.send(HttpRequest.HttpMethod.POST, Constants.SERVER + "/mallApp/weborder/saveOrder.htm?", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// Success requires the body to be all digits, which is taken as the new order ID.
				// Anything else, including null, goes to the failure path.
				if (info.result != null && info.result.matches("\\d+")) {
					orderIds.add(info.result);
					// The next request is sent only from this callback, so orders are submitted
					// strictly one after another.
					saveOrder();
				} else {
					onFailure(null, info.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.toast(Confirmation_order_Activity.this, "提交订单失败，请稍后再试");
				tv_confirm.setEnabled(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_ADDRESS && resultCode == RESULT_OK) {
			// When resultCode is RESULT_OK, data is expected to carry "addressInfo".
			address = (MyAddressInfo) data.getSerializableExtra("addressInfo");
			showAddress();
		} else if (requestCode == PAY) {
			if (resultCode == RESULT_OK) {
				for (String or_id : orderIds) {
					payMethod(or_id);
				}
			} else {
				Utils.toast(this, "订单已提交，可在我的订单中付款");
			}
			finish();
		}
	}

	/**
	 * 支付完成后通知服务器（同订单详情页面）
	 */
	private void payMethod(String or_id) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("or_id", or_id);
		// Sends one POST per order, and only the body "true" counts as success. The toast uses the
		// application context because this screen has usually finished by the time the reply
		// arrives.
		http.send(HttpRequest.HttpMethod.POST, Constants.SERVER + "/mallApp/weborder/upOrdpay.htm?", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				if (!"true".equals(content.result)) {
					onFailure(null, content.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.toast(getApplicationContext(), "支付成功，但与服务器交互有异常");
			}
		});
	}
}
