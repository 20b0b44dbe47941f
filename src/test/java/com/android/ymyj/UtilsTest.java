/*
 * Pins the behaviour of the app's utility classes that screens rely on: text emptiness, price and
 * count formatting, input checks, bank lookup by card number, and AsynHttpUtils delivering its
 * callbacks on the main thread.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.android.ymyj.utils.AsynHttpUtils;
import com.android.ymyj.utils.BankInfo;
import com.android.ymyj.utils.Constants;
import com.android.ymyj.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void isEmptyMeansHasContentAndIsNullGivesText() {
		assertTrue(Utils.isNotEmpty("a"));
		assertFalse(Utils.isNotEmpty(null));
		assertFalse(Utils.isNotEmpty("  "));
		// Blank text and the literal text "null" both count as empty.
		assertFalse(Utils.isNotEmpty("null"));
		assertEquals("", Utils.isNull(null));
		assertEquals("", Utils.isNull("null"));
		assertEquals("x", Utils.isNull("x"));
	}

	@Test
	public void pricesKeepTwoDecimalsAndCountsNone() {
		// 2.345 is expected back as exactly 2.35.
		assertEquals(2.35, Utils.setPricePoint(2.345), 0);
		assertEquals("12.00", Utils.valueOfdouble("12"));
		assertEquals("面议", Utils.valueOfdouble("面议"));
		EditText price = new EditText(RuntimeEnvironment.getApplication());
		Utils.setPricePoint(price);
		// The watcher installed on the price field cuts the typed value to two decimals, so
		// 3.14159 reads back as 3.14; the count field keeps only the whole part, so 5.5 becomes 5.
		price.setText("3.14159");
		assertEquals("3.14", price.getText().toString());
		EditText count = new EditText(RuntimeEnvironment.getApplication());
		Utils.setNumPoint(count);
		count.setText("5.5");
		assertEquals("5", count.getText().toString());
	}

	@Test
	public void phoneMailAndPasswordChecks() throws Exception {
		assertTrue(Utils.matcherNum("13912345678"));
		// Ten digits fail, and so does a leading 2; the phone check wants eleven digits starting
		// with 1.
		assertFalse(Utils.matcherNum("1391234567"));
		assertFalse(Utils.matcherNum("23912345678"));
		assertTrue(Utils.matcherMail("a.b@example.com"));
		assertFalse(Utils.matcherMail("a.b@example"));
		assertTrue(Utils.checkNumOrWord("abc123"));
		assertFalse(Utils.checkNumOrWord("abc 123"));
		assertEquals(31, Utils.daysBetween("2026-01-01", "2026-02-01"));
	}

	@Test
	public void bankOfACardNumber() {
		assertEquals("中国工商银行", BankInfo.getNameOfBank("6222021234567890123".toCharArray(), 0));
		// An unknown prefix gives an empty name rather than null.
		assertEquals("", BankInfo.getNameOfBank("9999991234567890".toCharArray(), 0));
	}

	@Test
	public void asynHttpUtilsAnswersOnTheMainThread() throws Exception {
		// An array lets the anonymous callbacks write results back: slot 0 is for the good
		// request, slot 1 for the missing path.
		final String[] answer = new String[2];
		AsynHttpUtils.getInstance().sendGet(Constants.SERVER + "/mallApp/webcity/prov.htm", new AsynHttpUtils.ResultCallBack() {
			public void onSuccess(String info) {
				// A success delivered off the main thread is recorded as a different string, so
				// the contains check below fails.
				answer[0] = Looper.myLooper() == Looper.getMainLooper() ? info : "off the main thread";
			}

			public void onFailure(String errorCode) {
				answer[0] = "failed " + errorCode;
			}
		});
		AsynHttpUtils.getInstance().sendGet(Constants.SERVER + "/mallApp/nothing.htm", new AsynHttpUtils.ResultCallBack() {
			public void onSuccess(String info) {
				answer[1] = "answered";
			}

			public void onFailure(String errorCode) {
				answer[1] = errorCode;
			}
		});
		// waitFor idles the main looper, which is where both answers have to arrive.
		waitFor("both answers", () -> answer[0] != null && answer[1] != null);
		assertTrue(answer[0], answer[0].contains("北京"));
		// The missing path reaches onFailure with the HTTP status as its code.
		assertEquals("404", answer[1]);
	}
}
