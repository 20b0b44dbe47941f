/*
 * Shows one product's detail page: it fetches the product from the server on a background thread,
 * then fills the price, attribute and guarantee views and an image carousel on the main thread. A
 * looping ViewPager advances through the images on a scheduled executor; page selection wraps
 * between the padding copies and moves the indicator dots. The buttons toggle a local favourite,
 * add the product to a local shopping cart, call the seller, share, or open related screens. Both
 * the favourites and the cart live in SQLite tables reached through one MyDBOpenHelper. That
 * helper is created by the favourite lookup in onCreate, before any click can touch the database.
 */
package com.android.ymyj.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.adapter.Factory_or_shop_product_details_slideview_viewpager_adapter;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.dao.MyDBOpenHelper;
import com.android.ymyj.fragment.Fragment_factory_or_business;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.PhoneMessageAlert;
import com.android.ymyj.utils.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Carousel state (currentItem, the executor and the slide task) is written both from the executor
 * thread and from the main thread; the view changes themselves go through the main-thread handler.
 */
@SuppressWarnings("deprecation")
public class Factory_or_shop_business_details_Activity extends ShareActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Seller id from the "id" extra; compared with userId to block buying one's own product, and
	 * forwarded to the seller and evaluation screens.
	 */
	private String uid;
	/**
	 * Product id from the "pid" extra; the key for the server request and for the favourite and
	 * cart rows.
	 */
	private String pid;
	private TextView tv_goto_factory_or_shop_details;
	private TextView tv_ensure1, tv_ensure2, tv_ensure3, tv_ensure4,
			tv_ensure5, unit_one, unit_two, unit_price, unit_price_two,
			unit_price_three, unit_three;
	private TextView text_number, text_prdouct_wight, text_storage_life,
			text_et_storage_means, text_et_trademark, text_producing_area,
			text_food_additives, text_et_works_initials, text_product_burdening;
	private TextView tv_product_desc, tv_product_details_address,
			tv_complete_numble, tv_evaluation_numble, tv_express_prices,
			text_product_number;
	private ImageView iv_back, iv_cart, iv_share, iv_goto_factory_or_shop,
			iv_call_phone;
	private CheckBox cb_collection;
	private TextView tv_join_shopping_cart, tv_order_now, text_color;

	/** 关闭/打开 Fragment */
	private LinearLayout linear;
	/** 用户id */
	private String userId;
	/** 第二种商品单位和价格布局 */
	private LinearLayout linear_business_two;
	/** 第三种商品单位和价格布局 */
	private LinearLayout linear_business_three;
	/** Fragment 标识 */
	private boolean flag = true;
	private ViewPager factory_or_shop_product_details_viewpager;
	private LinearLayout factory_or_shop_product_details_viewpager_dotlayout;
	/**
	 * Created once and reused, because startPlay replaces only the executor on each restart.
	 */
	private SlideShowTask sLideShowTask;
	private ScrollView scrollView1;
	/** 周期性任务线程池 */
	private ScheduledExecutorService scheduledExecutorService;
	/** 当前滑块的索引号 */
	private int currentItem = 0;
	/** 每隔3秒钟切换一张图片 */
	private static final int TIME_INTERVAL = 3;
	/** 延迟3秒后开始轮播 */
	private static final int TIME_DELAY = 3;

	/**
	 * Assigned in find_collection, which onCreate calls before any click handler can run, so every
	 * later database access sees a non-null helper.
	 */
	private MyDBOpenHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factory_or_shop_activity);
		findView();
		addListener();
		// "-1" marks a visitor who is not logged in; the cart, favourite and order handlers check
		// for it before doing anything.
		userId = BaseApplication.localUserInfo.getID() == null ? "-1"
				: BaseApplication.localUserInfo.getID();

		Intent intent = getIntent();
		uid = intent.getStringExtra("id");
		pid = intent.getStringExtra("pid");

		// Must run after uid and pid are read, because the request thread sends both.
		initData();

		// Sets the checkbox from local storage before the server answers; type "1" is the same
		// value used when inserting and deleting favourites below.
		if (find_collection(pid, userId, "1")) {
			cb_collection.setChecked(true);
		}

		// These listeners keep currentItem in step with manual swipes and pause the auto-advance
		// while the pager is touched.
		factory_or_shop_product_details_viewpager.setOnPageChangeListener(this);
		factory_or_shop_product_details_viewpager
				.setOnTouchListener(new mViewPagerOnTouchListener());
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_cart = (ImageView) findViewById(R.id.iv_cart);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		iv_goto_factory_or_shop = (ImageView) findViewById(R.id.iv_goto_factory_or_shop);

		tv_goto_factory_or_shop_details = (TextView) findViewById(R.id.tv_goto_factory_or_shop_details);
		tv_product_desc = (TextView) findViewById(R.id.tv_product_desc);

		unit_one = (TextView) findViewById(R.id.tv_price_normal);
		unit_two = (TextView) findViewById(R.id.tv_one);
		unit_three = (TextView) findViewById(R.id.text_two);
		unit_price = (TextView) findViewById(R.id.tv_price_discount);
		unit_price_two = (TextView) findViewById(R.id.tv_price_one);
		unit_price_three = (TextView) findViewById(R.id.text_three);

		tv_complete_numble = (TextView) findViewById(R.id.tv_complete_numble);
		tv_product_details_address = (TextView) findViewById(R.id.tv_product_details_address);
		tv_express_prices = (TextView) findViewById(R.id.tv_express_prices);
		tv_ensure1 = (TextView) findViewById(R.id.tv_ensure1);
		tv_ensure2 = (TextView) findViewById(R.id.tv_ensure2);
		tv_ensure3 = (TextView) findViewById(R.id.tv_ensure3);
		tv_ensure4 = (TextView) findViewById(R.id.tv_ensure4);
		tv_ensure5 = (TextView) findViewById(R.id.tv_ensure5);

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
		text_color = (TextView) findViewById(R.id.text_color);

		linear_business_two = (LinearLayout) findViewById(R.id.linear_business_two);
		linear_business_three = (LinearLayout) findViewById(R.id.linear_business_three);

		factory_or_shop_product_details_viewpager = (ViewPager) findViewById(R.id.factory_or_shop_product_details_viewpager);
		factory_or_shop_product_details_viewpager_dotlayout = (LinearLayout) findViewById(R.id.factory_or_shop_product_details_viewpager_dotlayout);
	}

	private void addListener() {
		iv_back.setOnClickListener(this);
		iv_cart.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_call_phone.setOnClickListener(this);
		iv_goto_factory_or_shop.setOnClickListener(this);
		tv_goto_factory_or_shop_details.setOnClickListener(this);
		cb_collection.setOnClickListener(this);
		tv_evaluation_numble.setOnClickListener(this);
		tv_join_shopping_cart.setOnClickListener(this);
		tv_order_now.setOnClickListener(this);
	}

	private void initData() {
		// A no-argument Handler binds to the looper of the thread that creates it; initData runs
		// from onCreate, so handleMessage runs on the main thread and may touch views.
		Handler handle = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					// Parses the raw response into the inherited info_detail, which every click
					// handler checks for null to tell whether the load succeeded.
					info_detail = AsynExcuteFactory.getNetWorkerInstance()
							.getProductAndFactoryInfo(data);
					Factory_or_shop_product_details_slideview_viewpager_adapter adapter = new Factory_or_shop_product_details_slideview_viewpager_adapter(
							Factory_or_shop_business_details_Activity.this,
							factory_or_shop_product_details_viewpager,
							factory_or_shop_product_details_viewpager_dotlayout,
							info_detail.getImages());
					factory_or_shop_product_details_viewpager
							.setAdapter(adapter);
					// With more than one image the adapter's pages are padded by a copy at each
					// end (see onPageSelected), so page 1 is the first real image; with a single
					// image page 0 is used.
					factory_or_shop_product_details_viewpager
							.setCurrentItem(info_detail.getImages().length > 1 ? 1
									: 0);

					// Syncs the slide counter with the starting page, so the first automatic step
					// moves from 1 to 2.
					currentItem = factory_or_shop_product_details_viewpager
							.getCurrentItem();
					// Starting here, and not only in onResume, is needed because onResume usually
					// runs before the response arrives; startPlay then finds no images and does
					// nothing.
					share(1);
					startPlay();
					// The second and third unit/price rows are hidden when their unit text is
					// empty; the first row is always shown.
					if (!Utils.isNotEmpty(info_detail.getBarcon2())) {
						linear_business_two.setVisibility(View.GONE);
					}
					if (!Utils.isNotEmpty(info_detail.getBarcon3())) {
						linear_business_three.setVisibility(View.GONE);
					}

					tv_goto_factory_or_shop_details
							.setText(info_detail.getP_name().trim());
					// 产品描述
					tv_product_desc.setText(checkEmpty(info_detail.getP_desc()
							.trim()));
					// 三种价格
					unit_one.setText(info_detail.getBarcon1());
					unit_price.setText("￥" + info_detail.getBarprice1());

					unit_two.setText(info_detail.getBarcon2());
					unit_price_two.setText("￥" + info_detail.getBarprice2());

					unit_three.setText(info_detail.getBarcon3());
					unit_price_three.setText("￥" + info_detail.getBarprice3());
					// 批量
					text_number.setText(info_detail.getPlnum().trim());
					// 产品货号
					text_product_number.setText(info_detail.getPsnum().trim());
					text_et_works_initials.setText(checkEmpty(info_detail
							.getTfname().trim()));
					text_et_trademark.setText(info_detail.getBrand().trim());
					text_storage_life.setText(checkEmpty(info_detail.getSlife()
							.trim()));
					text_prdouct_wight.setText(info_detail.getNctent().trim());
					text_et_storage_means.setText(checkEmpty(info_detail
							.getSmet().trim()));
					text_producing_area.setText(checkEmpty(info_detail
							.getPori().trim()));
					text_food_additives.setText(checkEmpty(info_detail
							.getFadd().trim()));
					text_product_burdening.setText(checkEmpty(info_detail
							.getFing().trim()));
					// The server can return the literal text "null", so it is filtered out as well
					// as empty text, and the layout's default text stays.
					if (!"null".equals(info_detail.getP_barvalue2())
							&& !TextUtils.isEmpty(info_detail
									.getP_barvalue2()))
						tv_complete_numble.setText("成交 "
								+ info_detail.getP_barvalue2() + " 笔");
					if (!"null".equals(info_detail.getP_address())
							&& !TextUtils.isEmpty(info_detail.getP_address()))
						tv_product_details_address.setText(info_detail
								.getP_address());
					// Any value that parses to zero, such as "0" or "0.00", shows free shipping;
					// otherwise the raw string is shown after the express label.
					if (!TextUtils.isEmpty(info_detail.getP_express()))
						if (Double.parseDouble(info_detail.getP_express()) == 0.0) {
							tv_express_prices.setText("免运费");
						} else {
							tv_express_prices.setText("快递￥"
									+ info_detail.getP_express());
						}

					String[] listusc = info_detail.getListusc();
					// All five guarantee labels are hidden first, so only the labels that get a
					// value below appear.
					TextView[] tvArray = { tv_ensure1, tv_ensure2, tv_ensure3,
							tv_ensure4, tv_ensure5 };
					int i = 0;
					for (i = 0; i < tvArray.length; i++) {
						tvArray[i].setVisibility(View.GONE);
					}
					// text_color is shown as soon as the list exists, even when it is empty; the
					// labels need at least one entry.
					int length = 0;
					if (listusc != null) {
						length = listusc.length;
						text_color.setVisibility(View.VISIBLE);
					}
					// Extra entries are dropped: with 7 guarantees only the first 5 labels are
					// filled.
					if (length > 0) {
						for (i = 0; i < listusc.length && i < tvArray.length; i++) {
							tvArray[i].setText(listusc[i]);
							tvArray[i].setVisibility(View.VISIBLE);
						}
					}

					// The review count only replaces the layout text when the server sends one.
					if (!TextUtils.isEmpty(info_detail.getP_evaluation()))
						tv_evaluation_numble.setText("评论数（"
								+ info_detail.getP_evaluation() + "）");
					break;
				default:
					break;
				}
			}
		};
		// The network call runs off the main thread; its result, which may be null or an error
		// body, is handed to the handler above as message 1.
		new Thread() {
			public void run() {
				String path = Constants.SERVER+"/mallApp/webpro/byid.htm?";
				String data;
				data = AsynExcuteFactory.getNetWorkerInstance()
						.sendJsonPostData(path, "rluid", uid, "pid", pid,
								"type", "m");
				// obtainMessage sets what to 1 and obj to the response, matching the single case
				// in handleMessage.
				Message mpd = handle.obtainMessage(1, data);
				handle.sendMessage(mpd);
			}
		}.start();
	}

	/**
	 * 判断空内容
	 * 
	 * @param str
	 */
	public String checkEmpty(String str) {
		// A value of one character that contains the year character, e.g. a shelf life with no
		// number, counts as missing and becomes the placeholder, as does anything Utils.isNotEmpty
		// rejects.
		if (str.length() <= 1 && str.contains("年")) {
			str = "暂无";
		} else if (!Utils.isNotEmpty(str)) {
			str = "暂无";
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		// Routes every click registered in addListener; the cart, favourite and order actions
		// require a logged-in user, and actions needing product data require info_detail to be
		// set.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.activity_in_leftright,
					R.anim.activity_out_leftright);
			break;
		case R.id.iv_cart:
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
			} else {
				Intent shopping_cart_intent = new Intent(
						Factory_or_shop_business_details_Activity.this,
						Shopping_cart_Activity.class);
				startActivity(shopping_cart_intent);
				overridePendingTransition(R.anim.activity_in_rightleft,
						R.anim.activity_out_rightleft);
			}
			break;
		case R.id.iv_share:
			// mController and listener come from the superclass; the share content was set up
			// through share(1).
			mController.openShare(this, listener);
			break;
		case R.id.tv_goto_factory_or_shop_details:
			Intent show_intent = new Intent(this,
					Factory_or_shop_show_Activity.class);
			show_intent.putExtra("id", uid);
			startActivity(show_intent);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.tv_evaluation_numble:
			Intent evaluation_intent = new Intent(this,
					Evaluation_Activity.class);
			evaluation_intent.putExtra("uid", uid);
			evaluation_intent.putExtra("pid", pid);
			startActivity(evaluation_intent);
			overridePendingTransition(R.anim.activity_in_rightleft,
					R.anim.activity_out_rightleft);
			break;
		case R.id.iv_call_phone:
			// Calling requires a non-empty user type and loaded product data; the seller is
			// reached by getLgname with a message naming the product.
			if (TextUtils
					.isEmpty(BaseApplication.localUserInfo.getType())) {
				Utils.toast(this, getString(R.string.callphone));
			} else if (info_detail == null) {
				Utils.toast(this, "服务器连接失败！请稍后再试");
			} else {
				String msg = "您好！我在《示例商城》上看到您出售的<"+info_detail.getP_name()+">，对它很感兴趣，请问您现在有时间吗，我想和您谈谈。";
				PhoneMessageAlert.getInstance().sendRequest(this,
						info_detail.getLgname(), msg);
			}
			break;
		// 点击店主，跳转
		case R.id.iv_goto_factory_or_shop:
			Intent intent = new Intent(this,
					Factory_or_shop_details_Activity.class);
			intent.addFlags(2);
			intent.putExtra("id", uid);
			startActivity(intent);
			break;
		// The checkbox has already toggled itself when this runs, so isChecked tells the new
		// state: checked inserts a row and unchecked deletes it.
		case R.id.cb_collection:
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
			} else {
				if (cb_collection.isChecked()) {
					if (info_detail != null) {
						// The first product image is stored as the thumbnail, or an empty string
						// when there are none.
						SQLiteDatabase db = helper.getWritableDatabase();
						String image;
						if (info_detail.getImages().length == 0) {
							image = "";
						} else {
							image = info_detail.getImages()[0];
						}
						// The row's type "1" and userId match the filters in find_collection and
						// the delete below, so the checkbox state survives reopening the page.
						db.execSQL(
								"insert into my_collection (shopId,pid,name,desc,imageUrl,price,type,userId) values (?,?,?,?,?,?,?,?)",
								new Object[] { info_detail.getU_id(), pid,
										info_detail.getP_name(),
										info_detail.getP_desc(), image,
										info_detail.getP_price(), "1", userId });
						db.close();
						Utils.toast(this, "已收藏");
					} else {
						cb_collection.setChecked(false);
						Utils.toast(this, "服务器连接失败！");
					}
				} else {
					// Deletes every favourite row for this product, user and type, so duplicate
					// rows are removed too.
					SQLiteDatabase db = helper.getReadableDatabase();
					db.execSQL(
							"delete from my_collection where pid = ? and userId=? and type=?",
							new Object[] { pid, userId, "1" });
					db.close();
					Utils.toast(this, "取消收藏");

				}
			}
			break;
		case R.id.tv_join_shopping_cart:
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
			} else {
				// A seller cannot buy their own product: uid is the seller id from the intent.
				if (uid.equals(userId)) {
					Utils.toast(this, "不能购买自己的商品");
				} else {
					// 判断是否已经加入购物车（pid）
					if (find_shopping_cart(pid)) {
						// Break leaves the switch at once, so a product already in the cart is
						// never inserted twice for this user.
						Utils.toast(this, "此商品已经在购物车内");
						break;
					}
					if (info_detail != null) {
						SQLiteDatabase db = helper.getWritableDatabase();

						String s = info_detail.getImages().length == 0 ? ""
								: info_detail.getImages()[0];
						// Both strings must parse as numbers, or parseDouble throws; e.g. price
						// "12.5" plus express "8" gives 20.5, which is formatted by
						// Utils.setPricePoint and stored as total_price.
						Double total_price = Double.parseDouble(info_detail
								.getP_price())
								+ Double.parseDouble(info_detail.getP_express());
						db.execSQL(
								"insert into my_shopping_cart (shopId,shopName,pid,name,desc,imageUrl,price,num,express,total_price,_select,userId) values (?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { info_detail.getU_id(),
										info_detail.getP_barvalue(), pid,
										info_detail.getP_name(),
										info_detail.getP_desc(), s,
										info_detail.getP_price(), "1",
										info_detail.getP_express(),
										Double.valueOf(Utils.setPricePoint(total_price)), "0",
										userId });
						db.close();
						Utils.toast(this, "加入购物车成功");
					} else {
						Utils.toast(this, "服务器连接失败！请稍后再试");
					}
				}
			}
			break;

		case R.id.tv_order_now:
			if ("-1".equals(userId)) {
				Utils.toast(this, "请先登录");
			} else {
				if (uid.equals(userId)) {
					Utils.toast(this, "不能购买自己的商品");
				} else {
					if (info_detail != null) {
						// Ordering opens the fragment's own bottom sheet with the loaded product,
						// not this activity's bottomAlert.
						Fragment_factory_or_business business = new Fragment_factory_or_business(
								this, info_detail);
						business.bottomAlert();
					} else {
						Utils.toast(this, "服务器连接失败！请稍后再试");
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 底部对话框
	 */
	public void bottomAlert() {
		// The inflated sheet is shown in a PopupWindow that spans the screen width at the bottom.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(
				R.layout.factory_or_shop_product_details_fragment, null);
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true); // 获取焦点
		// 设置弹框的背景
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
		window.setBackgroundDrawable(dw);
		// 设置弹框出现的位置
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// tv_order_now only serves as the anchor that supplies the window token; Gravity.BOTTOM
		// with offsets 0,0 places the sheet at the screen bottom.
		window.showAtLocation((View) findViewById(R.id.tv_order_now), Gravity.BOTTOM,
				0, 0);
		// Dims the activity while the sheet is open; the dismiss listener restores full opacity
		// however the sheet closes.
		backgroundAlpha(0.5f);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() { // 响应PopupWindow的关闭事件处理，设置窗口透明度为1.0f==不透明。
				backgroundAlpha(1f);

			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度 window窗口
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 * */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha is set on the activity window's attributes, so the whole screen fades; 0.5f is
		// half transparent and 1f is opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		// FLAG_DIM_BEHIND is added on every call and never cleared here.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 查询当前用户是否已收藏该商品
	 * 
	 * @param pid
	 * @return
	 */
	private boolean find_collection(String pid, String userId, String type) {
		// Creates the helper that all later database work in this activity reuses.
		helper = new MyDBOpenHelper(this);
		boolean isUserCancel = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from my_collection where pid = ? and userId = ? and type = ?",
						new String[] { pid, userId, type });
		// Any matching row makes the result true; duplicates do not matter.
		if (cursor.moveToNext()) {
			isUserCancel = true;
		}
		cursor.close();
		db.close();
		return isUserCancel;
	}

	/**
	 * 查看当前用户是否加入购物车
	 * 
	 * @param pid
	 * @return
	 */
	private boolean find_shopping_cart(String pid) {
		boolean bl = false;
		// Matches on user and product only, so one user has at most one cart row per product when
		// inserts go through the add-to-cart handler.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from my_shopping_cart where userId=? and pid=?",
						new String[] { userId, pid });
		if (cursor.moveToNext()) {
			bl = true;
		}
		cursor.close();
		db.close();
		return bl;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the carousel after onPause has shut the executor down; it does nothing until
		// the images are loaded.
		share(1);
		startPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the background ticks while the page is not visible.
		stopPlay();
	}

	@Override
	public void onBackPressed() {
		// flag true means no fragment is overlaid, so back closes the page; otherwise the overlay
		// is popped and the main layout shown again.
		if (flag) {
			finish();
		} else {
			linear.setVisibility(View.VISIBLE);
			getSupportFragmentManager().popBackStack();
			flag = true;
		}
	}

	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		// Needs at least two images, because a single image has no padding pages to loop over.
		if (info_detail != null && info_detail.getImages() != null
				&& info_detail.getImages().length > 1) {
			// Shuts down any running executor first, so two schedules never advance the pager at
			// once.
			stopPlay(); // 开始轮播之前先停止上一次的轮播
			if (sLideShowTask == null) {
				sLideShowTask = new SlideShowTask();
			}
			// A shut-down executor cannot accept new tasks, so each start creates a fresh one.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first slide comes 3 seconds after starting and then every 3 seconds, at a fixed
			// rate.
			scheduledExecutorService.scheduleAtFixedRate(sLideShowTask,
					TIME_DELAY, TIME_INTERVAL, TimeUnit.SECONDS);
		}
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Runs on the executor thread; it only computes the next index and asks the main-thread
	 * handler to move the pager.
	 */
	public class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (factory_or_shop_product_details_viewpager) {
				// Counts over every adapter page including both copies: with 3 images there are 5
				// pages, so 3 goes to 4, the copy of the first, and onPageSelected then resets it
				// to 1.
				currentItem = (currentItem + 1)
						% (info_detail.getImages().length + 2);
				// The message carries no data; the handler reads the shared currentItem.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 触摸时中止轮播，松开时开始轮播
	 */
	private class mViewPagerOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch other than lifting the finger pauses the carousel, and lifting restarts it
			// with the full 3-second delay.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				startPlay();
			} else {
				stopPlay();
			}
			// Returning false lets the ViewPager still handle the touch, so manual swiping keeps
			// working.
			return false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the auto-advance counter in step with manual swipes.
		currentItem = position;
		// 这里是下面小圆点的样式
		if (position != 0 && position != info_detail.getImages().length + 1) {
			// Dot i belongs to real page i+1, so for page 2 the second dot (index 1) is focused;
			// the copy pages are skipped because the jump below selects a real page.
			for (int i = 0; i < Factory_or_shop_product_details_slideview_viewpager_adapter.dotViewsList
					.size(); i++) {
				if (i == position - 1) {
					Factory_or_shop_product_details_slideview_viewpager_adapter.dotViewsList
							.get(i).setBackgroundResource(
									R.drawable.iv_dot_focus);
				} else {
					Factory_or_shop_product_details_slideview_viewpager_adapter.dotViewsList
							.get(i).setBackgroundResource(
									R.drawable.iv_dot_blur);
				}
			}
		}

		// Page 0 is the copy of the last image; the non-animated jump to the real last page makes
		// the loop look seamless, e.g. with 3 images it goes to page 3.
		if (position == 0) {
			// 第0页是最后一张图的副本，直接跳到真正的最后一张
			currentItem = info_detail.getImages().length;
			factory_or_shop_product_details_viewpager.setCurrentItem(
					currentItem, false);
		} else if (position == info_detail.getImages().length + 1) {
			// 最末页是第一张图的副本，直接跳到真正的第一张
			currentItem = 1;
			factory_or_shop_product_details_viewpager.setCurrentItem(
					currentItem, false);
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so setCurrentItem runs on the
	 * UI thread even though SlideShowTask posts from the executor.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// This call animates the page change; the wrap-around jumps in onPageSelected are made
			// without animation.
			factory_or_shop_product_details_viewpager
					.setCurrentItem(currentItem);
		}
	};
}
