/*
 * Callbacks WheelView fires once when a drag of the wheel begins and once when it ends.
 */
package com.android.ymyj.views.wheelview.util;

/**
 * WheelView滚动的开始和结束回调
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
