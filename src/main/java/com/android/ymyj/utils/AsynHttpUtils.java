/*
 * Wraps one shared AsyncHttpClient behind a lazily created singleton and turns its byte callbacks
 * into a two-method text callback. sendGet and sendPost differ only in request shape. Both go
 * through handler, which delivers the decoded body on success and the status code as text on
 * failure.
 */
package com.android.ymyj.utils;

import java.util.Map;

import org.apache.http.Header;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 异步网络请求 (android-async-http). The answer body reaches the callback as text on the main
 * thread, so callbacks may touch views.
 */
public class AsynHttpUtils {

	public interface ResultCallBack {
		void onSuccess(String result);

		/**
		 * errorCode is the HTTP status, "0" when no answer came (no connection, timeout).
		 */
		void onFailure(String errorCode);
	}

	/**
	 * Created on the first getInstance call; the synchronized getter makes all callers, on any
	 * thread, share one client.
	 */
	private static AsynHttpUtils instance;
	private AsyncHttpClient client = new AsyncHttpClient();

	public static synchronized AsynHttpUtils getInstance() {
		if (instance == null) {
			instance = new AsynHttpUtils();
		}
		return instance;
	}

	/**
	 * GET of url, whose query string is already in it.
	 */
	public void sendGet(String url, ResultCallBack callBack) {
		client.get(url, handler(callBack));
	}

	/**
	 * Form (application/x-www-form-urlencoded) POST of params to url.
	 */
	public void sendPost(String url, Map<String, String> params, ResultCallBack callBack) {
		client.post(url, new RequestParams(params), handler(callBack));
	}

	private AsyncHttpResponseHandler handler(final ResultCallBack callBack) {
		// Passing the main Looper makes the callbacks run on the main thread, whichever thread
		// sent the request.
		return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body becomes "", so callbacks never receive null. Otherwise the bytes are
				// decoded with the handler's charset.
				callBack.onSuccess(responseBody == null ? ""
						: TextHttpResponseHandler.getResponseString(responseBody, getCharset()));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onFailure(String.valueOf(statusCode));
			}
		};
	}
}
