/*
 * Shows one product from a factory or shop and lets the user act on it. onCreate reads the seller
 * id and product id from the Intent, and a background thread posts them to the server. The
 * main-thread handle parses the reply into productAndFactoryInfo, fills the views and starts the
 * slideshow. Clicks handle navigation, phone and SMS dialogs, and writes to the local SQLite
 * collection and shopping-cart tables; these need productAndFactoryInfo to be loaded. For the
 * slideshow, a scheduled executor works out the next page and a second Handler moves the ViewPager
 * on the main thread.
 */
package com.android.ymyj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Factory_or_shop_product_details_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.fragment.Fragment_factory_or_business;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.LogUtils;
import com.android.ymyj.utils.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 
 * description： 厂家或商家的产品详情页
 * 
 */
public class Factory_or_shop_product_details_Activity extends ShareActivity
		implements View.OnClickListener {
	/**
	 * Both values are in seconds, as passed to scheduleAtFixedRate: the first automatic slide
	 * comes 3 s after startPlay, then one every 3 s.
	 */
	private static final int TIME_DELAY = 3;
	private static final int TIME_INTERVAL = 3;
	private ImageView iv_back, iv_cart, iv_share, iv_call_phone,
			iv_price_discount;
	private TextView tv_goto_factory_or_shop_details, tv_product_desc,
			tv_price_normal, tv_price_discount, tv_price_normal_title,
			tv_price_discount_title, tv_complete_numble,
			tv_product_details_address, tv_express_prices, tv_ensure1,
			tv_ensure2, tv_ensure3, tv_ensure4, tv_ensure5, tv_ensure6;
	private CheckBox cb_collection;
	private TextView text_line, text_number, text_product_number,
			text_et_works_initials, text_et_trademark, text_storage_life,
			text_prdouct_wight, text_et_storage_means, text_producing_area,
			text_food_additives, text_product_burdening, tv_evaluation_numble;
	private ScrollView scrollView1;
	private TextView tv_join_shopping_cart, tv_order_now;
	private LinearLayout factory_or_shop_product_details_viewpager_dotlayout,
			linear;
	/**
	 * userId is "-1" for a logged-out user, and every purchase or collection click tests for that
	 * value; uid is the seller id from extra "id" and pid the product id from extra "id2".
	 */
	private String userId, uid, pid;
	private String type = "5";
	private ViewPager factory_or_shop_product_details_viewpager;
	/**
	 * Shared between threads: SlideShowTask writes it on the executor thread, and handler reads it
	 * on the main thread; starting at 0, the first tick makes it 1.
	 */
	private int currentItem = 0;
	/**
	 * Created in find_collection during onCreate; the collection and cart handlers in onClick
	 * reuse it, so find_collection must run first.
	 */
	private MyDBOpenHelper helper;
	/**
	 * Stays null until the server reply is handled, so every click path that needs product data
	 * checks for null first.
	 */
	private ProductAndFactoryInfo productAndFactoryInfo;
	private SlideShowTask sLideShowTask;
	/**
	 * A new executor is made on each startPlay, because stopPlay only shuts the current one down.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Holds the SMS preview text; it is built when the SMS option is chosen and read later when
	 * the ensure button is pressed.
	 */
	private String msg;
	/**
	 * Read by onBackPressed: true finishes the activity, false first restores linear and pops the
	 * fragment back stack.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factory_or_shop_product_details_activity);
		findView();
		addListener();
		// A null id from the global user info means no login, mapped to the "-1" marker that the
		// click handlers compare against.
		userId = (BaseApplication.localUserInfo.getID() == null) ? "-1"
				: BaseApplication.localUserInfo.getID();
		// 接受数据
		Intent intent = getIntent();
		uid = intent.getStringExtra("id"); // 商家id
		pid = intent.getStringExtra("id2"); // 商品id
		// Only starts the asynchronous load; the views are filled later, after onCreate has
		// returned, once the reply reaches the main thread.
		initData();
		// 判断该商品是否已经被收藏
		if (find_collection(pid, userId, "1")) {
			cb_collection.setChecked(true);
		}
		// While a finger is on the pager, autoplay is paused so it does not fight a manual swipe;
		// it restarts on release.
		factory_or_shop_product_details_viewpager
				.setOnTouchListener(new mViewPagerOnTouchListener());
	}

	/** 初始化控件 */
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		iv_price_discount = (ImageView) findViewById(R.id.iv_price_discount);
		tv_goto_factory_or_shop_details = (TextView) findViewById(R.id.tv_goto_factory_or_shop_details);
		tv_product_desc = (TextView) findViewById(R.id.tv_product_desc);
		tv_price_normal = (TextView) findViewById(R.id.tv_price_normal);
		tv_price_discount = (TextView) findViewById(R.id.tv_price_discount);
		tv_price_normal_title = (TextView) findViewById(R.id.tv_price_normal_title);
		tv_price_discount_title = (TextView) findViewById(R.id.tv_price_discount_title);
		tv_complete_numble = (TextView) findViewById(R.id.tv_complete_numble);
		tv_product_details_address = (TextView) findViewById(R.id.tv_product_details_address);
		tv_express_prices = (TextView) findViewById(R.id.tv_express_prices);
		tv_ensure1 = (TextView) findViewById(R.id.tv_ensure1);
		tv_ensure2 = (TextView) findViewById(R.id.tv_ensure2);
		tv_ensure3 = (TextView) findViewById(R.id.tv_ensure3);
		tv_ensure4 = (TextView) findViewById(R.id.tv_ensure4);
		tv_ensure5 = (TextView) findViewById(R.id.tv_ensure5);
		tv_ensure6 = (TextView) findViewById(R.id.tv_ensure6);

		text_number = (TextView) findViewById(R.id.text_number);
		text_product_number = (TextView) findViewById(R.id.text_product_number);
		text_et_works_initials = (TextView) findViewById(R.id.text_works_initials);
		text_et_trademark = (TextView) findViewById(R.id.text_trademark);
		text_storage_life = (TextView) findViewById(R.id.text_storagelife);
		text_prdouct_wight = (TextView) findViewById(R.id.text_prdouct_wight);
		text_et_storage_means = (TextView) findViewById(R.id.text_storage_means);
		text_producing_area = (TextView) findViewById(R.id.text_producing_area);
		text_food_additives = (TextView) findViewById(R.id.text_food_additives);
		text_product_burdening = (TextView) findViewById(R.id.text_product_burdening);
		tv_evaluation_numble = (TextView) findViewById(R.id.tv_evaluation_numble);

		cb_collection = (CheckBox) findViewById(R.id.cb_collection);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		tv_join_shopping_cart = (TextView) findViewById(R.id.tv_join_shopping_cart);
		tv_order_now = (TextView) findViewById(R.id.tv_order_now);
		linear = (LinearLayout) findViewById(R.id.linear_layout);
		text_line = (TextView) findViewById(R.id.text_line);
		factory_or_shop_product_details_viewpager = (ViewPager) findViewById(R.id.factory_or_shop_product_details_viewpager);
		factory_or_shop_product_details_viewpager_dotlayout = (LinearLayout) findViewById(R.id.factory_or_shop_product_details_viewpager_dotlayout);
	}

	/** 设置监听事件 */
	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_call_phone.setOnClickListener(this);
		tv_goto_factory_or_shop_details.setOnClickListener(this);
		cb_collection.setOnClickListener(this);

		tv_evaluation_numble.setOnClickListener(this);

		tv_join_shopping_cart.setOnClickListener(this);
		tv_order_now.setOnClickListener(this);
	}

	/** 从后台获取数据(异步线程获取) */
	private void initData() {
		// 子线程发送过来的数据
		final Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 1 is the only what-code the loader thread sends; msg.obj is the raw response
				// text handed over by obtainMessage.
				case 1:
					// 接收子线程发来的data(json数据)，封装成productAndFactoryInfo对象,最后更新UI
					String data = (String) msg.obj;
					productAndFactoryInfo = AsynExcuteFactory
							.getNetWorkerInstance().getProductAndFactoryInfo(
									data);
					// 轮播图
					Factory_or_shop_product_details_slideview_viewpager_adapter adapter = new Factory_or_shop_product_details_slideview_viewpager_adapter(
							Factory_or_shop_product_details_Activity.this,
							factory_or_shop_product_details_viewpager,
							factory_or_shop_product_details_viewpager_dotlayout,
							productAndFactoryInfo.getImages());
					factory_or_shop_product_details_viewpager
							.setAdapter(adapter);
					// onResume's startPlay does nothing while productAndFactoryInfo is null, so
					// autoplay is started here once the images are known.
					startPlay();
					// 产品名称
					if (!TextUtils.isEmpty(productAndFactoryInfo.getP_name())) {
						tv_goto_factory_or_shop_details
								.setText(productAndFactoryInfo.getP_name());
					}
					// 产品描述
					if (!TextUtils.isEmpty(productAndFactoryInfo.getP_desc())) {
						tv_product_desc.setText(productAndFactoryInfo
								.getP_desc());
					}

					// 产品价格
					if (!TextUtils.isEmpty(productAndFactoryInfo.getP_price())) {
						tv_price_normal.setText(productAndFactoryInfo
								.getP_price());
					}
					// The server can send the literal text "null", so a discount counts only when
					// it is non-empty and not "null"; otherwise the discount title, price and icon
					// are all hidden.
					if (!TextUtils.isEmpty(productAndFactoryInfo
							.getP_discount())
							&& !"null".equals(productAndFactoryInfo
									.getP_discount())) {
						tv_price_discount.setText(productAndFactoryInfo
								.getP_discount());
						// setFlags replaces the whole flag set, here with only the strike-through
						// flag, so the normal price reads as crossed out.
						tv_price_normal.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG);
						tv_price_normal_title.setText("原价");
					} else {
						tv_price_discount_title.setVisibility(View.GONE);
						tv_price_discount.setVisibility(View.GONE);
						iv_price_discount.setVisibility(View.GONE);
					}
					// 产品成交数
					if (!"null".equals(productAndFactoryInfo.getP_barvalue2())
							&& !TextUtils.isEmpty(productAndFactoryInfo
									.getP_barvalue2())) {
						tv_complete_numble.setText("成交 "
								+ productAndFactoryInfo.getP_barvalue2()
								+ " 笔");
					}
					// 销售区域
					if (!"null".equals(productAndFactoryInfo.getP_address())
							&& !TextUtils.isEmpty(productAndFactoryInfo
									.getP_address())) {
						tv_product_details_address
								.setText(productAndFactoryInfo.getP_address());
					}
					// 快递费
					if (!"null".equals(productAndFactoryInfo.getP_express())
							&& !TextUtils.isEmpty(productAndFactoryInfo
									.getP_express())) {
						// The fee is prefixed with the yuan sign, so "8" shows as "快递￥8".
						tv_express_prices.setText("快递￥"
								+ productAndFactoryInfo.getP_express());
					}
					// 保障信息
					String[] listusc = productAndFactoryInfo.getListusc();
					TextView[] tvArray = { tv_ensure1, tv_ensure2, tv_ensure3,
							tv_ensure4, tv_ensure5, tv_ensure6 };
					// All six guarantee views are hidden first, so at most six are visible, one per
					// entry of listusc: entry i is shown in view i.
					for (int i = 0; i < tvArray.length; i++) {
						tvArray[i].setVisibility(View.GONE);
					}

					// For a null or empty listusc, len stays 0 and all six views stay hidden. For
					// 2 entries, views 1 and 2 are shown. For 8 entries, the loop stops at
					// tvArray.length, so only the first six are shown.
					int len = 0;
					if ((listusc != null)
							&& (listusc.length == 0 ? false : true)) {
						len = listusc.length;
						text_line.setVisibility(View.VISIBLE);
					}
					if (len > 0) {
						for (int i = 0; i < listusc.length && i < tvArray.length; i++) {
							tvArray[i].setText(listusc[i]);
							tvArray[i].setVisibility(View.VISIBLE);
						}
					}
					// 产品基本信息
					text_number.setText(productAndFactoryInfo.getPlnum());
					text_product_number.setText(productAndFactoryInfo
							.getPsnum());
					text_et_works_initials.setText(productAndFactoryInfo
							.getTfname());
					text_et_trademark
							.setText(productAndFactoryInfo.getBrand());
					text_storage_life
							.setText(productAndFactoryInfo.getSlife());
					text_prdouct_wight
							.setText(productAndFactoryInfo.getNctent());
					text_et_storage_means
							.setText(productAndFactoryInfo.getSmet());
					text_producing_area
							.setText(productAndFactoryInfo.getPori());
					text_food_additives.setText(productAndFactoryInfo.getFadd());
					text_product_burdening.setText(productAndFactoryInfo
							.getFing());
					if (!TextUtils.isEmpty(productAndFactoryInfo
							.getP_evaluation())) {
						// A count of "12" is shown as "评论数（12）"; this view is also clickable and
						// opens the evaluation page.
						tv_evaluation_numble
								.setText("评论数（"
										+ productAndFactoryInfo.getP_evaluation()
										+ "）");
					}
					break;
				}
			}
		};
		// The POST runs off the main thread; its only way back to the UI is the Message posted to
		// handle.
		new Thread() {
			public void run() {
				String url = Constants.SERVER+"/mallApp/webpro/byid.htm?";
				// Arguments are key/value pairs: rluid carries the seller id, pid the product id,
				// and type the fixed value "p".
				String data = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(url, "rluid", uid, "pid", pid,
								"type", "p");
				LogUtils.Loge("data", data + "");
				Message mpd = handle.obtainMessage(1, data);
				handle.sendMessage(mpd);
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Cases that end in break after a toast leave the activity unchanged; each one checks its
		// own preconditions before acting.
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			// overridePendingTransition must follow finish so the left-right exit animation
			// applies to this close.
			finish();
			// 添加动画
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		// 进入购物车界面
		case R.id.iv_cart:
			if ("-1".equals(userId)) {
				Utils.toast(Factory_or_shop_product_details_Activity.this,
						"请先登录");
				break;
			}
			Intent shopping_cart_intent = new Intent(
					Factory_or_shop_product_details_Activity.this,
					Shopping_cart_Activity.class);
			startActivity(shopping_cart_intent);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		// 打开分享面板
		case R.id.iv_share:
			// mController and listener are inherited from ShareActivity; this only opens the share
			// panel with them.
			mController.openShare(Factory_or_shop_product_details_Activity.this,
					listener);
			break;
		// 进入商家主页
		case R.id.tv_goto_factory_or_shop_details:
			Intent show_intent = new Intent(
					Factory_or_shop_product_details_Activity.this,
					Factory_or_shop_show_Activity.class);
			// Passes the seller id under the same "id" key this activity reads, so the target page
			// gets the seller it expects.
			show_intent.putExtra("id", uid);
			startActivity(show_intent);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		// 评论
		case R.id.tv_evaluation_numble:
			Intent evaluation_intent = new Intent(
					Factory_or_shop_product_details_Activity.this,
					Evaluation_Activity.class);
			// The evaluation page gets both ids under keys "uid" and "pid", unlike the "id"/"id2"
			// keys this activity receives.
			evaluation_intent.putExtra("uid", uid); // 商家ID
			evaluation_intent.putExtra("pid", pid); // 商品的ID
			startActivity(evaluation_intent);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;

		// 弹出单选对话框
		case R.id.iv_call_phone:
			// A user whose local type is empty gets the R.string.callphone toast, and no dialog is
			// built.
			if (TextUtils.isEmpty(BaseApplication.localUserInfo.getType())) {
				Utils.toast(this, getString(R.string.callphone));
				break;
			}
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.alert_dialog_single_choice,
					null);
			final RadioButton rb_call_phone = (RadioButton) view
					.findViewById(R.id.rb_call_phone);
			final RadioButton rb_send_sms = (RadioButton) view
					.findViewById(R.id.rb_send_sms);
			TextView tv_alert_dialog_cancle = (TextView) view
					.findViewById(R.id.tv_alert_dialog_cancle);
			TextView tv_alert_dialog_ensure = (TextView) view
					.findViewById(R.id.tv_alert_dialog_ensure);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final AlertDialog mAlertDialog = builder.create();
			// The content view is set after show(), because an AlertDialog builds its own layout
			// when shown and would replace content set earlier.
			mAlertDialog.show();
			mAlertDialog.getWindow().setContentView(view);
			// The dialog is two-thirds of the screen width; on a 1080 px wide screen that is 720
			// px.
			mAlertDialog.getWindow().setLayout(
					Utils.getScreenWidth(Factory_or_shop_product_details_Activity.this) * 2 / 3,
					LayoutParams.WRAP_CONTENT);
			tv_alert_dialog_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
				}
			});
			// Ensure closes the choice dialog and builds a second one. The radio button checked at
			// that moment decides whether the second dialog's ensure calls or texts. If neither is
			// checked, that ensure gets no listener, and only cancel closes it.
			tv_alert_dialog_ensure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
					View view = inflater.inflate(R.layout.alert_dialog, null);
					RelativeLayout rl_cancle_ensure = (RelativeLayout) view
							.findViewById(R.id.rl_cancle_ensure);
					TextView tv_alert_dialog_title = (TextView) view
							.findViewById(R.id.tv_alert_dialog_title);
					TextView tv_alert_dialog_content = (TextView) view
							.findViewById(R.id.tv_alert_dialog_content);
					TextView tv_alert_dialog_cancle = (TextView) view
							.findViewById(R.id.tv_alert_dialog_cancle);
					TextView tv_alert_dialog_ensure = (TextView) view
							.findViewById(R.id.tv_alert_dialog_ensure);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Factory_or_shop_product_details_Activity.this);
					// This local mAlertDialog hides the outer one, so the listeners below dismiss
					// only the second dialog.
					final AlertDialog mAlertDialog = builder.create();
					mAlertDialog.show();
					mAlertDialog.getWindow().setContentView(view);
					mAlertDialog.getWindow().setLayout(
							Utils.getScreenWidth(Factory_or_shop_product_details_Activity.this) * 2 / 3,
							LayoutParams.WRAP_CONTENT);
					// Lgname is used as the seller's phone number. When it is null, empty or
					// "null", the dialog shows an apology, hides ensure and centres the remaining
					// cancel button.
					if (productAndFactoryInfo != null
							&& !TextUtils.isEmpty(productAndFactoryInfo.getLgname())
							&& !"null".equals(productAndFactoryInfo.getLgname())) {
						tv_alert_dialog_content
								.setText(productAndFactoryInfo.getLgname());
					} else {
						tv_alert_dialog_title.setText("很抱歉：");
						tv_alert_dialog_content.setText("暂无商家号码！");
						tv_alert_dialog_ensure.setVisibility(View.GONE);
						rl_cancle_ensure
								.setGravity(android.view.Gravity.CENTER);
					}
					// 拨打电话
					if (rb_call_phone.isChecked()) {
						tv_alert_dialog_ensure
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Uri data = Uri
												.parse("tel:"
														+ productAndFactoryInfo
																.getLgname());
										// ACTION_CALL dials at once instead of opening the dialer,
										// which Android allows only with the CALL_PHONE
										// permission.
										String action = Intent.ACTION_CALL;
										Intent intent = new Intent(action, data);
										startActivity(intent);
										mAlertDialog.dismiss();
									}
								});
						// 发短信
					} else if (rb_send_sms.isChecked()) {
						if (productAndFactoryInfo != null
								&& !TextUtils.isEmpty(productAndFactoryInfo.getLgname())
								&& !"null".equals(productAndFactoryInfo.getLgname())) {
							// The preview text and the "去编辑" label are set only when a number
							// exists; the listener below uses msg as the body.
							msg = "您好！我在《宜美宜佳》上看到您出售的<" + productAndFactoryInfo.getP_name()
									+ ">，对它很感兴趣，请问您现在有时间吗，我想和您谈谈。";
							tv_alert_dialog_title.setText("发短信给："
									+ productAndFactoryInfo.getLgname());
							tv_alert_dialog_content.setText("短信预览：\n" + msg);
							tv_alert_dialog_ensure.setText("去编辑");
						}
						tv_alert_dialog_ensure
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// An smsto: URI plus the sms_body extra opens a messaging
										// app with the recipient and text filled in, for the user
										// to edit and send.
										Uri data = Uri.parse("smsto:"
												+ productAndFactoryInfo
														.getLgname());
										Intent intent = new Intent(
												Intent.ACTION_SENDTO, data);
										intent.putExtra("sms_body", msg);
										startActivity(intent);
										mAlertDialog.dismiss();
									}
								});
					}
					// 取消
					tv_alert_dialog_cancle
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mAlertDialog.dismiss();
								}
							});
				}
			});
			break;
		// 收藏
		case R.id.cb_collection:
			// The CheckBox has already toggled by the time onClick runs, so isChecked below gives
			// the state the user just asked for.
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
				break;
			}
			if (cb_collection.isChecked()) {
				if (productAndFactoryInfo != null) {
					// 收藏
					SQLiteDatabase db = helper.getWritableDatabase();
					// The first image URL is stored as the thumbnail, or "" when the product has
					// no images.
					String image = productAndFactoryInfo.getImages().length == 0 ? ""
							: productAndFactoryInfo.getImages()[0];
					// The row is stored with type "1", the same value find_collection and the
					// delete below match on.
					db.execSQL(
							"insert into my_collection (shopId,pid,name,desc,imageUrl,price,type,userId) values (?,?,?,?,?,?,?,?)",
							new Object[] { productAndFactoryInfo.getU_id(),
									pid, productAndFactoryInfo.getP_name(),
									productAndFactoryInfo.getP_desc(), image,
									productAndFactoryInfo.getP_price(), "1",
									userId });
					db.close();
					Utils.toast(this, "已收藏");
				} else {
					// When product data was never loaded, the toggle is reverted so the box does
					// not show a collection that was not saved.
					cb_collection.setChecked(false);
					Utils.toast(this, "服务器连接失败！");
				}
			} else {
				// 取消收藏
				SQLiteDatabase db = helper.getReadableDatabase();
				db.execSQL("delete from my_collection where pid = ? and userId=? and type=?",
						new Object[] { pid, userId, "1" });
				db.close();
				Utils.toast(this, "取消收藏");
			}
			break;
		// 加入购物车
		case R.id.tv_join_shopping_cart:
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
				break;
			}
			// The seller id equals the logged-in id, so this is the user's own product.
			if (uid.equals(userId)) {
				Utils.toast(this, "不能购买自己的商品");
				break;
			}
			// 购物车中是否已经存在该商品
			if (find_shopping_cart(pid)) {
				Utils.toast(this, "此商品已经在购物车内");
				break;
			}
			if (productAndFactoryInfo != null) {
				// 加入购物车： 商家ID|商家名称|产品ID|产品名称|产品描述|产品图片Url|产品单价|购买数量|商品快递价格|小结|是否选中|用户id
				SQLiteDatabase db = helper.getWritableDatabase();
				String s = productAndFactoryInfo.getImages().length == 0 ? ""
						: productAndFactoryInfo.getImages()[0];
				// An empty or "null" price or express fee counts as 0. For example, "12.5" + "3"
				// gives 15.5 before rounding by setPricePoint.
				Double total_price = parseAmount(productAndFactoryInfo
						.getP_price()) + parseAmount(productAndFactoryInfo.getP_express());
				// A new cart row starts with quantity "1" and _select "0". Its total_price is the
				// unit price plus the express fee, as one item would cost.
				db.execSQL(
						"insert into my_shopping_cart (shopId,shopName,pid,name,desc,imageUrl,price,num,express,total_price,_select,userId) values (?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { productAndFactoryInfo.getU_id(),
								productAndFactoryInfo.getP_barvalue(), // 商家名称
								pid, productAndFactoryInfo.getP_name(),
								productAndFactoryInfo.getP_desc(), s,
								productAndFactoryInfo.getP_price(), "1",
								productAndFactoryInfo.getP_express(),
								Double.valueOf(Utils.setPricePoint(total_price)), "0", userId });
				db.close();
				Utils.toast(this, "加入购物车成功");
			} else {
				Utils.toast(this, "服务器连接失败！请稍后再试");
			}
			break;
		// 立即购买
		case R.id.tv_order_now:
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
				break;
			}
			if (uid.equals(userId)) {
				Utils.toast(this, "不能购买自己的商品");
				break;
			}
			if (productAndFactoryInfo != null) {
				// 展示购买界面
				Fragment_factory_or_business fragment_factory_or_business = new Fragment_factory_or_business(
						this,
						productAndFactoryInfo);
				fragment_factory_or_business.bottomAlert();
			} else {
				Utils.toast(this, "服务器连接失败！请稍后再试");
			}
			break;
		}
	}

	/**
	 * 判断该商品是否已经被收藏
	 * 
	 * @param pid
	 * @param userId
	 * @param type
	 * @return true：表示已经被收藏
	 */
	private boolean find_collection(String pid, String userId, String type) {
		// Side effect: this assigns helper, which find_shopping_cart and the collection code in
		// onClick reuse. moveToNext returns true when at least one row matches.
		helper = new MyDBOpenHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from my_collection where pid = ? and userId = ? and type = ?",
						new String[] { pid, userId, type });
		boolean flag = cursor.moveToNext();
		cursor.close();
		db.close();
		return flag;
	}

	/**
	 * 购物车中是否已经存在该商品
	 * 
	 * @param pid
	 *            商品ID
	 * @return true：表示已经在购物车内
	 */
	private boolean find_shopping_cart(String pid) {
		// Uses the helper created in find_collection. The lookup runs against the same
		// my_shopping_cart table the insert below writes to.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from my_shopping_cart where userId=? and pid=?",
						new String[] { userId, pid });
		boolean flag = cursor.moveToNext();
		cursor.close();
		db.close();
		return flag;
	}

	private double parseAmount(String value) {
		// An empty or literal "null" amount gives 0. Any other text goes to Double.parseDouble,
		// which throws NumberFormatException if it is not numeric, for example "abc".
		return (TextUtils.isEmpty(value) || "null".equals(value)) ? 0
				: Double.parseDouble(value);
	}

	// 轮播图
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the autoplay that onPause stopped; before the data arrives this is a no-op.
		startPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPlay();
	}

	/**
	 * 自动轮播启动
	 */
	private void startPlay() {
		// One task is reused across executors, so currentItem carries on from where the slideshow
		// paused.
		if (sLideShowTask == null) {
			sLideShowTask = new SlideShowTask();
		}
		// Autoplay runs only with more than one image. stopPlay comes first so two executors never
		// advance the pager at once, and a fresh executor is needed because a shut-down one cannot
		// take new tasks.
		if (productAndFactoryInfo != null
				&& productAndFactoryInfo.getImages() != null
				&& productAndFactoryInfo.getImages().length > 1) {
			stopPlay();
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(sLideShowTask,
					TIME_DELAY, TIME_INTERVAL, TimeUnit.SECONDS);
		}
	}

	/**
	 * 自动轮播停止
	 */
	private void stopPlay() {
		if (scheduledExecutorService != null) {
			// shutdown stops the periodic task from being scheduled again; the field is not
			// cleared, so calling this twice is harmless.
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 轮播图片要执行的task
	 * 
	 */
	public class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (factory_or_shop_product_details_viewpager) {
				// Runs on the executor thread, so it only computes the next page and lets the
				// main-thread handler move the ViewPager. The pager holds images.length + 2 pages
				// with the real images at 1..length: with 3 images it cycles through 1, 2 and 3.
				currentItem = currentItem
						% productAndFactoryInfo.getImages().length + 1;
				// Posts to the handler field, not to the initData handle, so the empty message is
				// read only as "move to currentItem".
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private class mViewPagerOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_UP restarts autoplay; every other action, including MOVE and CANCEL, stops
			// it. Returning false leaves the touch for the ViewPager, so swiping still works.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				startPlay();
			} else {
				stopPlay();
			}
			return false;
		}

	}

	/**
	 * Created with the activity on the main thread, so setCurrentItem runs there even though
	 * SlideShowTask sends from the executor thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			factory_or_shop_product_details_viewpager.setCurrentItem(currentItem);
		}
	};

	@Override
	public void onBackPressed() {
		// With flag true the activity simply finishes, without the custom transition used by the
		// back icon; otherwise it restores linear, pops the fragment and sets flag so the next
		// back press finishes.
		if (flag) {
			finish();
		} else {
			linear.setVisibility(View.VISIBLE);
			getSupportFragmentManager().popBackStack();
			flag = true;
		}
	}

}
