/*
 * Makes a TextView that always reports itself focused, so views that act only when focused, such
 * as marquee scrolling, behave as if it held focus.
 */
package com.android.ymyj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView，在TextView中有一个属性android:lines="1"，
 * 这样TextView中的文字只能显示一行，多出来的文字用省略号代替。
 * 但是这样处理之后，当因TextView不是当前Activity的焦点时，TextView不会滚动显示没有显示的文字。
 * 获得不焦点时应获得的焦点。重写TextView的isFocused()方法。
 */

public class MyCusTextView extends TextView {

	public MyCusTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyCusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCusTextView(Context context) {
		super(context);
	}

	/**
	 * Returns true whatever the real focus state is.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
