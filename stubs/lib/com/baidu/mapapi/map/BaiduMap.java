// Stand-in for the Baidu map SDK's map controller: it keeps its markers and info window and calls its listeners (nothing is drawn).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public final void animateMapStatus(MapStatusUpdate update) {
	}

	public final void setMapStatus(MapStatusUpdate update) {
	}

	public final void setMyLocationData(MyLocationData data) {
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final void setMyLocationConfigeration(MyLocationConfiguration config) {
	}

	/**
	 * Only MarkerOptions are taken here (other options throw ClassCastException) and a Marker
	 * comes back; the Baidu SDK takes any overlay options.
	 */
	public final Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker and the info window. */
	public final void clear() {
		markers.clear();
		infoWindow = null;
	}

	public final void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	/**
	 * The listener is dropped here, so drag events never come.
	 */
	public final void setOnMarkerDragListener(OnMarkerDragListener l) {
	}

	// Stand-in only: what the map holds, and the touches a user would make on a drawn map.

	public List<Marker> getMarkers() {
		return markers;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** A tap on the marker: returns what the click listener returns (false without one). */
	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
