/*
 * Holds one supply entry as sixteen string fields so it can be passed whole as a Serializable
 * Intent extra, as the list fragment does under the key info. Values go in all at once through the
 * sixteen-argument constructor or one at a time through setters, and come back out through
 * matching getters. Nothing is parsed, validated or defaulted, so any field may be null or empty.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

public class SupplyInfo implements Serializable {

	/**
	 * Fixed version number compared during deserialization; a serialized copy carrying a different
	 * number fails to read back, so it only needs to change along with an incompatible change to
	 * the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String pid; // 头条主键id
	private String type;
	private String rluid;//信息发布者
	private String tid;// 产品主键id
	private String barvalue;// 条头内容-线索
	private String pendtime; // 条头截止时间
	private String pinvo;// 是否需发票
	private String pdate;// 预计发货时间
	private String pname;// 产品名称
	private String pnum;// 供应数量
	private String pay;// 付款方式
	private String pquote;// 含商标
	private String barvalue2; // 送至
	private String barvalue3;
	private String phid;//询价编号
	/**
	 * Copied unchanged from SupplyAndPurchInfo by the list fragment, which builds a SupplyInfo
	 * only when that state is not "0".
	 */
	private String state;//状态

	/**
	 * Leaves every field null until setters fill it.
	 */
	public SupplyInfo() {
		super();
	}

	/**
	 * Parameters follow the field declaration order one to one and are all String, so two swapped
	 * arguments still compile and land in the wrong fields.
	 */
	public SupplyInfo(String pid, String type, String rluid, String tid,
			String barvalue, String pendtime, String pinvo, String pdate,
			String pname, String pnum, String pay, String pquote, String barvalue2, String barvalue3, String phid, String state) {
		this.pid = pid;
		this.type = type;
		this.rluid = rluid;
		this.tid = tid;
		this.barvalue = barvalue;
		this.pendtime = pendtime;
		this.pinvo = pinvo;
		this.pdate = pdate;
		this.pname = pname;
		this.pnum = pnum;
		this.pay = pay;
		this.pquote = pquote;
		this.barvalue2 = barvalue2;
		this.barvalue3 = barvalue3;
		this.phid = phid;
		this.state = state;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getBarvalue() {
		return barvalue;
	}

	public void setBarvalue(String barvalue) {
		this.barvalue = barvalue;
	}

	public String getPendtime() {
		return pendtime;
	}

	public void setPendtime(String pendtime) {
		this.pendtime = pendtime;
	}

	public String getPinvo() {
		return pinvo;
	}

	public void setPinvo(String pinvo) {
		this.pinvo = pinvo;
	}

	public String getPdate() {
		return pdate;
	}

	public void setPdate(String pdate) {
		this.pdate = pdate;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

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

	public String getPquote() {
		return pquote;
	}

	public void setPquote(String pquote) {
		this.pquote = pquote;
	}

	public String getPhid() {
		return phid;
	}

	public void setPhid(String phid) {
		this.phid = phid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRluid() {
		return rluid;
	}

	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getBarvalue2() {
		return barvalue2;
	}

	public void setBarvalue2(String barvalue2) {
		this.barvalue2 = barvalue2;
	}

	public String getBarvalue3() {
		return barvalue3;
	}

	public void setBarvalue3(String barvalue3) {
		this.barvalue3 = barvalue3;
	}

}
