/*
 * Shows one purchase or supply listing taken from the launching intent, lists the quotes already
 * made on it, and lets a logged-in user of type "1" add a single quote of their own. The intent's
 * flags choose which entity is read, and that entity fills the detail views, psid and userid,
 * after which requestUserItem loads the existing quotes into list and adapter. Tapping tv_contact
 * runs the permission and duplicate checks, then asks the server for the remaining quote count and
 * opens commitServicePrice's dialog. A save answer of "true" leads either straight to commitList
 * or through requestSuccess, which lowers the count first, so commitList always runs after list
 * and adapter exist.
 */
package com.android.ymyj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.DetailsIteamAdapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.PurchaseInfo;
import com.android.ymyj.entity.SupplyInfo;
import com.android.ymyj.entity.UserCommitPrice;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.android.ymyj.views.ListViewForScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价列表界面
 * 
 */
@SuppressLint("ResourceAsColor")
public class HomePage_Options_Details extends Activity {
	@ViewInject(R.id.iv_back)
	private ImageView top_left;
	@ViewInject(R.id.tv_title)
	private TextView top_text;
	@ViewInject(R.id.text_name)
	private TextView text_name;// 订单名称
	@ViewInject(R.id.text_numble)
	private TextView text_numble;// 订单数量
	@ViewInject(R.id.text_weight)
	private TextView text_weight;
	@ViewInject(R.id.tv_starttime)
	private TextView tv_startTime;
	@ViewInject(R.id.tv_endtime)
	private TextView tv_endtime;
	@ViewInject(R.id.text_price)
	private TextView text_price;// 订单价格和单位
	@ViewInject(R.id.text_pay)
	private TextView text_pay;// 付款表
	@ViewInject(R.id.text_fastaddress)
	private TextView text_beizhu;// 备注表
	@ViewInject(R.id.text_fapiao)
	private TextView text_fapiao;
	@ViewInject(R.id.list_item)
	private ListViewForScrollView list_item;
	@ViewInject(R.id.scrollView1)
	private ScrollView scrollView;
	@ViewInject(R.id.tv_contact)
	private TextView tv_contact;
	/**
	 * Local user ID; an empty value means nobody is logged in, which onClick checks before
	 * anything else.
	 */
	private String loginid;
	/**
	 * Listing id, sent as purid both when loading quotes and when saving a new one.
	 */
	private String psid;
	/**
	 * Publisher of the listing; compared with loginid to block self-quoting and sent as pubrluid.
	 */
	private String userid;
	// 会员状态
	private String state;
	private String type;
	/**
	 * Stays null until requestUserItem succeeds; commitList appends the user's own quote to it.
	 */
	private List<UserCommitPrice> list;
	private DetailsIteamAdapter adapter;
	/**
	 * Unit price text in "low" or "low-high" form, kept so commitList can show the submitted
	 * value.
	 */
	private String price;
	private String sumPrice;
	/**
	 * Only one of purchase and supply is set, depending on the intent flags; the other stays null.
	 */
	private PurchaseInfo purchase;
	private SupplyInfo supply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hp_activity_custom_layout);
		// Injection must follow setContentView, because the annotated fields are looked up in that
		// layout.
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		loginid = BaseApplication.localUserInfo.getID();
		state = BaseApplication.localUserInfo.getVip();
		type = BaseApplication.localUserInfo.getType();
		Intent intent = getIntent();
		// The flags are read as a selector: 0 means a PurchaseInfo extra and 1 means a SupplyInfo
		// extra; any other value leaves psid unset.
		int key = intent.getFlags();
		switch (key) {

		case 0:
			top_text.setText(R.string.release_purchase_tips11);
			purchase = (PurchaseInfo) intent.getSerializableExtra("info");
			text_name.setText(purchase.getPname());// 订单名称
			text_numble.setText(purchase.getPnum());
			text_weight.setText(purchase.getTid());
			text_price.setText("￥" + purchase.getPquote());
			text_pay.setText(purchase.getPay());
			tv_startTime
					.setText(TextUtils.isEmpty(purchase.getPstartime()) ? "暂无"
							: purchase.getPstartime());
			tv_endtime
					.setText(TextUtils.isEmpty(purchase.getPendtime()) ? "暂无"
							: purchase.getPendtime());
			text_beizhu.setText(purchase.getPhid());
			// A pinvo of "0" shows the no-invoice text, and any other value shows the has-invoice
			// text.
			text_fapiao
					.setText(purchase.getPinvo().equals("0") ? getString(R.string.release_purchase_tips3_nothing)
							: getString(R.string.release_purchase_tips3_have));
			psid = purchase.getPid();
			userid = purchase.getRluid();

			list_item.setEnabled(false);

			// The contact button stays unclickable until the quote list arrives, so the duplicate
			// check in onClick has data to scan; the supply branch does not disable it.
			tv_contact.setClickable(false);
			break;

		case 1:
			top_text.setText(R.string.release_supply_tips1);
			supply = (SupplyInfo) intent.getSerializableExtra("info");

			text_name.setText(supply.getPname());// 订单名称
			text_numble.setText(supply.getPnum());
			text_weight.setText(supply.getTid());
			text_price.setText("￥" + supply.getPquote());
			text_pay.setText(supply.getPay());
			text_beizhu.setText(supply.getPhid());
			text_fapiao
					.setText(supply.getPinvo().equals("0") ? getString(R.string.release_purchase_tips3_nothing)
							: getString(R.string.release_purchase_tips3_have));
			userid = supply.getRluid();
			psid = supply.getPid();

			break;

		default:
			break;
		}

		requestUserItem();
	}

	/**
	 * 请求订单列表信息
	 * 
	 */
	public void requestUserItem() {

		String url = Constants.SERVER+"/mallApp/webquote/queryPur.htm?purid="
				+ psid;
		AsynExcuteFactory.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Log.e("采购：", info.result);
						// The quotes are now loaded, so quoting can be enabled.
						tv_contact.setClickable(true);
						// The body is parsed as a JSON array of UserCommitPrice, which replaces
						// list, and a new adapter is built on it.
						list = JSON
								.parseObject(
										info.result,
										new TypeReference<List<UserCommitPrice>>() {
										});

						adapter = new DetailsIteamAdapter(
								HomePage_Options_Details.this, 0, userid, list,
								purchase != null ? purchase.getPname() : supply.getPname());
						list_item.setAdapter(adapter);
					}
				});
	}

	/**
	 * 扣减一次报价次数，成功后提交列表信息
	 * 
	 * @param str
	 *            请求后台返回的报价次数
	 */
	public void requestSuccess(String str) {
		// An empty count string does nothing, so neither the decrement nor commitList happens.
		if (!TextUtils.isEmpty(str)) {
			String url = Constants.SERVER+"/mallApp/purnum/uppurnum.htm";
			// The server's remaining count is lowered by one before it is sent back; for example
			// "5" is posted as num "4".
			int p = Integer.parseInt(str.trim());
			Map<String, String> map = new HashMap<String, String>();
			map.put("rluid", loginid);
			map.put("num", String.valueOf(p - 1));

			AsynHttpUtils.getInstance().sendPost(url, map,
					new AsynHttpUtils.ResultCallBack() {

						@Override
						public void onSuccess(String str) {
							// Only a case-insensitive "success" reply adds the quote to the
							// visible list.
							if ("success".equalsIgnoreCase(str)) {
								commitList();
							}
						}

						@Override
						public void onFailure(String str) {

						}
					});
		}
	}

	/**
	 * 提交列表信息 *
	 */
	public void commitList() {
		// The new quote is added to the list locally instead of reloading it from the server.
		UserCommitPrice user = new UserCommitPrice();

		String headImage = Constants.SERVER+"/appimg/user/"
				+ BaseApplication.localUserInfo.getImagePath();
		String username = BaseApplication.localUserInfo.getNickName();

		Time t = new Time();
		t.setToNow();
		int year = t.year;
		// Time.month is zero-based, so March (2) becomes 3; no part is zero-padded, so 9:07:04
		// renders as "9:7:4".
		int month = t.month + 1;
		int date = t.monthDay;
		int hour = t.hour; // 0-23
		int minute = t.minute;
		int second = t.second;
		String currentTime = year + "-" + month + "-" + date + "  " + hour
				+ ":" + minute + ":" + second;
		user.setRluid(loginid);
		user.setBarvalue2(headImage);
		user.setBarvalue(username);
		user.setPrice(price);
		user.setPriceall(sumPrice);
		user.setTime(currentTime);
		// list and adapter must already exist, which holds because quoting is only reachable once
		// requestUserItem has succeeded.
		list.add(user);
		adapter.notifyDataSetChanged();
		Utils.toast(getApplicationContext(), "报价提交成功");
		Handler mHandler = new Handler();
		// Posting the scroll lets the list lay out the new row first, so the scroll reaches the
		// real bottom.
		mHandler.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);

			}
		});
	}

	/**
	 * 提交服务价格和数量
	 * 
	 * @param str
	 *            提交服务请求服务器返回提交次数
	 */
	public void commitServicePrice(final String str) {

		LayoutInflater lay = getLayoutInflater();
		final View itemView = lay.inflate(R.layout.purchase_quote, null);

		final EditText edit_singe = (EditText) itemView
				.findViewById(R.id.edit_singe);
		final EditText edit_sum = (EditText) itemView
				.findViewById(R.id.edit_sum);
		final EditText edit_singe_two = (EditText) itemView
				.findViewById(R.id.edit_singe_two);
		final EditText edit_sum_two = (EditText) itemView
				.findViewById(R.id.edit_sum_two);
		final EditText edit_address = (EditText) itemView
				.findViewById(R.id.edit_address);// 地址
		final EditText invoice = (EditText) itemView
				.findViewById(R.id.spiner_invoice);
		final Spinner pay = (Spinner) itemView.findViewById(R.id.spiner_pay);
		final EditText offerPrice = (EditText) itemView
				.findViewById(R.id.spiner_price);
		TextView cancle = (TextView) itemView
				.findViewById(R.id.tv_alert_dialog_cancle);
		TextView ensure = (TextView) itemView
				.findViewById(R.id.tv_alert_dialog_ensure);
		// The selected label itself is sent as the trading value.
		String[] payArray = new String[] { "线上交易", "线下交易" };
		ArrayAdapter<String> payAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, payArray);
		payAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pay.setAdapter(payAdapter);
		Utils.setPricePoint(edit_singe);
		Utils.setPricePoint(edit_singe_two);
		Utils.setPricePoint(edit_sum);
		Utils.setPricePoint(edit_sum_two);

		// The dialog is shown first, and then its window content is replaced with itemView and
		// sized, since the window is set up by show().
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setView(getLayoutInflater().inflate(
				R.layout.release_evaluation, null));
		alertDialog.show();
		alertDialog.getWindow().setContentView(itemView);
		// The width is five sixths of the screen, for example 900 px on a 1080 px screen.
		alertDialog.getWindow().setLayout(Utils.getScreenWidth(this) * 5 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showHideKeyBorad(itemView, false);
				alertDialog.dismiss();
			}
		});
		ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String t_invoice = invoice.getText().toString();
				String t_pay = pay.getSelectedItem().toString();
				String t_offer = offerPrice.getText().toString();
				String fastAddress = edit_address.getText().toString();
				// The first unit price, first total, address, invoice and offer are required,
				// while the second price and second total are optional.
				if (!TextUtils.isEmpty(edit_singe.getText().toString())
						&& !TextUtils.isEmpty(edit_sum.getText().toString())
						&& !TextUtils.isEmpty(fastAddress)
						&& !TextUtils.isEmpty(t_invoice)
						&& !TextUtils.isEmpty(t_offer)) {
					// An optional upper bound turns into a range: "10" and "12" give "10-12", and
					// an empty second field leaves "10".
					String single_two = TextUtils.isEmpty(edit_singe_two
							.getText().toString()) ? "" : "-"
							+ edit_singe_two.getText().toString();
					String s = TextUtils.isEmpty(edit_sum_two.getText()
							.toString()) ? "" : "-"
							+ edit_sum_two.getText().toString();
					price = edit_singe.getText().toString() + single_two;

					sumPrice = edit_sum.getText().toString() + s;

					String url = Constants.SERVER+"/mallApp/webquote/savePur.htm?";
					Map<String, String> mp = new HashMap<String, String>();
					mp.put("rluid", loginid);
					mp.put("purid", psid);
					mp.put("price", price);
					mp.put("priceall", sumPrice);
					mp.put("pubrluid", userid);
					mp.put("recaddress", fastAddress);
					mp.put("invoice", t_invoice);
					mp.put("trading", t_pay);
					mp.put("quotation", t_offer);

					AsynHttpUtils.getInstance().sendPost(url, mp,
							new AsynHttpUtils.ResultCallBack() {

								@Override
								public void onSuccess(String info) {

									// Only the exact reply "true" counts as saved; the dialog
									// closes on any success reply but stays open after a network
									// failure.
									if (info.equals("true")) {
										// This is the same state "0" and type "1" case that opened
										// the dialog without checking the count, so no decrement
										// follows.
										if ("0".equals(state)
												&& "1".equals(type)) {
											commitList();
										} else {
											// str is the quote count returned by qapurnum, passed
											// on from onClick.
											requestSuccess(str);
										}
									}
									alertDialog.dismiss();
								}

								@Override
								public void onFailure(String str) {
									Utils.toast(getApplicationContext(),
											"报价提交失败,请检查网络是否打开");
								}
							});
				} else {
					Utils.toast(getApplicationContext(), "请规范填写报价内容");
				}
			}

		});
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.iv_back, R.id.tv_contact })
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;

		case R.id.tv_contact:
			// Quoting needs a logged-in user.
			if (TextUtils.isEmpty(loginid)) {
				Utils.toast(HomePage_Options_Details.this, "亲！您还未登陆哦~请到个人设置点击头像登陆");
				return;
			}

			// Type "3" gets a prompt to switch identity, and every type other than "1" is refused.
			if ("3".equals(type)){
				
				Utils.toast(HomePage_Options_Details.this, "尊敬的用户\r\n请转换厂商身份");
				return;
			}
			else if(!"1".equals(type)){	
				Utils.toast(HomePage_Options_Details.this, "只有厂商才可以报价");
				return;
			}
			
			else {
				if (loginid.equals(userid)) {
					Utils.toast(HomePage_Options_Details.this, "发布人不可以对自己报价");
					return;
				} else {

					// Each user may quote once; when list is still null, this scan is skipped.
					if (list != null && list.size() != 0) {
						for (int i = 0; i < list.size(); i++) {
							UserCommitPrice user = list.get(i);
							if (user.getRluid().equals(loginid)) {
								Utils.toast(HomePage_Options_Details.this,
										"报价只能报价一次,请勿重复报价");
								return;
							}
						}
					}

					final Map<String, String> map = new HashMap<String, String>();
					map.put("rluid", loginid);
					// The server returns how many quotes this user has left, which decides whether
					// the dialog opens.
					AsynHttpUtils
							.getInstance()
							.sendPost(
									Constants.SERVER+"/mallApp/purnum/qapurnum.htm",
									map, new AsynHttpUtils.ResultCallBack() {
										@Override
										public void onSuccess(String str) {
											// State "0" with type "1" opens the dialog whatever
											// the count is; otherwise a non-empty count other than
											// "0" is needed, and the rest are sent to
											// Factory_purchase_offer_Activity.
											if ("0".equals(state)
													&& "1".equals(type)) {
												commitServicePrice(str);
											} else if (!TextUtils.isEmpty(str)
													&& !"0".equals(str)) {
												commitServicePrice(str);
											} else {
												Utils.toast(
														getApplicationContext(),
														"请充值后再报价");
												Intent intent = new Intent(
														HomePage_Options_Details.this,
														Factory_purchase_offer_Activity.class);
												startActivity(intent);
											}
										}

										@Override
										public void onFailure(String str) {
											Log.e("error", str);
										}
									});
				}
			}
			break;

		default:
			break;

		}
	}
}
