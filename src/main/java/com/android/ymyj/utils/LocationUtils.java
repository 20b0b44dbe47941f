/*
 * Reverse-geocodes a latitude and longitude with the GeoCoder and shows the address, or a
 * not-found message, as a toast. The last address found is kept in the static field address. All
 * calls share one GeoCoder; destroyUploadSearch frees it, and codeTransferLocalInfo creates a new
 * one when it is null. The radar callbacks do nothing.
 */
package com.android.ymyj.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationUtils implements RadarSearchListener{
	public static GeoCoder mSearch=GeoCoder.newInstance();
	public static String address=null;
	
	/**
	 * 
	 * @param context
	 * @param latitude	纬度
	 * @param longitude 经度
	 */
	public static void codeTransferLocalInfo(final Context context , double latitude,double longitude){
		LatLng ptCenter = new LatLng(latitude, longitude);
		// 反Geo搜索
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(context, "抱歉，未能找到结果",Toast.LENGTH_SHORT).show();
				}else{
					// Overwrites the shared address, while a failed lookup leaves the previous
					// address in place.
					address=result.getAddress();
					Toast.makeText(context, address,Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Once destroyUploadSearch has nulled the coder, the next call builds a fresh one.
		if(mSearch==null){
			mSearch=GeoCoder.newInstance();
		}
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		// Each call replaces the single listener, so any result that arrives is toasted with the
		// context of the latest call.
		mSearch.setOnGetGeoCodeResultListener(listener);
		
	}
	@Override
	public void onGetClearInfoState(RadarSearchError error) {
		
	}
	
	@Override
	public void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error) {
		
	}
	
	/**
	 * 释放掉上传位置信息的资源
	 */
	public static void destroyUploadSearch(){
		if(mSearch!=null){
			mSearch.destroy();
			mSearch=null;
		}
	}

	@Override
	public void onGetUploadState(RadarSearchError error) {
		
	}
	
	
}
