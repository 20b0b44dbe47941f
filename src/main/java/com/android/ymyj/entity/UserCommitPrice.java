/*
 * Carries one price submission from a user as eleven string fields, filled all at once by the
 * constructor or one by one through setters and read back through getters, with no parsing or
 * checks. Unlike SupplyInfo it does not implement Serializable, so as written it cannot be put
 * into an Intent or Bundle as a Serializable extra.
 */
package com.android.ymyj.entity;

public class UserCommitPrice {

	// ID
	private String rluid;

	// 用户填写的价格
	private String price;
	
	//信息标题
	private String barvalue;

	//报价时间
	private String time;
	
	private String barvalue2;
	
	//报价总量
	private String priceall;
	
	private String barvalue3;
	
	//是否需要发票
	private String invoice;
	
	//贸易方式
	private String trading;
	
	//报价对象
	private String quotation;
	
	private String recaddress;

	/**
	 * Leaves all eleven fields null.
	 */
	public UserCommitPrice() {
		super();
	}

	/**
	 * Arguments follow field declaration order, so barvalue2 sits between time and priceall and
	 * barvalue3 between priceall and invoice; all are String, so swapped arguments still compile.
	 */
	public UserCommitPrice(String rluid, String price, String barvalue, String time, String barvalue2, String priceall, String barvalue3, String invoice, String trading, String quotation, String recaddress) {
		// Calls Object's constructor, which the compiler would insert anyway.
		super();
		this.rluid = rluid;
		this.price = price;
		this.barvalue = barvalue;
		this.time = time;
		this.barvalue2 = barvalue2;
		this.priceall = priceall;
		this.barvalue3 = barvalue3;
		this.invoice = invoice;
		this.trading = trading;
		this.quotation = quotation;
		this.recaddress = recaddress;
	}

	public String getRluid() {
		return rluid;
	}

	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBarvalue() {
		return barvalue;
	}

	public void setBarvalue(String barvalue) {
		this.barvalue = barvalue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBarvalue2() {
		return barvalue2;
	}

	public String getPriceall() {
		return priceall;
	}

	public void setPriceall(String priceall) {
		this.priceall = priceall;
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

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getTrading() {
		return trading;
	}

	public void setTrading(String trading) {
		this.trading = trading;
	}

	public String getQuotation() {
		return quotation;
	}

	public void setQuotation(String quotation) {
		this.quotation = quotation;
	}

	public String getRecaddress() {
		return recaddress;
	}

	public void setRecaddress(String recaddress) {
		this.recaddress = recaddress;
	}
	
}
