/*
 * Shows the same product order panel inside a support Fragment and reads the product from the host
 * activity's intent extra "info". onCreateView only inflates the layout. onActivityCreated finds
 * the controls, fills the image, name, price, stock and preset labels, and installs the quantity
 * watcher. The quantity field, the plus/minus buttons and the three weight presets keep each other
 * in step, with stock capping the quantity. Close pops the back stack, and buy starts
 * Confirmation_order_Activity with the product, unit price, quantity and a total that includes
 * shipping.
 */
package com.android.ymyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.ymyj.R;
import com.android.ymyj.activity.Confirmation_order_Activity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

public class Fragment_factory_or_shop_product_details extends Fragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final int PRODUCT_DETAILS = 2;
	private ProductAndFactoryInfo info;
	/**
	 * Unit price from the discount, else the list price, else 0; the buy handler multiplies it by
	 * the quantity.
	 */
	private double price;
	private ShowLinear listener;

	private ImageView iv_logo, iv_close;
	private TextView tv_name, tv_price, tv_invert;
	private RadioButton rb_weight_1, rb_weight_2, rb_weight_3;
	private Button btn_decrease, btn_increase, btn_buy;
	private EditText et_order_numble;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_fragment = inflater.inflate(
				R.layout.factory_or_shop_product_details_fragment, container, false);
		return root_fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// 显示布局的回调接口
	public interface ShowLinear {
		public void showLayout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity's intent and views are only needed from this callback on, so everything is
		// looked up here and not in onCreateView.
		info = (ProductAndFactoryInfo) getActivity().getIntent()
				.getSerializableExtra("info");

		// Controls are found through the activity and not through the inflated root, so the first
		// view with each id in the activity's hierarchy is used.
		iv_logo = (ImageView) getActivity().findViewById(R.id.iv_logo);
		iv_close = (ImageView) getActivity().findViewById(R.id.iv_close);
		tv_name = (TextView) getActivity().findViewById(R.id.tv_name);
		tv_price = (TextView) getActivity().findViewById(R.id.tv_price);
		tv_invert = (TextView) getActivity().findViewById(R.id.tv_invert);
		rb_weight_1 = (RadioButton) getActivity()
				.findViewById(R.id.rb_weight_1);
		rb_weight_2 = (RadioButton) getActivity()
				.findViewById(R.id.rb_weight_2);
		rb_weight_3 = (RadioButton) getActivity()
				.findViewById(R.id.rb_weight_3);
		btn_decrease = (Button) getActivity().findViewById(R.id.btn_decrease);
		btn_increase = (Button) getActivity().findViewById(R.id.btn_increase);
		btn_buy = (Button) getActivity().findViewById(R.id.btn_buy);
		et_order_numble = (EditText) getActivity().findViewById(
				R.id.et_order_numble);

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
			// The string "null" counts as no discount and the list price is used.
			price = Double.parseDouble(info.getP_discount());
			tv_price.setText("\uffe5" + price);
		} else if (!TextUtils.isEmpty(info.getP_price())) {
			price = Double.parseDouble(info.getP_price());
			tv_price.setText("\uffe5" + price);
		} else {
			// With no price, the quantity stays at 0 and locked, so buying always stops at the
			// zero-total check.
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
			tv_invert.setText(info.getP_invert());
			// Stock "0" locks ordering; stock 1..49 leaves only the first preset clickable, 50..99
			// also the second, and 100 or more all three.
			if ("0".equals(info.getP_invert())) {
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
		if (!TextUtils.isEmpty(info.getP_type())) {
			// Labels are 1, 50 and 100 followed by the unit text.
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
				// Keeps the cursor at the end when this watcher rewrites the text.
				et_order_numble.setSelection(length);
				// 数量>库存,等于库存可用
				if (!TextUtils.isEmpty(info.getP_invert())
						&& !TextUtils.isEmpty(et_order_numble.getText()
								.toString().trim())) {
					int invert = Integer.parseInt(info.getP_invert());
					int order_num = Integer.parseInt(et_order_numble.getText()
							.toString().trim());
					if (order_num > invert) {
						// Caps the quantity at stock without a message, e.g. 120 with stock 80
						// becomes 80; this setText runs the watcher again, and that second run
						// keeps 80.
						et_order_numble.setText(invert + "");
					}
				}
				// 重量选择(无限制：库存大于等于100<选中1>...)
				if (TextUtils.isEmpty(et_order_numble.getText().toString()
						.trim())) {
					rb_weight_1.setChecked(true);
				} else if (TextUtils.isEmpty(info.getP_invert())
						|| Integer.parseInt(info.getP_invert()) >= 100) {
					// When stock is unknown or at least 100, a quantity of 0..49 checks the first
					// preset, 50..99 the second, and anything larger the third.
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
			// Closing removes the top back-stack entry of the activity's support fragment manager.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.btn_decrease:
			// Decrement stops at 0, and an empty field becomes "0".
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
			// An empty field becomes "1"; otherwise the value goes up by one and the watcher caps
			// it at stock.
			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				int num = Integer
						.parseInt(et_order_numble.getText().toString().trim());
				++num;
				et_order_numble.setText(num + "");
			}else{
				et_order_numble.setText("1");
			}
			break;
		case R.id.btn_buy:
			//运费
			Double p_express;
			// Missing shipping, or the string "null", counts as 0.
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
			//总价
			Double total_price=order_count*price;
			// A quantity or price of zero stops the purchase with a toast.
			if(total_price==0){
				Utils.toast(getActivity(), "总价格为0，购买失败！");
				return;
			}
			//传参：产品信息、单价、数量、总金额
			Intent intent=new Intent(getActivity(),Confirmation_order_Activity.class);
			intent.putExtra("info", info);
			intent.putExtra("price", price);
			intent.putExtra("num", order_count);
			// The total includes shipping, e.g. 2 × 10.0 + 5 = 25.0, and goes through
			// Utils.setPricePoint.
			intent.putExtra("total_price", Utils.setPricePoint(total_price+p_express));
			intent.addFlags(PRODUCT_DETAILS);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in_rightleft, R.anim.activity_out_rightleft);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int num;
		if (TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
			num = 0;
		} else {
			// An empty field counts as 0, so checking the 50 or 100 preset fills in 50 or 100.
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
