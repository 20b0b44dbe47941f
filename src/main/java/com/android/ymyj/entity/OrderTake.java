/*
 * Holds one return request for an order as Strings: return id, order id, time added and
 * description. No constructor is declared, so the implicit no-argument one is used and every field
 * starts null until set.
 */
package com.android.ymyj.entity;

public class OrderTake {
	
	//退货编号
	private String tk_id;
	//订单编号
	private String or_id;
	//添加时间
	private String tk_haradd;
	//退货描述
	private String tk_content;
	
	
	public String getTk_id() {
		return tk_id;
	}
	public void setTk_id(String tk_id) {
		this.tk_id = tk_id;
	}
	public String getOr_id() {
		return or_id;
	}
	public void setOr_id(String or_id) {
		this.or_id = or_id;
	}
	public String getTk_haradd() {
		return tk_haradd;
	}
	public void setTk_haradd(String tk_haradd) {
		this.tk_haradd = tk_haradd;
	}
	public String getTk_content() {
		return tk_content;
	}
	public void setTk_content(String tk_content) {
		this.tk_content = tk_content;
	}
	@Override
	public String toString() {
		return "OrderTake [tk_id=" + tk_id + ", or_id=" + or_id + ", tk_haradd=" + tk_haradd + ", tk_content="
				+ tk_content + "]";
	}
	
}
