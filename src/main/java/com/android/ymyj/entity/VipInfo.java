/*
 * Holds one membership plan as text: its length in months, the list price, and a discounted price
 * that is stored as its own value, not computed here from the other two.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 会员套餐，fastjson按属性名解析
 */
public class VipInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 会员时长（月）
	private String daytime;
	// 价格
	private String price;
	// 优惠价格
	private String dsprice;

	public String getDaytime() {
		return daytime;
	}

	public void setDaytime(String daytime) {
		this.daytime = daytime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDsprice() {
		return dsprice;
	}

	public void setDsprice(String dsprice) {
		this.dsprice = dsprice;
	}
}
