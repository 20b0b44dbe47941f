/*
 * Lets the user buy purchase-offer counts. initData loads the price tiers into the list, and
 * tapping a row copies its price and count into the screen. Tapping settle first queries the
 * user's remaining count (surplus), then confirms in a dialog and starts PayActivity for a result.
 * On RESULT_OK, requestPaySuccess posts either an update or an insert of the count on a worker
 * thread, and the handler toasts the server's verdict.
 */
package com.android.ymyj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.ymyj.R;
import com.android.ymyj.adapter.Factory_offer_Adapter;
import com.android.ymyj.alipay.PayActivity;
import com.android.ymyj.dao.AsynExcuteFactory;
import com.android.ymyj.entity.PurchaseOffer;
import com.android.ymyj.service.BaseApplication;
import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Factory_purchase_offer_Activity extends Activity implements View.OnClickListener {
    /**
     * The quantity typed in edit_count, captured on the settle tap. The dialog text, the payment
     * body and requestPaySuccess all reuse this same value.
     */
    private String result;
    /**
     * The remaining count string returned by the qapurnum query, set just before the confirm
     * dialog appears.
     */
    private String surplus;
    /**
     * The local user's ID, sent as rluid on every request.
     */
    private String rluid;
    private String url;
    /**
     * Set only by tapping a list row; while it is empty, settle is refused with the busy toast.
     */
    private String price;

    private EditText edit_count;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView text_count;
    private ListView list;
    /**
     * The tiers parsed from purprice/query; a row position indexes into this list.
     */
    private List<PurchaseOffer> offer;

    /**
     * Message 0 carries the reply from requestPaySuccess; only "success", in any letter case,
     * counts as a successful purchase.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    final String data = (String) msg.obj;
                    if ("success".equalsIgnoreCase(data)) {
                        Utils.toast(Factory_purchase_offer_Activity.this, "购买成功");
                    } else {
                        Utils.toast(Factory_purchase_offer_Activity.this, "购买失败");
                    }

                    break;

                default:
                    break;
            }

        };
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.factory_offer);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edit_count = (EditText) findViewById(R.id.edit_count);
        text_count = (TextView) findViewById(R.id.text_account);
        list = (ListView) findViewById(R.id.list_count);
        iv_back.setOnClickListener(this);
        text_count.setOnClickListener(this);
        // A tap copies the row's price and pnum. An empty pnum becomes "0", which the settle check
        // then rejects.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PurchaseOffer offer = Factory_purchase_offer_Activity.this.offer.get(position);
                price = offer.getPrice();
                edit_count.setText(TextUtils.isEmpty(offer.getPnum()) ? "0" : offer.getPnum());
            }
        });
        initData();
    }

    public void initData() {
        tv_title.setText("报价次数");
        rluid = BaseApplication.localUserInfo.getID();
        AsynHttpUtils.getInstance().sendGet(Constants.SERVER+"/mallApp/purprice/query.htm", new AsynHttpUtils.ResultCallBack() {
            @Override
            public void onSuccess(String info) {
                Log.e("purchase:", info);
                // fastjson needs a TypeReference to keep the generic List<PurchaseOffer> element
                // type.
                offer = JSON.parseObject(info, new TypeReference<List<PurchaseOffer>>() {
                });
                Factory_offer_Adapter adapter = new Factory_offer_Adapter(Factory_purchase_offer_Activity.this, offer);
                list.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorCode) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK return triggers the purchase report;
        // PayActivity is the only activity started for a result here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                requestPaySuccess();//支付成功
                break;
        }
    }

    public void requestPaySuccess() {
        new Thread() {
            public void run() {
                String data;
                // If the user already holds a non-empty, non-zero surplus, the sum is posted to
                // uppurnum; otherwise result alone is posted to inpurnum.
                if (!TextUtils.isEmpty(result) && !"0".equals(surplus) && !TextUtils.isEmpty(surplus)) {
                    url = Constants.SERVER+"/mallApp/purnum/uppurnum.htm";
                    // For example, result "5" with surplus "3" posts num "8".
                    String bufferSize = String.valueOf(Integer.parseInt(result) + Integer.parseInt(surplus));
                    data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(url, "rluid", rluid, "num", bufferSize);
                } else {
                    url = Constants.SERVER+"/mallApp/purnum/inpurnum.htm";
                    data = AsynExcuteFactory.getNetWorkerInstance().sendJsonPostData(url, "rluid", rluid, "num", result);
                }
                Message msg = handler.obtainMessage(0, data);
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                overridePendingTransition(R.anim.activity_in_leftright, R.anim.activity_out_leftright);
                break;
            case R.id.text_account:
                // This is saved to a field so that the asynchronous callbacks and the later
                // payment report all see the same quantity.
                result = edit_count.getText().toString();
                if (TextUtils.isEmpty(result) || "0".equals(result)) {
                    Utils.toast(this, "结算失败，数量不得为0");
                } else {
                    if (TextUtils.isEmpty(price)) {
                        Utils.toast(this, "服务器正忙，请稍后再试");
                        return;
                    }

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("rluid", rluid);
                    String urtl = Constants.SERVER+"/mallApp/purnum/qapurnum.htm";
                    // The remaining count is fetched before the dialog, so surplus is current by
                    // the time payment returns.
                    AsynHttpUtils.getInstance().sendPost(urtl, map, new AsynHttpUtils.ResultCallBack() {
                        @Override
                        public void onSuccess(String info) {
                            surplus = info;
                            Log.e("count:", info + "");

                            Utils.showDialog(Factory_purchase_offer_Activity.this, "温馨提示", "是否购买采购报价" + result + "次?",
                                    new Utils.ShowDialogInterface() {

                                        @Override
                                        public void setEnsureButton() {
                                            String body = "示例商城购买采购报价" + result + "次";
                                            Intent intent = new Intent(Factory_purchase_offer_Activity.this,
                                                    PayActivity.class);
                                            intent.putExtra("body", body);
                                            intent.putExtra("price", price);
                                            // The payment result comes back through
                                            // onActivityResult.
                                            startActivityForResult(intent, 0);
                                        }

                                        @Override
                                        public void setCancleButton() {

                                        }
                                    });
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            Log.e("error", errorCode);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }
}
