// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing): no payment can be made, so pay answers
// unpaid (resultStatus 4000). Only a test's own call to setPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paidForTest;

	/**
	 * The activity is ignored; the SDK uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether pay answers paid. Reset it to false after the test. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Answers "resultStatus={9000};memo={...};result={orderInfo}" when paid, resultStatus={4000} otherwise. */
	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={4000};memo={支付不可用};result={}";
	}
}
