/*
 * Shows an order popup at the bottom of the host activity and fills it from one
 * ProductAndFactoryInfo: image, name, unit price, stock and three weight presets. bottomAlert
 * inflates the layout, binds and fills the controls through registerPopupwindowId, shows the
 * window and dims the activity with backgroundAlpha, which the dismiss listener resets to full
 * alpha. The quantity field, the plus/minus buttons and the three radio presets update each other:
 * a text watcher caps the quantity at stock and checks a matching preset, and checking a preset
 * can rewrite the quantity. Buy multiplies the quantity by the stored unit price, adds shipping
 * and starts Confirmation_order_Activity with the order extras. The context is cast to Activity in
 * several places, so it must be one.
 */
package com.android.ymyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Confirmation_order_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

/**
 * One instance handles clicks and preset changes for every control in the popup, dispatching on
 * the view id.
 */
public class Fragment_factory_or_business1 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Added to the confirmation intent's flags when buying.
	 */
	private static final int PRODUCT_DETAILS = 2;

	private Context context;
	private PopupWindow window;
	private ImageView iv_logo, iv_close;
	private TextView tv_name, tv_price, tv_invert;
	private RadioButton rb_weight_1, rb_weight_2, rb_weight_3;
	private Button btn_decrease, btn_increase, btn_buy;
	private EditText et_order_numble;

	private ProductAndFactoryInfo info;
	/**
	 * Unit price set in registerPopupwindowId: the discount price if present, else the list price,
	 * else 0; onClick multiplies it by the quantity.
	 */
	private double price;

	public Fragment_factory_or_business1(Context context,
			ProductAndFactoryInfo info) {
		super();
		this.context = context;
		this.info = info;
	}

	@SuppressWarnings("deprecation")
	public void bottomAlert() {
		// 加载弹出框的布局
		// tv_order_now:弹出框布局内部无法加载，只能传入外部view
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.factory_or_shop_product_details_fragment1, null);
		// Controls are bound and filled with product data before the window is built and shown.
		registerPopupwindowId(view);
		// 加载弹出框的宽高
		// LayoutParams.WRAP_CONTENT:取决于view的本地java代码的设置值
		// LayoutParams.MATCH_PARENT:充满父容器
		window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 保持软键盘状态不变
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// 软键盘弹出时调整弹出框大小
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出框可获得焦点
		window.setFocusable(true);
		// 设置弹出框背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		// 设置popwindow动画风格
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 在tv_order_now所在窗口的底部显示
		window.showAtLocation(
				(View) ((Activity) context).findViewById(R.id.tv_order_now),
				Gravity.BOTTOM, 0, 0);
		// Dims the activity while the popup is open; the dismiss listener resets alpha to 1
		// whether the close icon or the buy button dismissed the popup.
		backgroundAlpha(0.5f);
		// 设置popwindow监听事件
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// popwindow关闭后执行的代码；
				backgroundAlpha(1f);// 设置背景透明度为1
			}
		});
	}

	/**
	 * 设置屏幕背景透明度
	 * 
	 * @param bgAlpha
	 *            透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The attributes are read, changed and written back with setAttributes; changing lp alone
		// would not update the window.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha;// 0.0(全透明)~1.0(不透明)
		((Activity) context).getWindow().setAttributes(lp);
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	// 绑定弹出框控件及事件，参数：弹出框布局view
	public void registerPopupwindowId(View view) {
		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_invert = (TextView) view.findViewById(R.id.tv_invert);
		rb_weight_1 = (RadioButton) view.findViewById(R.id.rb_weight_1);
		rb_weight_2 = (RadioButton) view.findViewById(R.id.rb_weight_2);
		rb_weight_3 = (RadioButton) view.findViewById(R.id.rb_weight_3);
		btn_decrease = (Button) view.findViewById(R.id.btn_decrease);
		btn_increase = (Button) view.findViewById(R.id.btn_increase);
		btn_buy = (Button) view.findViewById(R.id.btn_buy);
		et_order_numble = (EditText) view.findViewById(R.id.et_order_numble);

		iv_close.setOnClickListener(this);
		btn_decrease.setOnClickListener(this);
		btn_increase.setOnClickListener(this);
		btn_buy.setOnClickListener(this);

		rb_weight_1.setOnCheckedChangeListener(this);
		rb_weight_2.setOnCheckedChangeListener(this);
		rb_weight_3.setOnCheckedChangeListener(this);

		// 产品图片
		if (info.getImages().length == 0) {
			AsynExcuteFactory.getImageInstance().asynLoder(
					"", iv_logo);
		} else {
			AsynExcuteFactory.getImageInstance().asynLoder(
					Constants.SERVER+"/appimg/product/" + info.getImages()[0],
					iv_logo);
		}
		// 产品名字
		if (!TextUtils.isEmpty(info.getP_name())) {
			tv_name.setText(info.getP_name());
		}
		// 产品价格（优惠后的>>原价）
		if (!TextUtils.isEmpty(info.getP_discount())
				&& !"null".equals(info.getP_discount())) {
			// The string "null" counts as no discount; a discount of "8.5" gives a price of 8.5
			// even when the list price is 10.
			price = Double.parseDouble(info.getP_discount());
			tv_price.setText("\uffe5" + price);
		} else if (!TextUtils.isEmpty(info.getP_price())) {
			price = Double.parseDouble(info.getP_price());
			tv_price.setText("\uffe5" + price);
		} else {
			// With neither price, the quantity is forced to 0 and its controls are locked, so
			// buying always stops at the zero-total check.
			price = 0;
			et_order_numble.setText("0");
			et_order_numble.setEnabled(false);
			rb_weight_1.setChecked(false);
			rb_weight_1.setClickable(false);
			rb_weight_2.setClickable(false);
			rb_weight_3.setClickable(false);
			btn_decrease.setClickable(false);
			btn_increase.setClickable(false);
		}
		// 产品库存（0则订单数量一直为0,并相应条件无法滑选中仓库）
		if (!TextUtils.isEmpty(info.getP_invert())) {
			tv_invert.setText(info.getP_invert());// 展示库存
			// A stock of "0" locks ordering like a missing price; otherwise stock limits the
			// presets: 1..49 leaves only the 1-unit preset clickable, 50..99 adds the 50 preset,
			// and 100 or more leaves all three.
			if ("0".equals(info.getP_invert())) {
				tv_invert.setText(info.getP_invert()+" （库存不足）");
				tv_invert.setTextColor(Color.RED);
				et_order_numble.setText("0");
				et_order_numble.setEnabled(false);
				rb_weight_1.setChecked(false);
				rb_weight_1.setClickable(false);
				rb_weight_2.setClickable(false);
				rb_weight_3.setClickable(false);
				btn_decrease.setClickable(false);
				btn_increase.setClickable(false);
			} else if (Integer.parseInt(info.getP_invert()) <= 49) {
				rb_weight_2.setClickable(false);
				rb_weight_3.setClickable(false);
			} else if (Integer.parseInt(info.getP_invert()) <= 99) {
				rb_weight_3.setClickable(false);
			}
		}
		// 单位（如：10g）
		if (!TextUtils.isEmpty(info.getP_type()) && !"null".equals(info.getP_type())) {
			// Labels are the counts 1, 50 and 100 followed by the unit text, e.g. unit "g" gives
			// 1g, 50g and 100g.
			rb_weight_1.setText("1" + info.getP_type());
			rb_weight_2.setText("50" + info.getP_type());
			rb_weight_3.setText("100" + info.getP_type());
		}

		// 数量>库存,等于库存可用
		et_order_numble.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 光标移到末尾
				int length = et_order_numble.getText().toString().trim()
						.length();
				// Keeps the cursor at the end, because this watcher can rewrite the text itself.
				et_order_numble.setSelection(length);
				// 数量>库存,等于库存可用
				if (!TextUtils.isEmpty(info.getP_invert())
						&& !TextUtils.isEmpty(et_order_numble.getText()
								.toString().trim())) {
					int invert = Integer.parseInt(info.getP_invert());
					int order_num = Integer.parseInt(et_order_numble.getText()
							.toString().trim());
					// Typing 120 with stock 80 rewrites the field to 80; that setText runs this
					// watcher again, which sees 80 and keeps it.
					if (order_num > invert) {
						et_order_numble.setText(invert + "");
						Utils.toast(context, "数量超出库存");
					}
				}
				// 重量选择(无限制：库存大于等于100<选中1>...)
				if (TextUtils.isEmpty(et_order_numble.getText().toString()
						.trim())) {
					// An empty field checks the 1-unit preset; onCheckedChanged then reads the
					// quantity as 0 and leaves the field empty.
					rb_weight_1.setChecked(true);
				} else if (TextUtils.isEmpty(info.getP_invert())
						|| Integer.parseInt(info.getP_invert()) >= 100) {
					// Presets follow the quantity only when stock is unknown or at least 100:
					// 0..49 picks the first, 50..99 the second, more than 99 the third. Typing 75
					// checks the 50 preset, and its callback keeps 75 because it lies in 50..99.
					int num = Integer.parseInt(et_order_numble.getText()
							.toString().trim());
					if (num >= 0 && num <= 49) {
						rb_weight_1.setChecked(true);
					} else if (num >= 50 && num <= 99) {
						rb_weight_2.setChecked(true);
					} else {
						rb_weight_3.setChecked(true);
					}
					// 重量选择(限制：库存49<选中1>,库存50到99<选中2>)
					if (!TextUtils.isEmpty(info.getP_invert())
							&& Integer.parseInt(info.getP_invert()) >= 50
							&& Integer.parseInt(info.getP_invert()) <= 99) {
						int num2 = Integer.parseInt(et_order_numble.getText()
								.toString().trim());
						if (num2 >= 0 && num2 <= 49) {
							rb_weight_1.setChecked(true);
						} else if (num2 >= 50 && num2 <= 99) {
							rb_weight_2.setChecked(true);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			window.dismiss();
			break;
		case R.id.btn_decrease:
			// The result never goes below 0: "1" becomes "0", "0" stays "0", and an empty field
			// becomes "0".
			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				int num = Integer
						.parseInt(et_order_numble.getText().toString().trim());
				--num;
				et_order_numble.setText(num + "");
				if (num <= 0) {
					et_order_numble.setText("0");
				}
			}else{
				et_order_numble.setText("0");
			}
			break;
		case R.id.btn_increase:
			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				int num = Integer
						.parseInt(et_order_numble.getText().toString().trim());
				// No upper bound is set here; when stock is known, the text watcher caps the new
				// value at stock.
				++num;
				et_order_numble.setText(num + "");
			}else{
				et_order_numble.setText("1");
			}
			break;
		case R.id.btn_buy:
			//运费
			Double p_express;
			// Shipping is optional; empty text or the string "null" counts as 0.
			if(!TextUtils.isEmpty(info.getP_express())&&!"null".equals(info.getP_express())){
				p_express=Double.parseDouble(info.getP_express());
			}else{
				p_express=0.0;
			}
			//数量
			int order_count = 0;
			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				order_count = Integer.parseInt(et_order_numble.getText()
						.toString().trim());
			}
			//总价格
			Double total_price = order_count * price;
			// A quantity or price of zero stops the purchase with a toast and leaves the popup
			// open; 3 × 12.5 = 37.5 goes through.
			if(total_price == 0){
				Utils.toast(context, "总价格为0，购买失败");
				return;
			}
			
			//弹窗移除
			window.dismiss();
			//传参：产品信息、单价、数量、总金额
			Intent intent = new Intent(context,Confirmation_order_Activity.class);
			intent.putExtra("info", info);
			intent.putExtra("price", price);
			intent.putExtra("num", order_count);
			// Only the total includes shipping and goes through Utils.setPricePoint, e.g. 3 × 12.5
			// + 6 = 43.5; price and num are passed as they are.
			intent.putExtra("total_price", Utils.setPricePoint((total_price+p_express)));
			intent.addFlags(PRODUCT_DETAILS);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int num;
		if (TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
			num = 0;
		} else {
			// Checking a preset sets its base quantity only when the current quantity is outside
			// that preset's band (0..49, 50..99, more than 99), and unchecking does nothing. With
			// quantity 30, picking the 100 preset writes 100, and the text watcher then caps it at
			// stock.
			num = Integer.parseInt(et_order_numble.getText().toString().trim());
		}
		switch (buttonView.getId()) {
		case R.id.rb_weight_1:
			if (isChecked) {
				if (num >= 50) {
					et_order_numble.setText("1");
				}
			}
			break;
		case R.id.rb_weight_2:
			if (isChecked) {
				if (num >= 100 || num <= 49) {
					et_order_numble.setText("50");
				}
			}
			break;
		case R.id.rb_weight_3:
			if (isChecked) {
				if (num <= 99) {
					et_order_numble.setText("100");
				}
			}
			break;
		default:
			break;
		}
	}

}
