/*
 * Holds one payment entry linked to a parent order through or_id: id, time, quantity, amount, a
 * suffix value and a status, all as Strings. It is Serializable, declares no constructor, and is
 * filled through setters.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

public class Orderpay implements Serializable {

	// 支付表编号
	private String op_id;
	// 添加时间
	private String op_time;
	// 支付数量
	private String op_num;
	// 支付
	private String op_price;
	// 后缀名
	private String op_sqlnum;
	// 支付表状态
	private String status;
	// 父级订单编号
	private String or_id;

	public String getOp_id() {
		return op_id;
	}

	public void setOp_id(String op_id) {
		this.op_id = op_id;
	}

	public String getOp_time() {
		return op_time;
	}

	public void setOp_time(String op_time) {
		this.op_time = op_time;
	}

	public String getOp_num() {
		return op_num;
	}

	public void setOp_num(String op_num) {
		this.op_num = op_num;
	}

	public String getOp_price() {
		return op_price;
	}

	public void setOp_price(String op_price) {
		this.op_price = op_price;
	}

	public String getOp_sqlnum() {
		return op_sqlnum;
	}

	public void setOp_sqlnum(String op_sqlnum) {
		this.op_sqlnum = op_sqlnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * or_id links this payment to its parent order; nothing here checks that such an order exists.
	 */
	public String getOr_id() {
		return or_id;
	}

	public void setOr_id(String or_id) {
		this.or_id = or_id;
	}

	@Override
	public String toString() {
		// Prints all seven fields, showing null where a field is unset.
		return "Orderpay [op_id=" + op_id + ", op_time=" + op_time + ", op_num=" + op_num + ", op_price=" + op_price
				+ ", op_sqlnum=" + op_sqlnum + ", status=" + status + ", or_id=" + or_id + "]";
	}

}
