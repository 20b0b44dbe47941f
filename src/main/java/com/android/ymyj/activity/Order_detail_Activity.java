/*
 * Shows one order's details from the server and offers the action that fits the order's state:
 * paying, shipping, confirming receipt, cancelling or deleting. onResume reads the order id and
 * calls getData, which posts it to the order-info endpoint. initEntity splits the JSON reply into
 * order, product list, payment and pickup objects; these fill the views and, through setListener,
 * pick the buttons. Every click handler reads the parsed order in mapOrdfrom, so they depend on a
 * completed load. Server actions close the screen on a "true" reply, and after PayActivity returns
 * OK, payMethod reports the payment with up to three attempts.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.OrderDetailproductAdapter;
import com.android.ymyj.alipay.PayActivity;
import com.android.ymyj.entity.OrderTake;
import com.android.ymyj.entity.Orderlist;
import com.android.ymyj.entity.Orderpay;
import com.android.ymyj.entity.Orderpro;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Order_detail_Activity extends Activity {
    /**
     * Order id as a decimal string, set from the intent in onResume; it stays empty until then.
     */
    private String orderId = "";
    /**
     * Written in both onResume and getData; the value built in getData is the one used for the
     * request.
     */
    private String url = "";

    private TextView ord_detail_num;// 订单编号
    private TextView ord_detail_status; //订单状态
    private TextView ord_detail_ordtime;// 下单时间
    private TextView ord_detail_paysum; //付款金额
    private TextView ord_detail_freight; //运费
    private TextView ord_detail_ordmoney; //订单金额
    private TextView ord_detail_paynum; //支付单号
    private TextView ord_detail_paymoney; //支付金额
    private TextView ord_detail_paytime;  //支付时间
    private TextView ord_detail_proname; //商品名称
    private TextView ord_detail_proprice; //商品价格
    private TextView ord_detail_pronum; // 商品数量
    private TextView ord_detail_location; //取货地址
    private TextView ord_detail_remark;//  交易备注
    private ListView order_detail_product_list;
    private TextView tv_fahuo1;
    private TextView tv_fahuo2;

    private LinearLayout payrecordLayout;


    private TextView ord_detail_destroy; // 取消订单
    private Button ord_detail_but;  //  付款  or  发货  or  确认收货
    private Button ord_detail_but_againbuy;  // 再次购买

    private ImageView ord_detail_back;

    /**
     * Top-level JSON reply, keyed by section: mapTake, mapOrdfrom, mappropay and mapOrdpay.
     */
    private Map<String, Object> map;
    private List<Orderpro> list;
    /**
     * Parsed order; null if the reply had no mapOrdfrom. The click handlers read its id, number,
     * price and seller id.
     */
    private Orderlist mapOrdfrom;
    private OrderTake orderTake;

    private Orderpay orderpay;


    /**
     * Shared client for confirm, pay, cancel and delete requests; getData uses its own instance.
     */
    private HttpUtils http = new HttpUtils();

    /**
     * The shipping form's fields go in the map handed to sendPost, not in this string.
     */
    private String deliverUrl = Constants.SERVER+"/mallApp/weborder/deliver.htm?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        // Only the views are looked up here; the data load happens in onResume, so it runs on the
        // first start too.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 订单id通过intent的flags传入
        orderId = String.valueOf(getIntent().getFlags());
        url = Constants.SERVER+"/mallApp/weborder/ordinfo.htm?or_id=" + orderId;
        // Runs on every resume, so the order is fetched again and the views and listeners are set
        // again each time the screen comes back.
        getData();
    }

    // 通过网络接口取数据
    public void getData() {
        // Local client, separate from the shared field.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        url = Constants.SERVER+"/mallApp/weborder/ordinfo.htm?" + orderId;// 访问订单详情接口

        // The id is sent as the or_id query parameter of the POST.
        params.addQueryStringParameter("or_id", orderId);


        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {


                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // An empty body is treated like a failed request: the screen closes with
                        // the same error toast.
                        String json = response.result.toString();
                        if (Utils.isNotEmpty(json)) {
                            // 把json转化成map
                            map = JSON
                                    .parseObject(
                                            json,
                                            new TypeReference<Map<String, Object>>() {
                                            });

                            initEntity();
                        } else {
                            finish();
                            // The toast uses the application context, so it can still show after
                            // finish has been called.
                            Utils.toast(getApplicationContext(), "获取详细订单错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        finish();
                        Utils.toast(getApplicationContext(), "获取详细订单错误，请稍后再试");
                    }
                });

    }


    // 把map转化成需要的实体
    public void initEntity() {
        // Each section is turned back into JSON text by toString and parsed again into its entity;
        // an absent key leaves the placeholder text "null".
        String mapTakestr = "null";
        if (map.get("mapTake")!=null){
            mapTakestr = map.get("mapTake").toString();
        }


        String mapOrdfromstr = "null";
        if (map.get("mapOrdfrom")!=null){
            mapOrdfromstr = map.get("mapOrdfrom").toString();
        }


        String mappropaystr = "null";
        if (map.get("mappropay")!=null){
            mappropaystr = map.get("mappropay").toString();
        }


        String s = "null";
        if (map.get("mapOrdpay")!=null){
            s = map.get("mapOrdpay").toString();
        }


        // 转化成实体类
        if (Utils.isNotEmpty(mapOrdfromstr))
            mapOrdfrom = JSON.parseObject(mapOrdfromstr,
                    Orderlist.class);

        if (Utils.isNotEmpty(mappropaystr)) {
            // This section is a JSON array, giving one Orderpro per product row.
            list = JSON.parseArray(mappropaystr, Orderpro.class);
            list.size();
        }

        if (Utils.isNotEmpty(s))
            orderpay = JSON.parseObject(s, Orderpay.class);
        if (Utils.isNotEmpty(mapTakestr))
            orderTake = JSON.parseObject(
                    mapTakestr,
                    new TypeReference<OrderTake>() {
                    });


        setViewContenet(orderpay, list, mapOrdfrom, orderTake);// 填充数据


        // The order state is parsed as an int. With no order the flag is -1, which falls to the
        // default branch, so only the back button gets a listener. A state that isn't an integer
        // makes parseInt throw.
        setListener(mapOrdfrom != null ? Integer.parseInt(mapOrdfrom.getOr_state()) : -1);

        // The product rows are shown through the adapter's list, not through the single-product
        // text views found in initView.
        OrderDetailproductAdapter adapter = new OrderDetailproductAdapter(this, list);
        order_detail_product_list.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
        Utils.setListViewHeightBasedOnChildren(order_detail_product_list);
    }

    /**
     * Each section fills its views only when its entity is non-null; views for a missing section
     * keep their layout text. A missing payment hides the whole payment block.
     */
    public void setViewContenet(Orderpay orderpay, List<Orderpro> list, Orderlist mapOrdfrom, OrderTake orderTake) {
        if (mapOrdfrom != null) {
            // 订单详情显示
            ord_detail_num.setText(mapOrdfrom.getOr_num());
            ord_detail_status.setText(gettext_status(mapOrdfrom));
            ord_detail_ordtime.setText(mapOrdfrom.getOr_time());
            // The express company and tracking number overwrite their views only when non-empty.
            if (Utils.isNotEmpty(mapOrdfrom.getExpnum())) {
                tv_fahuo2.setText(mapOrdfrom.getExpnum());
            }
            if (Utils.isNotEmpty(mapOrdfrom.getExpress())) {
                tv_fahuo1.setText(mapOrdfrom.getExpress());
            }

            // Amounts are formatted by Utils.valueOfdouble; the paid-sum and order-amount views
            // both show or_price.
            ord_detail_freight.setText(Utils.valueOfdouble(mapOrdfrom.getOr_freight())); // 运费
            ord_detail_ordmoney.setText(Utils.valueOfdouble(mapOrdfrom.getOr_price())); // 订单金额
            ord_detail_paysum.setText(Utils.valueOfdouble(mapOrdfrom.getOr_price())); // 付款金额

        }
        if (orderTake != null) {
            // 提货详情
            ord_detail_location.setText(orderTake.getTk_haradd());
            ord_detail_remark.setText(orderTake.getTk_content());
        }

        if (orderpay != null) {
            // 支付详情
            ord_detail_paynum.setText(orderpay.getOp_num());
            ord_detail_paytime.setText(orderpay.getOp_time());
            ord_detail_paymoney.setText(orderpay.getOp_price());
        } else
            payrecordLayout.setVisibility(View.GONE);
    }

    /**
     * Maps the numeric order state to a label. Only state 1 depends on the viewer: if the
     * logged-in user's id equals the order's prluid, the seller is asked to ship, otherwise the
     * buyer is told to wait. Any other state, such as 3, keeps the default unknown-status text.
     */
    public String gettext_status(
            Orderlist mapOrdfrom) {
        String text_status = "未知状态";

        String urluid = BaseApplication.localUserInfo.getID();
        String prluid = mapOrdfrom.getPrluid();

        switch (Integer.parseInt(mapOrdfrom.getOr_state())) {
            case 0: // 待付款
                text_status = "待付款";
                break;

            case 1: // 待发货
                // This seller check matches the one in setListener, so the label and the ship
                // button agree.
                if (urluid.equals(prluid)) {
                    text_status = "请尽快发货";
                } else
                    text_status = "等待商家发货";

                break;
            case 2: // 待收货
                text_status = "待收货";
                break;
            case 4: // 交易成功
                text_status = "交易成功";
                break;
            case 99: // 交易关闭
                text_status = "交易关闭";
                break;
            default:
                break;
        }
        return text_status;

    }

    // 初始化布局
    public void initView() {
        // Views are looked up once in the order_detail layout; the later methods write to these
        // fields without checking them.
        tv_fahuo1 = (TextView) findViewById(R.id.fahuo1);
        tv_fahuo2 = (TextView) findViewById(R.id.fahuo2);
        // 订单详情显示
        ord_detail_num = (TextView) findViewById(R.id.ord_detail_num);
        ord_detail_status = (TextView) findViewById(R.id.ord_detail_status);
        ord_detail_ordtime = (TextView) findViewById(R.id.ord_detail_ordtime);
        ord_detail_paysum = (TextView) findViewById(R.id.ord_detail_paysum);
        ord_detail_freight = (TextView) findViewById(R.id.ord_detail_freight);
        ord_detail_ordmoney = (TextView) findViewById(R.id.ord_detail_ordmoney);

        // 支付详情显示
        ord_detail_paymoney = (TextView) findViewById(R.id.ord_detail_paymoney);
        ord_detail_paytime = (TextView) findViewById(R.id.ord_detail_paytime);

        // 商品显示
        ord_detail_proname = (TextView) findViewById(R.id.ord_detail_proname);
        ord_detail_proprice = (TextView) findViewById(R.id.ord_detail_proprice);
        ord_detail_pronum = (TextView) findViewById(R.id.ord_detail_pronum);

        // 提货点显示
        ord_detail_location = (TextView) findViewById(R.id.ord_detail_location);
        ord_detail_remark = (TextView) findViewById(R.id.ord_detail_remark);

        // 支付单号
        ord_detail_paynum = (TextView) findViewById(R.id.ord_detail_paynum);

        // 取消订单
        ord_detail_destroy = (TextView) findViewById(R.id.ord_detail_destroy);
        ord_detail_but = (Button) findViewById(R.id.ord_detail_but);

        ord_detail_back = (ImageView) findViewById(R.id.ord_detail_back);

        payrecordLayout = (LinearLayout) findViewById(R.id.payrecordLayout);

        order_detail_product_list = (ListView) findViewById(R.id.order_detail_product_list);


    }

    /**
     * Called with the order state, or -1 when there is no order. The back button is wired for
     * every state. State 0 gets pay and cancel and hides the payment block; state 1 gets a ship
     * button only for the seller; state 2 gets confirm-receipt; states 4 and 99 get delete. Other
     * values add nothing.
     */
    public void setListener(int flag) {
        ord_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closes with the left-right slide animation.
                overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);

            }
        });

        switch (flag) {
            case 0: // 待付款
                waitpayListener();
                payrecordLayout.setVisibility(View.GONE);
                break;
            case 1: // 待发货
                String urluid = BaseApplication.localUserInfo.getID();
                String prluid = mapOrdfrom.getPrluid();
                if (urluid.equals(prluid)) {
                    ord_detail_but.setVisibility(View.VISIBLE);

                    ord_detail_but.setText("发货");
                    ord_detail_but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDig();
                        }
                    });
                    // The cancel link is hidden for both seller and buyer once payment is made.
                    ord_detail_destroy.setVisibility(View.INVISIBLE);
                } else {
                    ord_detail_destroy.setVisibility(View.INVISIBLE);
                    ord_detail_but.setVisibility(View.INVISIBLE);
                }
                break;
            case 2: // 待收货

                waitgetListener();
                break;
            case 4: // 交易成功
                ord_detail_but.setVisibility(View.INVISIBLE);
                // Both closed states reuse the same delete listener from delorderListener.
                ord_detail_destroy.setText("删除订单");
                ord_detail_destroy.setOnClickListener(delorderListener());
                break;
            case 99: // 交易关闭
                ord_detail_but.setVisibility(View.INVISIBLE);
                ord_detail_destroy.setText("删除订单");
                ord_detail_destroy.setOnClickListener(delorderListener());
                break;
            default:
                break;
        }
    }

    /**
     * Shipping dialog: an inflated form with courier and tracking-number fields. Outside touches
     * don't close it, so it ends only through its own buttons or the finish after a successful
     * send.
     */
    public void showDig() {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.order_show_diglog, null);


        final EditText edit_singe = (EditText) itemView.findViewById(R.id.edit_express);
        final EditText edit_sum = (EditText) itemView.findViewById(R.id.edit_number);

        TextView cancle = (TextView) itemView.findViewById(R.id.tv_alert_dialog_cancle);
        TextView ensure = (TextView) itemView.findViewById(R.id.tv_alert_dialog_ensure);

        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = bd.create();
        alertDialog.setCanceledOnTouchOutside(false);

        // This view is replaced by the setContentView call below, once the dialog is shown.
        alertDialog.setView(LayoutInflater.from(this)
                .inflate(R.layout.release_evaluation, null));
        alertDialog.show();
        alertDialog.getWindow().setContentView(itemView);    //注意要在dialog.show()的后面
        // Width is five sixths of the screen, such as 1080 px giving 900 px; height wraps the
        // form.
        alertDialog.getWindow().setLayout(Utils.getScreenWidth(this) * 5 / 6, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);    //注意要在dialog.show()的后面


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the form before dismissing.
                Utils.showHideKeyBorad(itemView, false);
                alertDialog.dismiss();
            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String singe = edit_singe.getText().toString();
                String sum = edit_sum.getText().toString();

                // Both fields must be non-empty; otherwise a toast appears and the dialog stays
                // open for correction.
                if (Utils.isNotEmpty(singe) && Utils.isNotEmpty(sum)) {
                    Map<String, String> mp = new HashMap<String, String>();
                    // The keys match the order's express and expnum fields, which the detail view
                    // shows in tv_fahuo1 and tv_fahuo2.
                    mp.put("or_id", mapOrdfrom.getOr_id());
                    mp.put("express", singe);
                    mp.put("expnum", sum);

                    AsynHttpUtils.getInstance().sendPost(deliverUrl, mp, new AsynHttpUtils.ResultCallBack() {
                        @Override
                        public void onSuccess(String info) {
                            // The reply text isn't checked; any success callback counts as shipped
                            // and closes the dialog and the screen.
                            Utils.toast(Order_detail_Activity.this, "发货成功");
                            alertDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            Utils.toast(Order_detail_Activity.this, "服务器连接中断，错误码：" + errorCode);
                        }
                    });

                } else {
                    Utils.toast(Order_detail_Activity.this, "输入框不能为空！");
                }

            }
        });
    }

    /**
     * State 2: a warning dialog asks the buyer to confirm only after the goods arrive. On confirm,
     * or_id is posted to the upconfirm endpoint.
     */
    public void waitgetListener() {
        ord_detail_destroy.setVisibility(View.INVISIBLE);
        ord_detail_but.setText("确认收货");
        ord_detail_but.setVisibility(View.VISIBLE);
        ord_detail_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialog(Order_detail_Activity.this, "确认收货：",
                        "请您收到货后再点击“确认”，否则可能钱货两空！ ",
                        new Utils.ShowDialogInterface() {
                            @Override
                            public void setEnsureButton() {
                                RequestParams params = new RequestParams();
                                params.addQueryStringParameter("or_id",
                                        mapOrdfrom.getOr_id());
                                String url = Constants.SERVER+"/mallApp/weborder/upconfirm.htm?";
                                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException error, String code) {
                                        Utils.toast(Order_detail_Activity.this, "服务器连接失败，请稍候再试");
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> info) {
                                        // Only the exact body "true" counts as success; anything
                                        // else leaves the screen open so the user can press again.
                                        if (info.result.equals("true")) {
                                            Utils.toast(Order_detail_Activity.this, "确认收货成功");
                                            finish();
                                        } else
                                            Utils.toast(Order_detail_Activity.this, "发生错误啦，在点一次试试！");
                                    }
                                });

                            }

                            @Override
                            public void setCancleButton() {

                            }
                        });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode. RESULT_OK finishes the screen and reports
        // the payment; other results do nothing.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                // The report still runs after finish; its toasts use the application context.
                payMethod();
                break;

            default:
                break;
        }
    }

    /**
     * Counts server notifications for this activity instance; it is never reset, so the attempt
     * limit covers the instance's whole lifetime.
     */
    private int payTries = 1; // 第几次通知服务器

    // 支付完成后通知服务器，失败时重试
    public void payMethod() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("or_id",
                mapOrdfrom.getOr_id());

        String url = Constants.SERVER+"/mallApp/weborder/upOrdpay.htm?";
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String code) {
                Utils.toast(getApplicationContext(), "提交服务器有异常，请稍等...！");
                retryPay();
            }

            @Override
            public void onSuccess(ResponseInfo<String> content) {
                if (content.result.equals("true")) {
                    Utils.toast(getApplicationContext(), "支付成功");
                    finish();
                } else {
                    // The retry is scheduled before the toast shows; after the third attempt
                    // retryPay does nothing more.
                    retryPay();
                    Utils.toast(getApplicationContext(), "支付成功，但与服务器交互有异常，请稍等...！");
                }
            }
        });

    }

    // 隔 3 秒再通知一次，最多通知 3 次
    private void retryPay() {
        // Trace: payTries 1 passes and becomes 2, 2 passes and becomes 3, 3 fails. That gives two
        // delayed retries, so at most three requests in total.
        if (payTries++ < 3) new Handler().postDelayed(this::payMethod, 3000);
    }


    /**
     * State 0: the pay button opens PayActivity with request code 0, and onActivityResult handles
     * its result. The cancel link confirms, then calls the cancel endpoint.
     */
    public void waitpayListener() {
        ord_detail_but.setText("立即付款");
        ord_detail_but.setVisibility(View.VISIBLE);

        ord_detail_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Order_detail_Activity.this, PayActivity.class);
                // The body text is a fixed label followed by the order number; the price is the
                // order's or_price string.
                intent.putExtra("body", "测试商品" + " " + "订单编号：" + mapOrdfrom.getOr_num());
                intent.putExtra("price", mapOrdfrom.getOr_price());
                startActivityForResult(intent, 0);
            }
        });
        ord_detail_destroy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.showDialog(Order_detail_Activity.this, "取消订单：",
                        "您确认要删除订单吗？删除订单后，不能恢复。", new Utils.ShowDialogInterface() {

                            @Override
                            public void setEnsureButton() {
                                // This is a GET with the id placed straight into the URL, unlike
                                // the POST requests that add it as a parameter.
                                String delurl = Constants.SERVER+"/mallApp/weborder/canOrder.htm?or_id=" + mapOrdfrom.getOr_id();
                                http.send(HttpRequest.HttpMethod.GET,
                                        delurl,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onFailure(HttpException error, String code) {
                                                Utils.toast(Order_detail_Activity.this, "服务器连接失败，稍后再试");
                                            }

                                            @Override
                                            public void onSuccess(ResponseInfo<String> content) {

                                                // Only the exact body "true" closes the screen;
                                                // other replies show an error toast and keep the
                                                // link active.
                                                if (content.result.equals("true")) {
                                                    Utils.toast(Order_detail_Activity.this, "取消订单成功");
                                                    finish();
                                                } else {
                                                    Utils.toast(Order_detail_Activity.this, "发生错误啦，想取消我请用力点击按钮！");
                                                }
                                            }
                                        });

                            }

                            @Override
                            public void setCancleButton() {

                            }
                        });
            }
        });
    }

    /**
     * Returns a new listener on each call. After confirmation it calls the delOrder endpoint by
     * GET with or_id in the URL, and closes the screen only when the reply is "true".
     */
    public View.OnClickListener delorderListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.showDialog(Order_detail_Activity.this, "删除订单：",
                        "您确认要删除订单吗？删除订单后，不能恢复。", new Utils.ShowDialogInterface() {

                            @Override
                            public void setEnsureButton() {
                                String delurl = Constants.SERVER+"/mallApp/weborder/delOrder.htm?or_id=" + mapOrdfrom.getOr_id();
                                http.send(HttpRequest.HttpMethod.GET,
                                        delurl,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onFailure(HttpException error, String code) {
                                                Utils.toast(Order_detail_Activity.this, "服务器连接失败，稍后再试");
                                            }

                                            @Override
                                            public void onSuccess(ResponseInfo<String> content) {

                                                if (content.result.equals("true")) {
                                                    Utils.toast(Order_detail_Activity.this, "删除订单成功");
                                                    finish();
                                                } else {
                                                    Utils.toast(Order_detail_Activity.this, "发生错误啦，想删我请用力点击按钮！");
                                                }
                                            }
                                        });

                            }

                            @Override
                            public void setCancleButton() {

                            }
                        });
            }
        };
    }
}
