/*
 * Shows the purchase panel of a product detail screen. It reads the product from the host
 * activity's "info" extra and the user type from BaseApplication, then shows the image, name,
 * price and stock. The user picks a quantity by typing, by plus and minus buttons, or by three
 * quantity tiers. The text watcher and the tier radio buttons keep each other in step: a typed
 * quantity is capped at stock and selects a tier, and checking a tier moves the quantity into its
 * range and, for user type "4", switches the unit price. Buy passes the product, unit price,
 * quantity and total with shipping to the order confirmation screen.
 */
package com.android.ymyj.activity;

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
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.ProductAndFactoryInfo;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

/**
 * 产品详情页面的商家代理fragment类
 */
public class Fragment_factory_or_shop_business extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * The host activity must implement this; onAttach casts to it, and the close button calls
	 * showLayout after popping this fragment.
	 */
	public interface ShowLinear {
		void showLayout();
	}

	private ImageView iv_logo, iv_close;
	private TextView tv_name, tv_price, tv_invert;
	private RadioButton rb_weight_1, rb_weight_2, rb_weight_3;
	private Button btn_decrease, btn_increase, btn_buy;
	private EditText et_order_numble;

	private ProductAndFactoryInfo info;

	private ShowLinear listener;
	/**
	 * Unit price used for the total. It comes from the discount, the list price or a tier price,
	 * depending on user type and the selected tier, and is 0.0 when the product has no price.
	 */
	private double price;
	private String type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root_fragment = inflater.inflate(
				R.layout.factory_or_shop_product_details_fragment, container,
				false);
		return root_fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ShowLinear.
		listener = (ShowLinear) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		info = (ProductAndFactoryInfo) getActivity().getIntent()
				.getSerializableExtra("info");
		type = BaseApplication.localUserInfo.getType();
		
		// Views are found through the activity rather than the inflated root, so this lookup has
		// to wait until onActivityCreated, when the activity's view hierarchy holds the fragment's
		// layout.
		iv_logo = (ImageView) getActivity().findViewById(R.id.iv_logo);
		iv_close = (ImageView) getActivity().findViewById(R.id.iv_close);
		tv_name = (TextView) getActivity().findViewById(R.id.tv_name);
		tv_price = (TextView) getActivity().findViewById(R.id.tv_price);
		tv_invert = (TextView) getActivity().findViewById(R.id.tv_invert);
		rb_weight_1 = (RadioButton) getActivity().findViewById(
				R.id.rb_weight_1);
		rb_weight_2 = (RadioButton) getActivity().findViewById(
				R.id.rb_weight_2);
		rb_weight_3 = (RadioButton) getActivity().findViewById(
				R.id.rb_weight_3);

		btn_decrease = (Button) getActivity().findViewById(R.id.btn_decrease);
		btn_increase = (Button) getActivity().findViewById(R.id.btn_increase);
		btn_buy = (Button) getActivity().findViewById(R.id.btn_buy);

		et_order_numble = (EditText) getActivity().findViewById(
				R.id.et_order_numble);

		// 给控件添加监听器
		iv_close.setOnClickListener(this);
		btn_decrease.setOnClickListener(this);
		btn_increase.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		rb_weight_1.setOnCheckedChangeListener(this);		
		rb_weight_2.setOnCheckedChangeListener(this);		
		rb_weight_3.setOnCheckedChangeListener(this);

		// Only the first image name is used, appended to the server's product image path.
		if (info.getImages().length == 0) {
			AsynExcuteFactory.getImageInstance().asynLoder("", iv_logo);
		}else {
			AsynExcuteFactory.getImageInstance().asynLoder(Constants.SERVER+"/appimg/product/" + info.getImages()[0], iv_logo);			
		}
		
		if (!TextUtils.isEmpty(info.getP_name())) {
			tv_name.setText(info.getP_name());
		}

		//设置真正的价格
		if (!TextUtils.isEmpty(info.getP_discount())) {
			// With a discount present, type "4" users get the tier-one price barprice1 instead of
			// the discount. Without a discount the list price applies; with neither, price stays
			// 0.0 and the quantity controls are locked at 0.
			if (!"4".equals(type)) {
				price = Double.parseDouble(info.getP_discount());
				tv_price.setText("￥" + price);
			}else {
				price = Double.parseDouble(info.getBarprice1());
				tv_price.setText("￥" + info.getBarprice1());
			}
		}else if (!TextUtils.isEmpty(info.getP_price())) {
			price = Double.parseDouble(info.getP_price());
			tv_price.setText("￥" + price);
		} else {
			price = 0.0;
			et_order_numble.setText("0");
			et_order_numble.setEnabled(false);
			rb_weight_1.setChecked(false);
			rb_weight_1.setClickable(false);
			rb_weight_2.setClickable(false);
			rb_weight_3.setClickable(false);
			btn_decrease.setClickable(false);
			btn_increase.setClickable(false);
		}

		if (!TextUtils.isEmpty(info.getP_invert()))// 判断真正库存来设置可选的按钮
		{
			tv_invert.setText(info.getP_invert());

			// Stock decides which tiers can be chosen: "0" locks everything, 1 to 49 leaves only
			// the first tier, 50 to 99 the first two, and 100 or more all three. A stock string
			// that is not a number makes parseInt throw.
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

		if (!TextUtils.isEmpty(info.getP_type())) {
			// 添加单位
			rb_weight_1.setText(info.getBarcon1() + info.getP_type());
			rb_weight_2.setText(info.getBarcon2() + info.getP_type());
			rb_weight_3.setText(info.getBarcon3() + info.getP_type());
		}
		
		et_order_numble.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the cursor at the end of the text after every change, including the
				// rewrites made below.
				int length = et_order_numble.getText().toString().trim().length();
				et_order_numble.setSelection(length);
				
				// 判断真正库存，如果输入的值大于真正的库存，则默认为库存值
				if (!TextUtils.isEmpty(info.getP_invert()) && !TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
					int invert = Integer.parseInt(info.getP_invert());
					int order_num = Integer.parseInt(et_order_numble.getText().toString().trim());
					if (order_num > invert) {
						et_order_numble.setText(invert + "");
					}
				}
						
				// An empty field checks the first tier; onCheckedChanged then reads the quantity
				// as 0 and leaves the field empty.
				if (TextUtils.isEmpty(et_order_numble.getText().toString()
						.trim())) {
					// 判断如果输入框是空的话就让radioButton选择第一个选项
					rb_weight_1.setChecked(true);
				} else {					
					//当商品真正库存没数据或者大于等于100时
					if (TextUtils.isEmpty(info.getP_invert()) || Integer.parseInt(info.getP_invert()) >= 100 ) {
						
						int num = Integer.parseInt(et_order_numble.getText().toString().trim());
						if (num >= 0 && num <= 49) {
							rb_weight_1.setChecked(true);
						} else if (num >= 50 && num <= 99) {
							rb_weight_2.setChecked(true);
						} else{
							rb_weight_3.setChecked(true);
						}
					
						//如果仓库真正库存是大于49，小于99的话，输入值大于49就不能被默认为第二个
						if (!TextUtils.isEmpty(info.getP_invert()) && Integer.parseInt(info.getP_invert()) >= 50 &&
								Integer.parseInt(info.getP_invert()) <=99) {
							int num1 = Integer.parseInt(et_order_numble.getText().toString().trim());
							if (num1 >= 0 && num1 <= 49) {
								rb_weight_1.setChecked(true);
							} else if(num1 >= 50 && num1 <= 99){
								rb_weight_2.setChecked(true);
							} 
						 }
					}
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			// Pops this fragment off the back stack and then tells the host to show its detail
			// layout again.
			getActivity().getSupportFragmentManager().popBackStack();
			// 详情界面的线性控件需要展示出来
			listener.showLayout();
			break;
		case R.id.btn_decrease:
			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				int num1 = Integer.parseInt(et_order_numble.getText()
						.toString().trim());
				// The decrement stops at 0: from "0" the field is briefly set to -1 and then
				// overwritten with "0". An empty field also becomes "0".
				num1 -= 1;
				et_order_numble.setText(num1 + "");
				if (num1 <= 0) {
					et_order_numble.setText("0");
				}
			}else {
				et_order_numble.setText("0");
			}
			break;
		case R.id.btn_increase:

			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				int num2 = Integer.parseInt(et_order_numble.getText()
						.toString().trim());
				// There is no upper limit here, but the text watcher caps the new value at stock.
				num2 += 1;
				et_order_numble.setText(num2 + "");
			}else {
				et_order_numble.setText("1");
			}
			break;
		case R.id.btn_buy:
			Double express;

			// Shipping counts as 0 when the field is empty or holds the text "null".
			if (!TextUtils.isEmpty(info.getP_express())
					&& !"null".equals(info.getP_express())) {
				express = Double.parseDouble(info.getP_express());
			} else {
				express = 0.0;
			}

			// 真正的总价格
			int num = 0;
			if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
				num = Integer.parseInt(et_order_numble.getText().toString()
						.trim());
			}

			// For example, 3 items at 12.5 give 37.5. A zero total, from no quantity or a zero
			// price, stops here with a toast and no navigation.
			Double total_price = num * price;
			
			if (total_price == 0) {
				Utils.toast(getActivity(), "总价格为0，购买失败！");
				return;
			}

			Intent intent = new Intent(getActivity(),
					Confirmation_order_Activity.class);
			intent.putExtra("info", info);
			intent.putExtra("price", price);
			// Unit price and quantity are passed as they are, while shipping is added only into
			// total_price: 37.5 plus 10 shipping sends 47.5 through Utils.setPricePoint.
			intent.putExtra("num", num);

			// 订单+运费 得到总价
			intent.putExtra(
					"total_price",
					Utils.setPricePoint(total_price + express));

			intent.addFlags(2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in_rightleft,R.anim.activity_out_rightleft);

			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// The current quantity is read first, with empty counting as 0, so each tier can decide
		// whether the field must move into its range.
		int num = 0;
		
		if (TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
			num = 0;
		}else {
			num = Integer.parseInt(et_order_numble.getText().toString().trim());
		}
		
		switch (buttonView.getId()) {
		
		case R.id.rb_weight_1:
			// Uncheck events are ignored; only the newly checked tier acts.
			if (isChecked) {
				// Tier one resets the quantity to 1 when it is 50 or more. Only type "4" users get
				// a tier price; others keep the price set in onActivityCreated.
				if (num >= 50) {
					et_order_numble.setText("1");				
				}

				if ("4".equals(type)) {
					price = Double.parseDouble(info.getBarprice1());
					tv_price.setText("￥" + info.getBarprice1());					
				}
			}
			break;
			
		case R.id.rb_weight_2:
			
			if (isChecked) {
				// Tier two moves any quantity outside 50 to 99 to 50, so both 10 and 150 become
				// 50. That setText fires the text watcher, which may then cap it at stock.
				if (num >= 100 || num <= 49) {
					et_order_numble.setText("50");
				}
					
					if ("4".equals(type)) {
						price = Double.parseDouble(info.getBarprice2());
						tv_price.setText("￥" + info.getBarprice2());						
					}
			}
			break;
			
		case R.id.rb_weight_3:
			if (isChecked) {
				// Tier three raises any quantity of 99 or less to 100, and the text watcher may
				// again cap that at stock.
				if (num <= 99) {
					et_order_numble.setText("100");
				}
				
				if ("4".equals(type)) {
					price = Double.parseDouble(info.getBarprice3());
					tv_price.setText("￥" + info.getBarprice3());					
				}
			}
			break;
		}
	}
}
