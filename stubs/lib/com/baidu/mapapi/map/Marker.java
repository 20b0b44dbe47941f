// Stand-in for the Baidu map SDK's marker on the map: its position and title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
	LatLng position;
	final String title;
	final boolean draggable;

	Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
