/*
 * Holds one offer of how many quotes can be bought and at what price; both values are kept as the
 * parsed text, with no checks or conversion.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 购买报价次数，fastjson按属性名解析
 */
public class PurchaseOffer implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 价格
	private String price;
	// 报价次数
	private String pnum;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}
}
