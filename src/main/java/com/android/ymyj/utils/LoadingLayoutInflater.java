/*
 * Appends the no-network layout to the LinearLayout it was given.
 */
package com.android.ymyj.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ymyj.R;

public class LoadingLayoutInflater {
	private Context context;
	private LinearLayout linear;

	public LoadingLayoutInflater(Context context, LinearLayout linear) {
		this.context = context;
		this.linear = linear;
	}

	public void loadNoWifi() {
		// With a null parent, the root's XML layout params are dropped and linear applies its
		// defaults; each call adds one more copy.
		View networkLayout = LayoutInflater.from(context).inflate(
				R.layout.item_network, null);
		linear.addView(networkLayout);
	}
}
