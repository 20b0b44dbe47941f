// Stand-in for the Baidu search SDK's geocoder (a server there is none of): it knows only the address the ymyj.location.* settings give for their own point.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	/**
	 * Answers on the main thread, to the listener set by then. The set point with a set address
	 * gets that address; any other point gets NETWORK_ERROR, as no server is reachable.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		BDLocation set = BDLocation.fromSettings();
		final ReverseGeoCodeResult result;
		if (set != null && set.getAddrStr() != null && set.getLatitude() == option.location.latitude
				&& set.getLongitude() == option.location.longitude) {
			result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, set.getAddrStr());
		} else {
			result = new ReverseGeoCodeResult(ERRORNO.NETWORK_ERROR, null);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
