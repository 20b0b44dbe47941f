/*
 * Carries either a bank card (id, holder, number, bank, default flag) or a withdrawal record
 * (state, time, amount) in one serializable bean. Nothing links the two groups of fields, so a
 * given object may leave either group unset. Amounts and times stay text, so callers must parse
 * them before doing any arithmetic or comparison.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 银行卡（wallet_card表）及提现记录，提现记录由fastjson按属性名解析
 */
public class RecordMoney implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 银行卡编号
	private int id;
	// 持卡人姓名
	private String uname;
	// 卡号
	private String card;
	// 开户银行
	private String crname;
	// 1为默认银行卡
	private int flag;
	// 提现状态：0成功，1失败，2审核
	private String state;
	// 提现时间
	private String time;
	// 提现金额
	private String price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCrname() {
		return crname;
	}

	public void setCrname(String crname) {
		this.crname = crname;
	}

	/**
	 * Only 1 marks the default card. Any other value, including the int default 0 when the field
	 * was never set, means an ordinary card.
	 */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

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

	@Override
	public String toString() {
		// Includes every field, the full card number among them; null fields print as null.
		return "RecordMoney [id=" + id + ", uname=" + uname + ", card=" + card + ", crname=" + crname + ", flag="
				+ flag + ", state=" + state + ", time=" + time + ", price=" + price + "]";
	}
}
