/*
 * Reads an order description and a price from the launching intent and shows them. A tap on the
 * pay button runs PayTask with an order string built from the two values. The payment result comes
 * back to the main thread through the handler. There, a status of 9000 sets RESULT_OK and anything
 * else, including a null result, sets RESULT_CANCELED, and then the activity finishes.
 */
package com.android.ymyj.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.ymyj.R;
import com.android.ymyj.utils.Utils;

/**
 * 支付宝付款：显示订单说明（"body"）和金额（"price"，元），付款成功时返回RESULT_OK
 */
public class PayActivity extends Activity implements View.OnClickListener {
	private String body;
	private String price;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		body = getIntent().getStringExtra("body");
		price = getIntent().getStringExtra("price");
		((TextView) findViewById(R.id.pro_body)).setText(body);
		((TextView) findViewById(R.id.product_price)).setText(price + "元");
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String orderInfo = "body=\"" + body + "\"&total_fee=\"" + price + "\"";
		// PayTask.pay waits for the whole payment flow, so it runs on a new thread. The handler
		// was created on the main thread, so the toast, setResult and finish run there.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String result = new PayTask(PayActivity.this).pay(orderInfo);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// 返回值形如 resultStatus={9000};memo={...};result={...}，9000为付款成功
						if (result != null && result.startsWith("resultStatus={9000}")) {
							Utils.toast(PayActivity.this, "支付成功");
							setResult(RESULT_OK);
						} else {
							Utils.toast(PayActivity.this, "支付失败");
							setResult(RESULT_CANCELED);
						}
						finish();
					}
				});
			}
		}).start();
	}
}
