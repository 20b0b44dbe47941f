/*
 * Shows a bottom popup for buying one product. It fills in the name, image, stock and up to three
 * quantity tiers from a ProductAndFactoryInfo. It keeps a unit price in step with the typed
 * quantity or the checked tier, and on buy it opens Confirmation_order_Activity with the order
 * figures. bottomAlert must be called first: it inflates the layout, has registerPopupwindowId
 * bind and fill the views, then shows the window and dims the host Activity. The quantity field is
 * the hub: the plus and minus buttons, the tier radios and getCount all write to it, and its
 * TextWatcher clamps it to stock and picks the price, with price and flag shared between these
 * handlers.
 */
package com.android.ymyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
 * Acts as its own click and checked-change listener, so one instance serves all the popup's
 * buttons and tier radios and switches on view id. The Context given must be an Activity, since it
 * is cast to one throughout.
 */
public class Fragment_factory_or_business implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Created by bottomAlert; onClick dismisses it, so the close and buy buttons rely on
     * bottomAlert having run.
     */
    PopupWindow window;
    Context context;
    Resources res;
    EditText et_order_numble;
    Button btn_decrease, btn_increase, btn_buy;
    TextView tv_price, tv_name;
    RadioButton rb_weight_1, rb_weight_2, rb_weight_3;
    ImageView iv_logo, iv_close;
    String tag;
    /**
     * Product whose tiers drive the popup: barcon1 to barcon3 hold a tier quantity as "n" or
     * "low-high", barprice1 to barprice3 the matching unit price, and p_invert the stock as a
     * decimal string.
     */
    ProductAndFactoryInfo info;
    /**
     * False between a getCount write and the watcher's next call on nonempty text, so a quantity
     * written by getCount does not re-pick the tier price; the watcher sets it back to true.
     */
    boolean flag = true;
    TextView tv_invert;
    private final static int PRODUCT_DETAILS = 2;

    /**
     * Only stores its arguments; no view exists until bottomAlert runs.
     */
    public Fragment_factory_or_business(Context context, ProductAndFactoryInfo info) {
        this.context = context;
        this.info = info;
    }

    @SuppressWarnings("deprecation")
    public void bottomAlert() {
        // Inflated without a parent; the views are bound and filled before the window is built, so
        // the popup opens already populated.
        View myAlert = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.factory_or_shop_product_details_fragment, null);
        registerPopupwindowId(myAlert);
        window = new PopupWindow(myAlert, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例
        window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setFocusable(true);// 使其聚集
        // Black at alpha 0xB0 out of 0xFF, drawn behind the popup content.
        ColorDrawable dw = new ColorDrawable(Color.argb(0xB0, 0x00, 0x00, 0x00));
        res = context.getResources();
        window.setBackgroundDrawable(dw);// 半透明背景
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The anchor view lends its window token; Gravity.BOTTOM with zero offsets pins the popup
        // to the bottom edge of the screen.
        window.showAtLocation((View) ((Activity) context).findViewById(R.id.tv_order_now),
                Gravity.BOTTOM, 0, 0);// 对话框显示位置
        // Dims the Activity to half opacity while open; onDismiss restores it on every dismiss
        // path, including close, buy and outside touches.
        backgroundAlpha(0.5f);
        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Changes the alpha of the whole host window, from 0 transparent to 1 opaque. FLAG_DIM_BEHIND
     * is added on each call and not cleared here, so it remains after alpha returns to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Binds the popup's views, hooks this object up as their listener and fills them from info.
     * The TextWatcher is attached last, so the setText calls above it, including getCount's, fire
     * no watcher.
     */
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
        // An exception while building or starting the image load, such as from a null or empty
        // image array, is caught and ignored, leaving the logo as laid out.
        try {
            AsynExcuteFactory.getImageInstance().asynLoder(
                    Constants.SERVER+"/appimg/product/"
                            + info.getImages()[0], iv_logo);
        } catch (Exception e) {
        }
        tv_name.setText(info.getP_name());
        // With a tier-1 price the popup starts at tier 1: that price is shown and the quantity is
        // set to the tier's start, e.g. barcon1 "10-49" gives 10. Because the watcher is not
        // attached yet, flag stays false until its first call.
        if (!TextUtils.isEmpty(info.getBarprice1())) {
            price = Double.parseDouble(info.getBarprice1());
            tv_price.setText("￥" + price);
            getCount(info.getBarcon1());
        } else {
            price = 0.00;
            et_order_numble.setText("0");
            et_order_numble.setEnabled(false);
            rb_weight_1.setChecked(false);
            rb_weight_1.setClickable(false);
            rb_weight_2.setClickable(false);
            rb_weight_3.setClickable(false);
            btn_decrease.setClickable(false);
            btn_increase.setClickable(false);

        }
        if (!TextUtils.isEmpty(info.getP_invert())) {
            tv_invert.setText(info.getP_invert());

            // A stock of exactly "0" locks the same controls even when a price exists.
            if ("0".equals(info.getP_invert())) {
                et_order_numble.setText("0");
                et_order_numble.setEnabled(false);
                rb_weight_1.setChecked(false);
                rb_weight_1.setClickable(false);
                rb_weight_2.setClickable(false);
                rb_weight_3.setClickable(false);
                btn_decrease.setClickable(false);
                btn_increase.setClickable(false);

            }

        }
        // Each label is the tier quantity with p_type appended.
        rb_weight_1.setText(info.getBarcon1() + info.getP_type());
        // A tier radio is hidden only when both its quantity and its price are empty by
        // Utils.isNotEmpty.
        if (!Utils.isNotEmpty(info.getBarcon2()) && !Utils.isNotEmpty(info.getBarprice2())) {
            rb_weight_2.setVisibility(View.GONE);
        } else {
            rb_weight_2.setText(info.getBarcon2() + info.getP_type());
        }
        if (!Utils.isNotEmpty(info.getBarcon3()) && !Utils.isNotEmpty(info.getBarprice3())) {
            rb_weight_3.setVisibility(View.GONE);
        } else {
            rb_weight_3.setText(info.getBarcon3() + info.getP_type());
        }
        if (!Utils.isNotEmpty(info.getBarcon3()) && !Utils.isNotEmpty(info.getBarcon2())) {
            rb_weight_2.setText(info.getBarcon3() + info.getP_type());
        }
        et_order_numble.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the cursor at the end of the text after each change, including the
                // watcher's own rewrites.
                int length = et_order_numble.getText().toString().trim().length();
                et_order_numble.setSelection(length);
                // Clamping calls setText from inside the watcher, which runs this method again for
                // the new text before the outer call goes on; the rest of the outer call then
                // reads the clamped value. Example: with stock 30, a typed 45 becomes 30 and a
                // toast says the input exceeded stock and was set to it.
                if (!TextUtils.isEmpty(info.getP_invert()) &&
                        !TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
                    int invert = Integer.parseInt(info.getP_invert());
                    int order_num = Integer.parseInt(et_order_numble.getText().toString().trim());
                    if (order_num > invert) {
                        et_order_numble.setText(invert + "");
                        Utils.toastLongTime(context, "输入的数量超过库存数量\r\n系统强制设为库存数量");
                    }
                }
                // An emptied field falls back to the tier-1 price but leaves flag as it was.
                if (TextUtils.isEmpty(et_order_numble.getText().toString().trim
                        ())) {
                    tv_price.setText("￥" + info.getBarprice1());
                    price = Double.parseDouble(info.getBarprice1());
                } else {

                    // flag is false while getCount() sets the quantity itself
                    if (flag && Utils.isNotEmpty(info.getBarcon1()) && Utils.isNotEmpty(info.getBarcon2())
                            && Utils.isNotEmpty(info.getBarcon3())) {
                        // Tier bounds come from tempResult; only the first element, the lower
                        // bound or single value, is compared below.
                        int[] one = tempResult(info.getBarcon1());
                        int[] two = tempResult(info.getBarcon2());
                        int[] three = tempResult(info.getBarcon3());
                        int num = Integer.parseInt(et_order_numble.getText()
                                .toString().trim());
                        // When tier 3 is a range, each tier starts at its lower bound. With
                        // "1-49", "50-99" and "100-200", 1 to 49 get price 1, 50 to 99 price 2,
                        // and larger ones price 3.
                        if (three.length == 2) {

                            // The price changes only when tier 3 starts within stock.
                            // Otherwise the last price stays.
                            if (TextUtils.isEmpty(info.getP_invert())
                                    || three[0] <= Integer.parseInt(info.getP_invert())) {
                                // Zero or negative quantities show and use a price of 0, which
                                // blocks buying.
                                if (num < 1) {
                                    tv_price.setText("￥0.0");
                                    price = 0.00;
                                } else {
                                    // Example with lower bounds 1, 50 and 100: 75 passes 75 >= 50
                                    // and 75 < 100, so price 2 applies, while 100 and above fall
                                    // to the last branch and get price 3.
                                    if (num >= one[0] && num < two[0]) {
                                        tv_price
                                                .setText("￥"
                                                        + info.getBarprice1());
                                        price = Double.parseDouble(info.getBarprice1());
                                    } else if (num >= two[0] && num < three[0]) {
                                        tv_price
                                                .setText("￥"
                                                        + info.getBarprice2());
                                        price = Double.parseDouble(info.getBarprice2());
                                    } else {
                                        tv_price
                                                .setText("￥"
                                                        + info.getBarprice3());
                                        price = Double.parseDouble(info.getBarprice3());
                                    }
                                }
                            }
                        } else {
                            // Same comparison for a single-value tier 3 such as "100", whose value
                            // serves as its lower bound.
                            if (TextUtils.isEmpty(info.getP_invert())
                                    || three[0] <= Integer.parseInt(info.getP_invert())) {
                                if (num < 1) {
                                    tv_price.setText("￥0.0");
                                    price = 0.00;
                                } else {
                                    if (num >= one[0] && num < two[0]) {
                                        tv_price
                                                .setText("￥"
                                                        + info.getBarprice1());
                                        price = Double.parseDouble(info.getBarprice1());
                                    } else if (num >= two[0] && num < three[0]) {
                                        tv_price
                                                .setText("￥"
                                                        + info.getBarprice2());
                                        price = Double.parseDouble(info.getBarprice2());
                                    } else {

                                        tv_price
                                                .setText("￥"
                                                        + info.getBarprice3());
                                        price = Double.parseDouble(info.getBarprice3());
                                    }
                                }
                            }
                        }


                    }
                    // Re-arms tier pricing once a getCount write has passed through.
                    flag = true;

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


    /**
     * Unit price of the current tier, multiplied by the quantity when buying.
     */
    double price;

    /**
     * Writes a tier's starting quantity to the field: the part before "-" for a range, else the
     * whole string, so "50-99" gives 50 and "100" gives 100. Clearing flag first makes the watcher
     * keep the price the caller set.
     */
    public void getCount(String count) {
        flag = false;
        if (count.contains("-")) {
            String[] temp = count.split("-");
            et_order_numble.setText(temp[0]);
        } else {
            et_order_numble.setText(count);
        }
    }

    /**
     * Parses a tier quantity into one or two ints: "50-99" gives [50, 99] and "100" gives [100].
     * Non-numeric parts throw NumberFormatException.
     */
    public int[] tempResult(String count) {
        int[] tepInt;
        if (count.contains("-")) {
            String[] temp = count.split("-");
            tepInt = new int[temp.length];
            tepInt[0] = Integer.parseInt(temp[0]);
            tepInt[1] = Integer.parseInt(temp[1]);
        } else {
            tepInt = new int[1];
            tepInt[0] = Integer.parseInt(count);
        }
        return tepInt;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim()))
            Integer.parseInt(et_order_numble.getText().toString().trim());

        // Only a newly checked radio acts; the uncheck event of the previous radio arrives with
        // isChecked false and does nothing.
        switch (buttonView.getId()) {
            case R.id.rb_weight_1:
                if (isChecked) {
                    // Choosing a tier sets its price directly and jumps the quantity to the tier's
                    // start, e.g. barcon2 "50-99" gives quantity 50 at barprice2; the flag cleared
                    // by getCount keeps the watcher from repricing.
                    tv_price.setText("￥" + info.getBarprice1());
                    price = Double.parseDouble(info.getBarprice1());
                    getCount(info.getBarcon1());
                }

                break;
            case R.id.rb_weight_2:
                if (isChecked) {
                    tv_price.setText("￥" + info.getBarprice2());
                    price = Double.parseDouble(info.getBarprice2());
                    getCount(info.getBarcon2());
                }

                break;
            case R.id.rb_weight_3:
                if (isChecked) {
                    tv_price.setText("￥" + info.getBarprice3());
                    price = Double.parseDouble(info.getBarprice3());
                    getCount(info.getBarcon3());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Dismissal triggers the listener set in bottomAlert, restoring full opacity.
                window.dismiss();
                break;
            case R.id.btn_decrease:
                if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {

                    // Each setText fires the watcher, which reprices. A result of 0 or less is
                    // rewritten to "0", so pressing minus at 1 gives 0, which is priced at 0.
                    int num = Integer.parseInt(et_order_numble.getText().toString().trim());
                    num--;
                    et_order_numble.setText(num + "");
                    if (num <= 0) {
                        et_order_numble.setText("0");
                    }
                } else {
                    et_order_numble.setText("0");
                }
                break;
            case R.id.btn_increase:

                if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {

                    // No upper limit here; the watcher clamps the result to stock.
                    int num = Integer.parseInt(et_order_numble.getText().toString().trim()) + 1;
                    et_order_numble.setText(num + "");
                } else {
                    et_order_numble.setText("1");
                }
                break;
            case R.id.btn_buy: {//跳转到商品订单页面，进行立即购买
                double express;
                int num;
                double total_price;
                // The shipping fee is 0 when empty or the literal text "null"; any other
                // non-numeric value throws.
                if (!TextUtils.isEmpty(info.getP_express()) && !"null".equals(info.getP_express())) {
                    express = Double.parseDouble(info.getP_express());
                } else {
                    express = 0.00;
                }

                if (!TextUtils.isEmpty(et_order_numble.getText().toString().trim())) {
                    num = Integer.parseInt(et_order_numble.getText().toString().trim());
                } else {
                    num = 0;
                }
                // Example: 3 units at 12.5 with a fee of 8 give total_price 37.5 here, and 45.5 is
                // passed to setPricePoint.
                total_price = num * price;

                // A total of exactly zero, from price or quantity 0, stops the purchase with a
                // toast and leaves the popup open.
                if (total_price == 0.00) {
                    Utils.toast(context, "总价格为0，购买失败！");
                } else {
                    window.dismiss();
                    Intent intent = new Intent(context,
                            Confirmation_order_Activity.class);
                    // info travels as a Serializable or Parcelable extra. price is the unit price
                    // and num the quantity, while only total_price includes the fee.
                    intent.putExtra("info", info);
                    intent.putExtra("price", price);
                    intent.putExtra("num", num);
                    intent.putExtra("total_price", Utils
                            .setPricePoint(total_price + express));
                    intent.addFlags(2);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.activity_in_rightleft,
                            R.anim.activity_out_rightleft);
                }
                break;
            }
            default:
                break;
        }
    }

}
