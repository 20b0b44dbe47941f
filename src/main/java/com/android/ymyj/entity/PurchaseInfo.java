/*
 * Serializable bean of sixteen strings, each with one getter and one setter and no further logic.
 * The constructor fills fourteen of them, while pstartime and recadd start null and change only
 * through their setters. Values are kept as text without parsing, so dates, quantities and ratios
 * are not checked here.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 采购订单基本信息
 */
public class PurchaseInfo implements Serializable {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	private String pid;//采购订单编号  
	private String phid;//求购信息编号（帖）
	private String barvalue;//采购帖子状态
	private String pendtime;//采购待付款截止时间
	private String pinvo;//采购订单是否提供发票
	private String pdate;//采购订单下单日期
	private String pname;//采购产品名称
	private String pnum;//采购产品拟购数量
	private String pay;//采购产品的定金比例
	private String pquote;//采购产品的报价
	private String barvalue2;//采购订单状态
	private String tid;//厂家电话
	private String state;//状态
	private String rluid;//零售商用户id
	/**
	 * Neither this field nor recadd is a constructor parameter, so a constructed instance holds
	 * null here until setPstartime or setRecadd is called.
	 */
	private String pstartime;//开始付款的时间
	private String recadd;//默认收货地址
	
	
	/**
	 * Leaves all sixteen fields null.
	 */
	public PurchaseInfo() {
		super();
	}

	/**
	 * Parameter order differs from field order: rluid is the tenth argument, between pay and
	 * pquote, while its field is declared after state. Since all parameters are String, a call
	 * written in field order still compiles but shifts values into other fields.
	 */
	public PurchaseInfo(String pid, String phid, String barvalue,
			String pendtime, String pinvo, String pdate, String pname,
			String pnum, String pay, String rluid, String pquote,
			String barvalue2, String tid, String state) {
		super();
		this.pid = pid;
		this.phid = phid;
		this.barvalue = barvalue;
		this.pendtime = pendtime;
		this.pinvo = pinvo;
		this.pdate = pdate;
		this.pname = pname;
		this.pnum = pnum;
		this.pay = pay;
		this.pquote = pquote;
		this.barvalue2 = barvalue2;
		// The order of these assignments has no effect, because each field is set exactly once
		// from its same-named parameter.
		this.state = state;
		this.tid = tid;
		this.rluid = rluid;
	}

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
	public String getBarvalue() {
		return barvalue;
	}

	public void setBarvalue(String barvalue) {
		this.barvalue = barvalue;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBarvalue2() {
		return barvalue2;
	}

	public void setBarvalue2(String barvalue2) {
		this.barvalue2 = barvalue2;
	}

	

	public String getRluid() {
		return rluid;
	}

	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getPstartime() {
		return pstartime;
	}

	public void setPstartime(String pstartime) {
		this.pstartime = pstartime;
	}

	public String getRecadd() {
		return recadd;
	}

	public void setRecadd(String recadd) {
		this.recadd = recadd;
	}
	
	

}
