// Stand-in for the Baidu map SDK's info window shown above a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public final BitmapDescriptor bitmapDescriptor;
	public final LatLng position;

	/**
	 * yOffset and the listener are ignored here, unlike in the Baidu SDK.
	 */
	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmapDescriptor = bd;
		this.position = position;
	}
}
