// Stand-in for the Baidu map SDK's icon handle; it keeps the view it was made from, if any.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	/**
	 * Kept here; the Baidu SDK's descriptor holds a Bitmap instead.
	 */
	public final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}
}
