/*
 * Sends asynchronous HTTP requests through the xUtils HttpUtils and Context given at construction.
 * requestData and getJson send GET requests, and doPost sends a form POST. A successful response
 * body reaches the caller as a string through IOAuthCallBack. A failed request shows a toast;
 * requestData and doPost also call setUiVisible, but getJson does not.
 */
package com.android.ymyj.utils;

import android.content.Context;

import com.android.ymyj.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class XutilsAsynExcute {
	// Params，回调接口适配
	private Context context;
	private HttpUtils http;

	public XutilsAsynExcute(Context context, HttpUtils http) {
		this.context = context;
		this.http = http;
	}

	/**
	 * 说明：定义接口方法
	 */
	public interface IOAuthCallBack {
		/**
		 * 说明：回调方法,返回请求参数
		 */
		public void setIOAuthCallBack(String resultInfo);
		/**
		 * On a failed request, requestData and doPost call this method; getJson does not.
		 */
		public void setUiVisible();
	}

	/**
	 * Sends a GET with no parameters, so any query must already be in the url. On failure it calls
	 * setUiVisible and then shows a toast built from the networkfail string resource.
	 */
	public void requestData(final String url, final IOAuthCallBack iOAuthCallBack) {
		http.send(HttpMethod.GET, url,
				new RequestCallBack<String>() { // 一个匿名类对象。
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						iOAuthCallBack.setUiVisible();
						Utils.toast(context, context.getString(R.string.networkfail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 调用请求完成之后的接口方法，return处理后了的数据
						iOAuthCallBack.setIOAuthCallBack(arg0.result);

					}

				});
	}

	/**
	 * Sends a GET with the given params. On failure it shows only a toast and never calls the
	 * callback, so the caller gets no signal.
	 */
	public void getJson(final String url,
			final RequestParams params, final IOAuthCallBack iOAuthCallBack) {
		http.send(HttpMethod.GET, url, params,
				new RequestCallBack<String>() { // 一个匿名类对象。
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Utils.toast(context, "网络连接错误,请查看网络是否打开");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 调用请求完成之后的接口方法，return处理后了的数据

						iOAuthCallBack.setIOAuthCallBack(arg0.result);

					}

				});
	}

	/**
	 * 以表单的方式提交
	 */
	public void doPost(String url, RequestParams params,
			final IOAuthCallBack iOAuthCallBack) {
		// Sends the params as a form POST.
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() { // 一个匿名类对象。

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						iOAuthCallBack.setUiVisible();
						Utils.toast(context, "网络连接错误,请查看网络是否打开");
					}

					// A body of "[]", "" or "null" shows a no-data toast but is still passed to
					// the callback, so callers must handle an empty body themselves.
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 调用请求完成之后的接口方法，return处理后了的数据
						if (arg0.result.equals("[]") || arg0.result.equals("") ||  arg0.result.equals("null")) {
							Utils.toast(context, context.getString(R.string.nodata));
						}
						iOAuthCallBack.setIOAuthCallBack(arg0.result);

					}

				});
	}
}
