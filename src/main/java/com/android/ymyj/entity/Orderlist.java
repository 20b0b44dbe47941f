/*
 * Holds one order row as Strings: order id, review status fields, binding numbers, state,
 * quantity, paid amount, time, freight, courier and tracking number. It declares no constructor,
 * toString, equals or hashCode, so instances start empty, are filled through setters and compare
 * by identity.
 */
package com.android.ymyj.entity;

public class Orderlist {

	// 订单号
	private String or_id;
	// 评论状态
	private String or_bar;
	/**
	 * Held and returned as given; nothing here relates this value to or_bar.
	 */
	private String or_bar2;
	/**
	 * Kept apart from prluid; the two are separate fields and nothing here ties one to the other.
	 */
	private String rluid;
	// 订单状态
	private String or_state;
	// 订单数量
	private String or_num;
	// 订单支付金额
	private String or_price;
	// 添加时间
	private String or_time;
	// 运费
	private String or_freight;
	// 绑定码
	private String prluid;
	// 快递公司
	private String express;
	// 快递单号
	private String expnum;

	public String getOr_bar2() {
		return or_bar2;
	}

	public void setOr_bar2(String or_bar2) {
		this.or_bar2 = or_bar2;
	}

	public String getOr_bar() {
		return or_bar;
	}

	public void setOr_bar(String or_bar) {
		this.or_bar = or_bar;
	}

	public String getRluid() {
		return rluid;
	}

	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getOr_id() {
		return or_id;
	}

	public void setOr_id(String or_id) {
		this.or_id = or_id;
	}

	public String getOr_state() {
		return or_state;
	}

	public void setOr_state(String or_state) {
		this.or_state = or_state;
	}

	public String getOr_num() {
		return or_num;
	}

	public void setOr_num(String or_num) {
		this.or_num = or_num;
	}

	/**
	 * Amounts are text, so callers must parse them; nothing here checks that or_price, or_num and
	 * or_freight agree.
	 */
	public String getOr_price() {
		return or_price;
	}

	public void setOr_price(String or_price) {
		this.or_price = or_price;
	}

	public String getOr_time() {
		return or_time;
	}

	public void setOr_time(String or_time) {
		this.or_time = or_time;
	}

	public String getOr_freight() {
		return or_freight;
	}

	public void setOr_freight(String or_freight) {
		this.or_freight = or_freight;
	}

	public String getPrluid() {
		return prluid;
	}

	public void setPrluid(String prluid) {
		this.prluid = prluid;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public String getExpnum() {
		return expnum;
	}

	public void setExpnum(String expnum) {
		this.expnum = expnum;
	}

}
