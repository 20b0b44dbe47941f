/*
 * Holds one advertising price option as two text values, a duration in months and its price, and
 * turns the duration into the label that a list adapter shows.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 广告价格
 */
public class PricesInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 播放时长（月）
	private String time;
	// 价格
	private String price;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Text of the time choice in the spinner (ArrayAdapter shows toString).
	 */
	@Override
	public String toString() {
		// With time "6" the label is "6月". A null time gives "null月", because string concatenation
		// prints null as text.
		return time + "月";
	}
}
