/*
 * Static factory that hands out freshly built helpers for HTTP calls, image loading, loading
 * layouts and network workers. Nothing is cached here, so every call returns a new object and two
 * callers never share state through this class.
 */
package com.android.ymyj.dao;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.ymyj.utils.LoadingLayoutInflater;
import com.android.ymyj.utils.XutilsAsynExcute;
import com.lidroid.xutils.HttpUtils;

/**
 * 异步操作工厂
 * */
public class AsynExcuteFactory {
	/**
	 * 获取XutilsAsynExcute
	 * */
	public static XutilsAsynExcute getXutils(Context context){
		HttpUtils http = new HttpUtils();
		// The cache expiry of this HttpUtils instance is set to 10000 milliseconds, the same value
		// getHttpUtils uses, so both paths behave alike for repeated requests.
		http.configCurrentHttpCacheExpiry(10000L); 
		XutilsAsynExcute xutils = new XutilsAsynExcute(context, http);
		return xutils;
	}
	/**
	 * 获取HttpUtils
	 * */
	public static HttpUtils getHttpUtils(){
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000L);
		return http;
	}
	/**
	 * 获取LoadingLayout
	 * */
	public static LoadingLayoutInflater getLayout(Context context,LinearLayout linear){
		
		LoadingLayoutInflater layout = new LoadingLayoutInflater(context,linear);
		
		return layout;
	}
	/**
	 * 获取ImageLoder
	 * */
	public static ImageLoderUtil getImageInstance(){
		ImageLoderUtil imageLoder = new ImageLoderUtil();
		return imageLoder;
	}
	
	
	/**
	 * round is passed on as the corner radius in pixels for a RoundedBitmapDisplayer.
	 */
	public static ImageLoderUtil getImageInstance(int round){
		ImageLoderUtil imageLoder = new ImageLoderUtil(round);
		return imageLoder;
	}
	/**
	 * 获取NetWorkerService
	 * */
	public static NetWorkerService getNetWorkerInstance(){
		NetWorkerService netWorker = new NetWorkerService();
		return netWorker;
	}



}
