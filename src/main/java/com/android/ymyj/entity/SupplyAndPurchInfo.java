/*
 * Holds one search hit that is either a supply or a purchase listing; state tells which, with "0"
 * for purchase and "1" for supply. Every value, including quantities, prices and dates, is kept as
 * the text it was parsed from, so callers convert and check values themselves.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 搜索结果中的供应、采购信息
 */
public class SupplyAndPurchInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 信息编号
	private String pid;
	// 发布编号
	private String phid;
	// 单位
	private String tid;
	// 发布者编号
	private String rluid;
	// 名称
	private String pname;
	// 数量
	private String pnum;
	// 支付方式
	private String pay;
	// 发票
	private String pinvo;
	// 价格
	private String pquote;
	// 发布时间
	private String pdate;
	// 下架时间
	private String pendtime;
	// 0采购，1供应
	private String state;
	// 图片
	private String barvalue;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPhid() {
		return phid;
	}

	public void setPhid(String phid) {
		this.phid = phid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getRluid() {
		return rluid;
	}

	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	/**
	 * pnum is text, so a quantity must be parsed before any arithmetic, and that parsing fails on
	 * an empty or non-numeric value.
	 */
	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPinvo() {
		return pinvo;
	}

	public void setPinvo(String pinvo) {
		this.pinvo = pinvo;
	}

	public String getPquote() {
		return pquote;
	}

	public void setPquote(String pquote) {
		this.pquote = pquote;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getPendtime() {
		return pendtime;
	}

	public void setPendtime(String pendtime) {
		this.pendtime = pendtime;
	}

	/**
	 * Callers must compare state against the strings "0" and "1"; a null state fits neither kind
	 * of listing.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBarvalue() {
		return barvalue;
	}

	public void setBarvalue(String barvalue) {
		this.barvalue = barvalue;
	}
}
