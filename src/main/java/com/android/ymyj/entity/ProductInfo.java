/*
 * Serializable bean holding fourteen string values for one product, with a getter and setter for
 * each and a toString that lists them all. Values are stored as given without parsing or checks,
 * so prices, counts and flags stay as text and any of them may be null. An instance can be built
 * empty and filled by setters, or filled at once by the all-argument constructor.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 产品基本信息
 */
public class ProductInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The field order here matches both the all-argument constructor's parameter order and the
	 * order in which toString prints the fields.
	 */
	private String p_id;
	private String t_id;
	private String u_id;
	private String p_name;
	private String p_imgurl;// 产品图片链接
	private String p_price;
	private String p_discount;
	private String p_type;
	private String p_express;
	private String p_invert;
	private String p_desc;
	private String p_time;
	private String p_browse;
	private String p_barvalue;// 产品状态

	/**
	 * Leaves all fourteen fields null; toString on such an instance prints null for each.
	 */
	public ProductInfo() {
		super();
	}

	/**
	 * All fourteen parameters are String, so the compiler cannot catch two swapped arguments, for
	 * example p_price and p_discount; each value lands in whichever field its position names.
	 */
	public ProductInfo(String p_id, String t_id, String u_id, String p_name,
			String p_imgurl, String p_price, String p_discount, String p_type,
			String p_express, String p_invert, String p_desc, String p_time,
			String p_browse, String p_barvalue) {
		super();
		this.p_id = p_id;
		this.t_id = t_id;
		this.u_id = u_id;
		this.p_name = p_name;
		this.p_imgurl = p_imgurl;
		this.p_price = p_price;
		this.p_discount = p_discount;
		this.p_type = p_type;
		this.p_express = p_express;
		this.p_invert = p_invert;
		this.p_desc = p_desc;
		this.p_time = p_time;
		this.p_browse = p_browse;
		this.p_barvalue = p_barvalue;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_imgurl() {
		return p_imgurl;
	}

	public void setP_imgurl(String p_imgurl) {
		this.p_imgurl = p_imgurl;
	}

	public String getP_price() {
		return p_price;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
	}

	public String getP_discount() {
		return p_discount;
	}

	public void setP_discount(String p_discount) {
		this.p_discount = p_discount;
	}

	public String getP_type() {
		return p_type;
	}

	public void setP_type(String p_type) {
		this.p_type = p_type;
	}

	public String getP_express() {
		return p_express;
	}

	public void setP_express(String p_express) {
		this.p_express = p_express;
	}

	public String getP_invert() {
		return p_invert;
	}

	public void setP_invert(String p_invert) {
		this.p_invert = p_invert;
	}

	public String getP_desc() {
		return p_desc;
	}

	public void setP_desc(String p_desc) {
		this.p_desc = p_desc;
	}

	public String getP_time() {
		return p_time;
	}

	public void setP_time(String p_time) {
		this.p_time = p_time;
	}

	public String getP_browse() {
		return p_browse;
	}

	public void setP_browse(String p_browse) {
		this.p_browse = p_browse;
	}

	public String getP_barvalue() {
		return p_barvalue;
	}

	public void setP_barvalue(String p_barvalue) {
		this.p_barvalue = p_barvalue;
	}

	@Override
	public String toString() {
		// Null fields print as null through string concatenation, so this never throws on a partly
		// filled instance. A product with only p_id set to 7 gives text starting ProductInfo
		// [p_id=7, t_id=null.
		return "ProductInfo [p_id=" + p_id + ", t_id=" + t_id + ", u_id="
				+ u_id + ", p_name=" + p_name + ", p_imgurl=" + p_imgurl
				+ ", p_price=" + p_price + ", p_discount=" + p_discount
				+ ", p_type=" + p_type + ", p_express=" + p_express
				+ ", p_invert=" + p_invert + ", p_desc=" + p_desc
				+ ", p_time=" + p_time + ", p_browse=" + p_browse
				+ ", p_barvalue=" + p_barvalue + "]";
	}

}
