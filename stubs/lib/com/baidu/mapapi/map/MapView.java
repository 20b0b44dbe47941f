// Stand-in for the Baidu map SDK's map view: a plain, blank View holding its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing here; the Baidu SDK's onDestroy frees the map.
	 */
	public final void onDestroy() {
	}
}
