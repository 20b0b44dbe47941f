// Stand-in for the Baidu map SDK's my-location layer look.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	/**
	 * Arguments ignored here, unlike the Baidu SDK.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
