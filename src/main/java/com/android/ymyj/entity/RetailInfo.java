/*
 * Serializable bean holding eighteen string values for one retail listing, each with a getter and
 * setter, plus a toString that prints them all in declaration order. Nothing is parsed or
 * validated, so counters such as p_browse and p_sqlnum are text and any field may be null. An
 * instance is built either empty and filled by setters, or in one call through the
 * eighteen-argument constructor, whose parameters follow field order.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 零售帖子基本信息
 */
public class RetailInfo implements Serializable{
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	
	private String u_id;//用户id
	private String p_id;//产品ID
	private String t_id;//厂家电话
	private String p_name;//产品名称
	private String p_imgurl;//产品路径的ID
	private String p_price;//价格
	private String p_discount;//折扣
	private String p_type; //类型
	private String p_category;//种类
	private String p_express;//快递费
	private String p_invert; //发票
	private String p_desc; //产品描述
	private String p_time; //上架时间
	private String p_apply; //说明书
	private String p_browse; //浏览量
	private String p_barvalue;//产品状态
	/**
	 * The capital P keeps the parameter p_barvalue2 from shadowing this field, so setP_barvalue2
	 * assigns it without this while the constructor uses this explicitly; both reach the same
	 * field.
	 */
	private String P_barvalue2;//编辑状态
	/**
	 * Held as a String, so raising the count means parsing it, adding one and storing the text
	 * again; this class does none of that itself.
	 */
	private String p_sqlnum; //记录用户点击销售的次数

	/**
	 * Leaves all eighteen fields null.
	 */
	public RetailInfo() {
		super();
	}

	/**
	 * Because every parameter is String, swapping two arguments such as p_type and p_category
	 * compiles and stores each in the other's field, so positions must match the field list above.
	 */
	public RetailInfo(String u_id, String p_id, String t_id, String p_name,
			String p_imgurl, String p_price, String p_discount, String p_type,
			String p_category, String p_express, String p_invert,
			String p_desc, String p_time, String p_apply, String p_browse,
			String p_barvalue, String p_barvalue2,String p_sqlnum) {
		super();
		this.u_id = u_id;
		this.p_id = p_id;
		this.t_id = t_id;
		this.p_name = p_name;
		this.p_imgurl = p_imgurl;
		this.p_price = p_price;
		this.p_discount = p_discount;
		this.p_type = p_type;
		this.p_category = p_category;
		this.p_express = p_express;
		this.p_invert = p_invert;
		this.p_desc = p_desc;
		this.p_time = p_time;
		this.p_apply = p_apply;
		this.p_browse = p_browse;
		this.p_barvalue = p_barvalue;
		this.P_barvalue2 = p_barvalue2;
		this.p_sqlnum = p_sqlnum;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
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

	public String getP_category() {
		return p_category;
	}

	public void setP_category(String p_category) {
		this.p_category = p_category;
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

	public String getP_apply() {
		return p_apply;
	}

	public void setP_apply(String p_apply) {
		this.p_apply = p_apply;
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

	/**
	 * The getter name uses a lowercase p, but it reads the capital-P field P_barvalue2.
	 */
	public String getP_barvalue2() {
		return P_barvalue2;
	}

	public void setP_barvalue2(String p_barvalue2) {
		P_barvalue2 = p_barvalue2;
	}

	public String getP_sqlnum() {
		return p_sqlnum;
	}

	public void setP_sqlnum(String p_sqlnum) {
		this.p_sqlnum = p_sqlnum;
	}

	@Override
	public String toString() {
		// Prints null for unset fields instead of throwing. With only p_id set to 5 and p_sqlnum
		// set to 3, the text starts RetailInfo [u_id=null, p_id=5 and ends p_sqlnum=3].
		return "RetailInfo [u_id=" + u_id + ", p_id=" + p_id + ", t_id=" + t_id
				+ ", p_name=" + p_name + ", p_imgurl=" + p_imgurl
				+ ", p_price=" + p_price + ", p_discount=" + p_discount
				+ ", p_type=" + p_type + ", p_category=" + p_category
				+ ", p_express=" + p_express + ", p_invert=" + p_invert
				+ ", p_desc=" + p_desc + ", p_time=" + p_time + ", p_apply="
				+ p_apply + ", p_browse=" + p_browse + ", p_barvalue="
				+ p_barvalue + ", P_barvalue2=" + P_barvalue2 + ", p_sqlnum="
				+ p_sqlnum + "]";
	}

}
