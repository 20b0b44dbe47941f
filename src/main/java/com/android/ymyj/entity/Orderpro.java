/*
 * Holds eight string values as a mutable bean, each with one getter and one setter and no other
 * logic. Setters accept any value, null included, and nothing is parsed, so amounts such as
 * pricesum stay text.
 */
package com.android.ymyj.entity;

public class Orderpro {
	 private String or_id;
	 private String pp_id;
	 private String pid;
	 private String paynum;
	 private String pricesum;
	 private String payprice;
	 
	public String getPayprice() {
		return payprice;
	}
	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}
	public String getPp_id() {
			return pp_id;
		}
		public void setPp_id(String pp_id) {
			this.pp_id = pp_id;
		}
		public String getPid() {
			return pid;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}
		public String getPricesum() {
			return pricesum;
		}
		public void setPricesum(String pricesum) {
			this.pricesum = pricesum;
		}
		public String getPaynum() {
			return paynum;
		}
		public void setPaynum(String paynum) {
			this.paynum = paynum;
		}
	public String getOr_id() {
		return or_id;
	}
	public void setOr_id(String or_id) {
		this.or_id = or_id;
	}
	public String getPp_bar() {
		return pp_bar;
	}
	public void setPp_bar(String pp_bar) {
		this.pp_bar = pp_bar;
	}
	public String getPp_bar2() {
		return pp_bar2;
	}
	public void setPp_bar2(String pp_bar2) {
		this.pp_bar2 = pp_bar2;
	}
	/**
	 * These fields are declared below their accessors, which Java allows, so getPp_bar, setPp_bar
	 * and the pp_bar2 pair above still read and write them.
	 */
	private String pp_bar;
	 private String pp_bar2;

}
