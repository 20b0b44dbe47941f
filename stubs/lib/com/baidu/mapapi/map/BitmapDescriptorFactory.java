// Stand-in for the Baidu map SDK's icon factory (the stand-in map draws nothing).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
	/**
	 * Ignores the id here (and fromBitmap its bitmap), unlike the Baidu SDK.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(null);
	}
}
