/*
 * Robolectric tests for buying: each creates a fresh shop with products and a fresh buyer through
 * the server, then moves an order through its states by driving the app's screens or calling
 * server endpoints directly, checking both what the screens show and the server's JSON. shop and
 * order build the data, while product, addToCart, addAddress, orders, row, detail, pay and ensure
 * drive the screens. The order states these tests expect are "0" while unpaid, "1" once paid, "2"
 * once shipped and "99" once cancelled. The PayTask fake decides whether a payment succeeds; it is
 * set per test and reset to unpaid afterwards.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.newUser;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.screenshot;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.settle;
import static com.android.ymyj.TestSupport.texts;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.ymyj.activity.Factory_or_shop_details_Activity;
import com.android.ymyj.activity.Factory_or_shop_product_details_Activity;
import com.android.ymyj.activity.My_address_Activity;
import com.android.ymyj.activity.OrderManager_Activity;
import com.android.ymyj.entity.Orderlist;
import com.android.ymyj.entity.ProductInfo;
import com.android.ymyj.service.BaseApplication;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, order confirmation, delivery addresses, the order lists and an order's detail, with the seller's earnings. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@After
	public void unpaid() {
		// Resets the payment fake so a test that made payments succeed does not affect the next
		// one.
		PayTask.setPaidForTest(false);
	}

	/** A shop with the products given as name, price, express ...; returns {shop phone, shop id, pid ...}. */
	private static String[] shop(String... products) throws Exception {
		// The "2" and the name, province and city pairs are passed straight to newCompany for the
		// shop account.
		String phone = newCompany("2", "mname", "订单商行", "prov", "广东省", "city", "广州市");
		// Each product takes three arguments, so shop("茶杯", "10", "5", "茶壶", "20", "6") gives four
		// entries: phone, shop id and the two pids.
		String[] out = new String[2 + products.length / 3];
		out[0] = phone;
		out[1] = idOf(phone);
		for (int i = 0; i < products.length; i += 3) {
			// Every product is saved with stock 10, and the server's reply body is taken as the
			// new pid; the stock test counts down from this 10.
			out[2 + i / 3] = server("/mallApp/webpro/savePro.htm", "rluid", out[1], "pname", products[i], "pdesc", "好货", "pcategory", "1",
					"ptype", "件", "price", products[i + 1], "pexpress", products[i + 2], "pinvert", "10");
		}
		return out;
	}

	/** The product's details screen, once shown. */
	private static Activity product(String shopId, String pid) throws Exception {
		// "id" carries the shop and "id2" the product to the details screen.
		Intent intent = new Intent().putExtra("id", shopId).putExtra("id2", pid);
		final Activity p = Robolectric.buildActivity(Factory_or_shop_product_details_Activity.class, intent).setup().get();
		// The express line starts with "快递" only once the details have loaded.
		waitFor("the product", () -> ((TextView) p.findViewById(R.id.tv_express_prices)).getText().toString().startsWith("快递"));
		return p;
	}

	/** The stock that the product's buy panel (立即购买) shows the logged-in user. */
	private static String stock(String shopId, String pid) throws Exception {
		product(shopId, pid).findViewById(R.id.tv_order_now).performClick();
		// The buy-now click opens a popup window; the stock is read from the latest one shown.
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return ((TextView) panel.findViewById(R.id.tv_invert)).getText().toString();
	}

	/** Puts a product into the logged-in user's cart on its details screen; returns that screen. */
	private static Activity addToCart(String shopId, String pid) throws Exception {
		Activity p = product(shopId, pid);
		p.findViewById(R.id.tv_join_shopping_cart).performClick();
		// The cart toast is shown without waiting, so it is checked at once.
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		return p;
	}

	/** Adds an address through 我的收货地址 and its add screen. */
	private static void addAddress(String name, String address) throws Exception {
		Activity mine = Robolectric.buildActivity(My_address_Activity.class).setup().get();
		mine.findViewById(R.id.tv_add_address).performClick();
		// The new phone and postcode pass the add screen's checks; the screen finishing shows the
		// address was accepted.
		Activity add = next(mine);
		((EditText) add.findViewById(R.id.et_name)).setText(name);
		((EditText) add.findViewById(R.id.et_tel)).setText("13800001111");
		((EditText) add.findViewById(R.id.et_code)).setText("510000");
		((EditText) add.findViewById(R.id.et_address)).setText(address);
		add.findViewById(R.id.tv_complete).performClick();
		assertTrue(add.isFinishing());
	}

	/** An order the app's confirmation screen would send: buyer, seller, one product (price + express). Returns its or_id. */
	private static String order(String buyer, String seller, String pid, String price, String express) throws Exception {
		// The total includes the express fee: "30" and "8" give 38.0, which the receipt tests
		// later find as the seller's earnings.
		double total = Double.parseDouble(price) + Double.parseDouble(express);
		// The seller's id goes in prluid; the reply body is the new or_id. The order holds one
		// item of quantity 1 at the given price.
		return server("/mallApp/weborder/saveOrder.htm", "rluid", buyer, "prluid", seller, "or_price", String.valueOf(total),
				"or_freight", express, "invoice", "0", "tk_haradd", "张三 13800001111 广州市天河路1号", "tk_content", "",
				"prolist", "[{\"pid\":\"" + pid + "\",\"pp_bar\":\"茶杯\",\"pp_bar2\":\"\",\"payprice\":\"" + price
						+ "\",\"paynum\":\"1\",\"pricesum\":\"" + total + "\"}]");
	}

	private static JSONObject info(String orId) throws Exception {
		// The order's fields sit under mapOrdfrom in the server's answer.
		return new JSONObject(server("/mallApp/weborder/ordinfo.htm?or_id=" + orId)).getJSONObject("mapOrdfrom");
	}

	private static String state(String orId) throws Exception {
		return info(orId).getString("or_state");
	}

	/** 我的订单 opened on a tab as 我的 opens it (flags 1..4); returns the screen once that tab's list came. */
	private static Activity orders(int page) throws Exception {
		// The page number is passed as the intent's flags and also indexes the list ids: 0 all, 1
		// unpaid, 2 to ship, 3 to receive, 4 done.
		final Activity a = Robolectric.buildActivity(OrderManager_Activity.class, new Intent().addFlags(page)).setup().get();
		final int id = new int[] {R.id.fragment_order_all_listview, R.id.fragment_order_waitpay_listview, R.id.fragment_order_waitsend_listview,
				R.id.fragment_order_waitget_listview, R.id.fragment_order_ok_listview}[page];
		// A tab's list view exists only once its page is built, and its adapter is set only when
		// the orders have arrived.
		waitFor("the orders of tab " + page, () -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null);
		return a;
	}

	/** The row of order orId in the tab's list (null when not listed). */
	private static View row(Activity orders, int page, String orId) {
		ListView lv = (ListView) orders.findViewById(new int[] {R.id.fragment_order_all_listview, R.id.fragment_order_waitpay_listview,
				R.id.fragment_order_waitsend_listview, R.id.fragment_order_waitget_listview, R.id.fragment_order_ok_listview}[page]);
		// The list wraps its adapter with header and footer views, so the order items are read
		// from the wrapped one.
		BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Orderlist) adapter.getItem(i)).getOr_id().equals(orId)) {
				// A fresh row view is made with no view to reuse; clicks on it run the adapter's
				// listeners although it is not the row on screen.
				return adapter.getView(i, null, lv);
			}
		}
		return null;
	}

	/** The order's detail, opened from its row in the tab. */
	private static Activity detail(int page, String orId) throws Exception {
		Activity orders = orders(page);
		row(orders, page, orId).findViewById(R.id.fragment_item_layout).performClick();
		final Activity d = next(orders);
		// The order number is filled in once the detail has arrived from the server.
		waitFor("the detail", () -> ((TextView) d.findViewById(R.id.ord_detail_num)).getText().length() > 0);
		return d;
	}

	/** Pays in the PayActivity `from` started and hands its result back. */
	private static void pay(Activity from) throws Exception {
		// The intent is kept so the payment's result can be handed back to from against the same
		// request.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		final Activity pay = next(from);
		pay.findViewById(R.id.pay).performClick();
		waitFor("the payment's answer", () -> pay.isFinishing());
		// Robolectric does not deliver results between activities by itself, so the pay screen's
		// result is handed back here.
		shadowOf(from).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	/** Clicks 确定 in the latest dialog. */
	private static void ensure() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().findViewById(R.id.tv_alert_dialog_ensure).performClick();
	}

	private static String earnings(String id) throws Exception {
		// The raw reply body; it is empty for a seller credited with nothing yet.
		return server("/mallApp/profit/byuid.htm?rluid=" + id);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBuyerChecksOutOneOfTwoCartProductsAndTheOrderWaitsForPayment() throws Exception {
		String[] shop = shop("茶杯", "10", "5", "茶壶", "20", "6");
		String buyer = newUser();
		login(buyer);
		addAddress("张三", "广州市天河路1号");
		addToCart(shop[1], shop[2]);
		Activity product = addToCart(shop[1], shop[3]);
		product.findViewById(R.id.iv_cart).performClick();
		Activity cart = next(product);
		ListView lv = (ListView) cart.findViewById(R.id.lv_shopping_cart);
		assertEquals(2, lv.getAdapter().getCount());
		// Ticks only the first row; the total 15.0 is its price 10 plus express 5.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_select).performClick();
		assertEquals("￥15.0", ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString());
		cart.findViewById(R.id.tv_settle).performClick();
		Activity confirm = next(cart);
		assertTrue(texts(confirm).contains("收货人：张三  13800001111\n地址：广州市天河路1号"));
		assertTrue(texts(confirm).contains("茶杯"));
		assertEquals("合计：￥15.0", ((TextView) confirm.findViewById(R.id.tv_total_price)).getText().toString());
		confirm.findViewById(R.id.tv_confirm).performClick();
		// The payment screen starts only after the server has taken the order.
		waitFor("the payment screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		pay(confirm);
		// The payment fake is unpaid here, so the app reports the order as submitted and payable
		// later.
		assertEquals("订单已提交，可在我的订单中付款", ShadowToast.getTextOfLatestToast());

		// Exactly one order is in state "0", priced as the single ticked product.
		JSONArray toPay = new JSONArray(server("/mallApp/weborder/query.htm", "or_state", "0", "rluid", idOf(buyer)));
		assertEquals(1, toPay.length());
		String orId = toPay.getJSONObject(0).getString("or_id");
		assertEquals("15.0", toPay.getJSONObject(0).getString("or_price"));
		assertEquals(shop[1], toPay.getJSONObject(0).getString("prluid"));
		Activity list = orders(1);
		assertTrue(texts(list).contains(toPay.getJSONObject(0).getString("or_num") + "\n订单金额：\n15.0"));
		screenshot(list, "orders_to_pay");
		TextView but = (TextView) row(list, 1, orId).findViewById(R.id.order_but2);
		assertEquals("去支付", but.getText().toString());
		// The pay button's text colour must differ from its background colour.
		assertNotEquals(but.getCurrentTextColor(), ((GradientDrawable) but.getBackground().getCurrent()).getColor().getDefaultColor());
		Activity rest = Robolectric.buildActivity(com.android.ymyj.activity.Shopping_cart_Activity.class).setup().get();
		// The checked-out product has left the cart and the other stays.
		assertEquals(1, ((ListView) rest.findViewById(R.id.lv_shopping_cart)).getAdapter().getCount());
		assertTrue(detailText(orId).contains("广州市天河路1号"));
	}

	private static String detailText(String orId) throws Exception {
		return texts(detail(0, orId));
	}

	@Test
	public void anOrderIsPaidShippedReceivedAndCreditsTheSeller() throws Exception {
		String[] shop = shop("茶盘", "30", "8", "茶托", "9", "1");
		String buyer = newUser();
		String orId = order(idOf(buyer), shop[1], shop[2], "30", "8");
		login(buyer);
		Activity d = detail(1, orId);
		assertEquals("立即付款", ((TextView) d.findViewById(R.id.ord_detail_but)).getText().toString());
		d.findViewById(R.id.ord_detail_but).performClick();
		pay(d);
		settle(300);
		// While the fake is unpaid, paying leaves the order in state "0".
		assertEquals("0", state(orId));
		PayTask.setPaidForTest(true);
		d.findViewById(R.id.ord_detail_but).performClick();
		pay(d);
		waitFor("the payment recorded", () -> "1".equals(state(orId)));

		login(shop[0]);
		final Activity s = detail(2, orId);
		// On the seller's to-ship tab the paid order asks for shipment.
		assertEquals("请尽快发货", ((TextView) s.findViewById(R.id.ord_detail_status)).getText().toString());
		s.findViewById(R.id.ord_detail_but).performClick();
		AlertDialog ship = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ship.getWindow().findViewById(R.id.edit_express)).setText("顺丰");
		((EditText) ship.getWindow().findViewById(R.id.edit_number)).setText("SF1234567");
		ensure();
		waitFor("the shipment", () -> s.isFinishing());
		// Shipping moves the order to state "2" with the entered tracking number.
		assertEquals("2", state(orId));
		assertEquals("SF1234567", info(orId).getString("expnum"));

		String before = earnings(shop[1]);
		login(buyer);
		final Activity r = detail(3, orId);
		assertTrue(texts(r).contains("快递公司：\n顺丰\n快递单号：\nSF1234567"));
		r.findViewById(R.id.ord_detail_but).performClick();
		ensure();
		waitFor("the receipt", () -> r.isFinishing());
		assertEquals("", before);
		// The seller is credited the whole total, 30 plus 8 express, only when the buyer confirms
		// receipt.
		assertEquals("38.0", earnings(shop[1]));
		assertTrue(texts(orders(4)).contains("交易成功"));
		assertEquals("成交 1 笔", ((TextView) product(shop[1], shop[2]).findViewById(R.id.tv_complete_numble)).getText().toString());
		// Flags 2 with the shop id opens the storefront on its sales tab, which lists both
		// products with the sold one first.
		Intent storefront = new Intent().putExtra("id", shop[1]).addFlags(2);
		Activity front = Robolectric.buildActivity(Factory_or_shop_details_Activity.class, storefront).setup().get();
		int sales = R.id.factory_or_shop_activity_sales_volume_gridview;
		waitFor("the 销量 tab", () -> front.findViewById(sales) != null && ((GridView) front.findViewById(sales)).getCount() == 2);
		assertEquals("茶盘", ((ProductInfo) ((GridView) front.findViewById(sales)).getItemAtPosition(0)).getP_name());
	}

	@Test
	public void aPaymentTheServerKeepsRefusingIsSentThreeTimesWithAPauseBetween() throws Exception {
		String[] shop = shop("茶巾", "5", "1");
		String buyer = newUser();
		String orId = order(idOf(buyer), shop[1], shop[2], "5", "1");
		login(buyer);
		Activity d = detail(1, orId);
		// canOrder is called on the order first; the test then expects each report of the payment
		// to the server to be refused.
		server("/mallApp/weborder/canOrder.htm", "or_id", orId);
		PayTask.setPaidForTest(true);
		d.findViewById(R.id.ord_detail_but).performClick();
		pay(d);
		// Each refused report shows one toast. Every round waits for it, settles to check no extra
		// toast came early, then advances the main looper 3 seconds past the pause so the next
		// report can be sent. After the third, no fourth follows.
		int before = ShadowToast.shownToastCount();
		for (int sent = 1; sent <= 3; sent++) {
			final int shown = before + sent;
			waitFor("answer " + sent, () -> ShadowToast.shownToastCount() >= shown);
			settle(300);
			assertEquals(shown, ShadowToast.shownToastCount());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		settle(300);
		assertEquals(before + 3, ShadowToast.shownToastCount());
		assertEquals("支付成功，但与服务器交互有异常，请稍等...！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterReceiptTheBuyerCommentsOnTheProduct() throws Exception {
		String[] shop = shop("茶匙", "6", "1");
		String buyer = newUser();
		String orId = order(idOf(buyer), shop[1], shop[2], "6", "1");
		// These calls take the order through payment, shipping and receipt on the server, so the
		// buyer may comment.
		server("/mallApp/weborder/upOrdpay.htm", "or_id", orId);
		server("/mallApp/weborder/deliver.htm", "or_id", orId, "express", "EMS", "expnum", "E2");
		server("/mallApp/weborder/upconfirm.htm", "or_id", orId);
		login(buyer);
		Activity product = addToCart(shop[1], shop[2]);
		// The evaluation count on the product screen opens its comments screen.
		product.findViewById(R.id.tv_evaluation_numble).performClick();
		final Activity comments = next(product);
		comments.findViewById(R.id.tv_release).performClick();
		waitFor("the comment dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.edit_text)).setText("很好用");
		ensure();
		waitFor("the comment listed", () -> texts(comments).contains("很好用"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnpaidOrderIsCancelledFromTheListAndThenDeleted() throws Exception {
		String[] shop = shop("茶叶", "12", "0");
		String buyer = newUser();
		String orId = order(idOf(buyer), shop[1], shop[2], "12", "0");
		order(idOf(buyer), shop[1], shop[2], "12", "0");
		login(buyer);
		// Each order takes one unit: 10 − 2 = 8.
		assertEquals("8", stock(shop[1], shop[2]));
		Activity list = orders(1);
		row(list, 1, orId).findViewById(R.id.order_but_1).performClick();
		ensure();
		// Cancelling from the unpaid list sets state "99" and returns the unit to stock.
		waitFor("the cancel", () -> "99".equals(state(orId)));
		assertEquals("9", stock(shop[1], shop[2]));
		Activity all = orders(0);
		View closed = row(all, 0, orId);
		assertEquals("交易关闭", ((TextView) closed.findViewById(R.id.order_text_status)).getText().toString());
		// On a closed order the first button deletes it; the server then answers an empty body for
		// it.
		closed.findViewById(R.id.order_but_1).performClick();
		ensure();
		waitFor("the delete", () -> server("/mallApp/weborder/ordinfo.htm?or_id=" + orId).isEmpty());
	}

	@Test
	public void checkingOutWithoutASelectedItemOrAnAddressIsRefused() throws Exception {
		String[] shop = shop("茶碗", "8", "2");
		String buyer = newUser();
		login(buyer);
		Activity product = addToCart(shop[1], shop[2]);
		product.findViewById(R.id.iv_cart).performClick();
		Activity cart = next(product);
		cart.findViewById(R.id.tv_settle).performClick();
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
		// Without a ticked item nothing is started.
		assertNull(shadowOf(cart).getNextStartedActivity());
		ListView lv = (ListView) cart.findViewById(R.id.lv_shopping_cart);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_select).performClick();
		cart.findViewById(R.id.tv_settle).performClick();
		Activity confirm = next(cart);
		assertTrue(texts(confirm).contains("还没有收货地址"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
		settle(300);
		// The query with or_state -1 returns an empty list, so no order was sent.
		assertEquals("[]", server("/mallApp/weborder/query.htm", "or_state", "-1", "rluid", idOf(buyer)));

		confirm.findViewById(R.id.tv_change).performClick();
		// The start intent is taken here so the picked address can be handed back to the
		// confirmation screen against it.
		Intent pickIntent = shadowOf(confirm).getNextStartedActivity();
		ActivityController<My_address_Activity> pick = Robolectric.buildActivity(My_address_Activity.class, pickIntent).setup();
		assertTrue(texts(pick.get()).contains("选择收货地址"));
		pick.get().findViewById(R.id.tv_add_address).performClick();
		Activity add = next(pick.get());
		((EditText) add.findViewById(R.id.et_name)).setText("李四");
		((EditText) add.findViewById(R.id.et_tel)).setText("138000");
		add.findViewById(R.id.tv_complete).performClick();
		// A six-digit phone is refused.
		assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_tel)).setText("13800002222");
		((EditText) add.findViewById(R.id.et_code)).setText("100000");
		((EditText) add.findViewById(R.id.et_address)).setText("北京市长安街2号");
		add.findViewById(R.id.tv_complete).performClick();
		// Pausing and resuming reloads the list with the new address.
		pick.pause().resume();
		ListView addresses = (ListView) pick.get().findViewById(R.id.lv_my_address);
		// Opened for picking, a click on an address sets it as the screen's result.
		addresses.performItemClick(null, 0, 0);
		shadowOf(confirm).receiveResult(pickIntent, shadowOf(pick.get()).getResultCode(), shadowOf(pick.get()).getResultIntent());
		assertTrue(texts(confirm).contains("收货人：李四  13800002222\n地址：北京市长安街2号"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		waitFor("the order", () -> new JSONArray(server("/mallApp/weborder/query.htm", "or_state", "0", "rluid", idOf(buyer))).length() == 1);
	}

	@Test
	public void addressesAreMadeDefaultEditedAndDeleted() throws Exception {
		login(newUser());
		addAddress("甲", "上海市一路1号");
		addAddress("乙", "上海市二路2号");
		Activity mine = Robolectric.buildActivity(My_address_Activity.class).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.lv_my_address);
		assertEquals(2, lv.getAdapter().getCount());
		// Making the second address default moves it to the top of the list on the next opening.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_default).performClick();
		mine = Robolectric.buildActivity(My_address_Activity.class).setup().get();
		lv = (ListView) mine.findViewById(R.id.lv_my_address);
		assertEquals("乙", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)).getText().toString());
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_updata).performClick();
		Activity edit = next(mine);
		assertEquals("上海市二路2号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
		((EditText) edit.findViewById(R.id.et_address)).setText("上海市三路3号");
		edit.findViewById(R.id.tv_complete).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// lv still holds the list as read before the edit; its second row is 甲, the one deleted.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_delete).performClick();
		ensure();
		mine = Robolectric.buildActivity(My_address_Activity.class).setup().get();
		lv = (ListView) mine.findViewById(R.id.lv_my_address);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(texts(mine).contains("乙\n默认\n电话：13800001111\n地址：上海市三路3号"));
	}

	@Test
	public void theSellerIsCreditedOnceWhenReceiptIsConfirmedFromTheList() throws Exception {
		String[] shop = shop("茶罐", "25", "5");
		String buyer = newUser();
		String orId = order(idOf(buyer), shop[1], shop[2], "25", "5");
		server("/mallApp/weborder/upOrdpay.htm", "or_id", orId);
		server("/mallApp/weborder/deliver.htm", "or_id", orId, "express", "EMS", "expnum", "E1");
		login(buyer);
		Activity list = orders(3);
		View r = row(list, 3, orId);
		assertEquals("确认收货", ((TextView) r.findViewById(R.id.order_but2)).getText().toString());
		r.findViewById(R.id.order_but2).performClick();
		ensure();
		waitFor("the credit", () -> "30.0".equals(earnings(shop[1])));
		settle(300);
		assertEquals("30.0", earnings(shop[1]));
	}

	@Test
	public void theOrdersOpenOnTheTabTheirStartAsksFor() throws Exception {
		login(newUser());
		page(Robolectric.buildActivity(OrderManager_Activity.class, new Intent().addFlags(3)).setup().get(), 3);
		Intent push = new Intent().putExtra("msg", 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// With these launch flags set, the page follows the msg extra, 2.
		page(Robolectric.buildActivity(OrderManager_Activity.class, push).setup().get(), 2);
	}

	@Test
	public void aListTheServerCannotGiveShowsTheNetworkNotice() throws Exception {
		login(newUser());
		// An id of "0" makes the order list fail on the server, so the screen shows the network
		// notice.
		BaseApplication.localUserInfo.setID("0");
		final Activity a = Robolectric.buildActivity(OrderManager_Activity.class, new Intent().addFlags(1)).setup().get();
		waitFor("the notice", () -> texts(a).contains("网络连接失败"));
	}

	/** Checks the page the order screen's ViewPager shows. */
	private static void page(Activity a, int page) {
		assertEquals(page, ((ViewPager) a.findViewById(R.id.order_veiwpager)).getCurrentItem());
	}
}
