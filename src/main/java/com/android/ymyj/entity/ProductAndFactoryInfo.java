/*
 * Carries one product record together with its maker's details as a serializable bean of three
 * string arrays and thirty-four strings. The fields are filled either through the all-argument
 * constructor or one setter at a time. No value is parsed or validated, so prices, counts and
 * flags stay as text and null is accepted anywhere. Arrays are stored and returned by reference,
 * so a caller that edits an array it passed in or got back changes this object too. toString
 * renders every field and expands the arrays element by element.
 */
package com.android.ymyj.entity;

import java.io.Serializable;
import java.util.Arrays;

public class ProductAndFactoryInfo implements Serializable {

	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The three array fields keep the reference they are given with no copy, so their length and
	 * contents are whatever the caller supplied, and a null array is allowed.
	 */
	private String[] images;//产品图片
	private String[]listusc;//社区图片
	private String[]p_weight;//产品重量
	private String p_discount;//是否有折扣	
	private String u_id;//个人用户id	
	private String p_id ;//产品id	
	private String t_id;//厂家电话
	private String p_name;//产品名
	private String p_desc;//产品描述
	private String p_price;//产品价格
	private String p_type;//产品类型（零售、批发・・・・・・）
	private String p_express;//快递费
	private String p_invert; //发票
	private String p_time; //上架时间
	private String p_browse; //浏览量	
	private String p_barvalue;	//状态
	/**
	 * The capital P means the parameter p_barvalue2 does not shadow this field, which is why the
	 * constructor and setter assign it without this; its accessors are still named getP_barvalue2
	 * and setP_barvalue2.
	 */
	private String P_barvalue2;//生产是否订货
	private String lgname;//厂家名称
	private String p_address ;//厂家所在位置
	private String p_evaluation; //厂家评价
	private String priceflag; //批发是否调价
	/**
	 * The three condition and price pairs are separate fields, so exactly three tiers fit, and
	 * only the matching numeric suffix links each barprice to its barcon.
	 */
	private String barcon1; //零售条件1
	private String barprice1;//零售价格1
	private String barcon2; //零售条件2
	private String barprice2;//零售价格2
	private String barcon3; //零售条件3
	private String barprice3;//零售价格3
	private String plnum; //每批次生产量
	private String psnum; //每批次至少量
	private String tfname;//厂家人名字
	private String brand;//厂家品牌
	private String slife;//厂家生产年限
	private String nctent;//配给投放量
	private String smet;//销售区域
	private String pori;//生产地址
	private String fadd; //地址
	private String fing;
	
	/**
	 * Leaves every field null, including the arrays, until setters fill them; toString still works
	 * on such an instance and prints null for each value.
	 */
	public ProductAndFactoryInfo() {
		super();
	}

	/**
	 * Takes thirty-seven arguments in the same order as the field declarations. The thirty-four
	 * after the arrays are all String, so swapping two of them, say barcon1 and barprice1, still
	 * compiles and silently stores each in the other's field.
	 */
	public ProductAndFactoryInfo(String[] images, String[] listusc,
			String[] p_weight, String p_discount, String u_id, String p_id,
			String t_id, String p_name, String p_desc, String p_price,
			String p_type, String p_express, String p_invert, String p_time,
			String p_browse, String p_barvalue, String p_barvalue2,
			String lgname, String p_address, String p_evaluation,
			String priceflag, String barcon1, String barprice1,
			String barcon2, String barprice2, String barcon3,
			String barprice3, String plnum, String psnum, String tfname,
			String brand, String slife, String nctent, String smet,
			String pori, String fadd, String fing) {
		super();
		this.images = images;
		this.listusc = listusc;
		this.p_weight = p_weight;
		this.p_discount = p_discount;
		this.u_id = u_id;
		this.p_id = p_id;
		this.t_id = t_id;
		this.p_name = p_name;
		this.p_desc = p_desc;
		this.p_price = p_price;
		this.p_type = p_type;
		this.p_express = p_express;
		this.p_invert = p_invert;
		this.p_time = p_time;
		this.p_browse = p_browse;
		this.p_barvalue = p_barvalue;
		P_barvalue2 = p_barvalue2;
		this.lgname = lgname;
		this.p_address = p_address;
		this.p_evaluation = p_evaluation;
		this.priceflag = priceflag;
		this.barcon1 = barcon1;
		this.barprice1 = barprice1;
		this.barcon2 = barcon2;
		this.barprice2 = barprice2;
		this.barcon3 = barcon3;
		this.barprice3 = barprice3;
		this.plnum = plnum;
		this.psnum = psnum;
		this.tfname = tfname;
		this.brand = brand;
		this.slife = slife;
		this.nctent = nctent;
		this.smet = smet;
		this.pori = pori;
		this.fadd = fadd;
		this.fing = fing;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into the result changes this
	 * object's images.
	 */
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public String[] getListusc() {
		return listusc;
	}

	/**
	 * Stores the caller's array reference as is; passing null clears the field, and toString then
	 * prints listusc=null.
	 */
	public void setListusc(String[] listusc) {
		this.listusc = listusc;
	}

	/**
	 * No length check ties p_weight to images or listusc, so the three arrays may differ in size.
	 */
	public String[] getP_weight() {
		return p_weight;
	}

	public void setP_weight(String[] p_weight) {
		this.p_weight = p_weight;
	}

	public String getP_discount() {
		return p_discount;
	}

	public void setP_discount(String p_discount) {
		this.p_discount = p_discount;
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

	public String getP_desc() {
		return p_desc;
	}

	public void setP_desc(String p_desc) {
		this.p_desc = p_desc;
	}

	public String getP_price() {
		return p_price;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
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

	public String getP_barvalue2() {
		return P_barvalue2;
	}

	public void setP_barvalue2(String p_barvalue2) {
		P_barvalue2 = p_barvalue2;
	}

	public String getLgname() {
		return lgname;
	}

	public void setLgname(String lgname) {
		this.lgname = lgname;
	}

	public String getP_address() {
		return p_address;
	}

	public void setP_address(String p_address) {
		this.p_address = p_address;
	}

	public String getP_evaluation() {
		return p_evaluation;
	}

	public void setP_evaluation(String p_evaluation) {
		this.p_evaluation = p_evaluation;
	}

	public String getPriceflag() {
		return priceflag;
	}

	public void setPriceflag(String priceflag) {
		this.priceflag = priceflag;
	}

	public String getBarcon1() {
		return barcon1;
	}

	public void setBarcon1(String barcon1) {
		this.barcon1 = barcon1;
	}

	public String getBarprice1() {
		return barprice1;
	}

	public void setBarprice1(String barprice1) {
		this.barprice1 = barprice1;
	}

	public String getBarcon2() {
		return barcon2;
	}

	public void setBarcon2(String barcon2) {
		this.barcon2 = barcon2;
	}

	public String getBarprice2() {
		return barprice2;
	}

	public void setBarprice2(String barprice2) {
		this.barprice2 = barprice2;
	}

	public String getBarcon3() {
		return barcon3;
	}

	public void setBarcon3(String barcon3) {
		this.barcon3 = barcon3;
	}

	public String getBarprice3() {
		return barprice3;
	}

	public void setBarprice3(String barprice3) {
		this.barprice3 = barprice3;
	}

	public String getPlnum() {
		return plnum;
	}

	public void setPlnum(String plnum) {
		this.plnum = plnum;
	}

	public String getPsnum() {
		return psnum;
	}

	public void setPsnum(String psnum) {
		this.psnum = psnum;
	}

	public String getTfname() {
		return tfname;
	}

	public void setTfname(String tfname) {
		this.tfname = tfname;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSlife() {
		return slife;
	}

	public void setSlife(String slife) {
		this.slife = slife;
	}

	public String getNctent() {
		return nctent;
	}

	public void setNctent(String nctent) {
		this.nctent = nctent;
	}

	public String getSmet() {
		return smet;
	}

	public void setSmet(String smet) {
		this.smet = smet;
	}

	public String getPori() {
		return pori;
	}

	public void setPori(String pori) {
		this.pori = pori;
	}

	public String getFadd() {
		return fadd;
	}

	public void setFadd(String fadd) {
		this.fadd = fadd;
	}

	public String getFing() {
		return fing;
	}

	public void setFing(String fing) {
		this.fing = fing;
	}

	/**
	 * Static accessor for the serialization constant; it always returns 1L and needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Arrays.toString prints array contents, so images holding a.jpg and b.jpg appear as
		// images=[a.jpg, b.jpg]. A null array or string prints as null. The P_barvalue2 label
		// keeps the field's capital P.
		return "ProductAndFactoryInfo [images=" + Arrays.toString(images)
				+ ", listusc=" + Arrays.toString(listusc) + ", p_weight="
				+ Arrays.toString(p_weight) + ", p_discount=" + p_discount
				+ ", u_id=" + u_id + ", p_id=" + p_id + ", t_id=" + t_id
				+ ", p_name=" + p_name + ", p_desc=" + p_desc + ", p_price="
				+ p_price + ", p_type=" + p_type + ", p_express=" + p_express
				+ ", p_invert=" + p_invert + ", p_time=" + p_time
				+ ", p_browse=" + p_browse + ", p_barvalue=" + p_barvalue
				+ ", P_barvalue2=" + P_barvalue2 + ", lgname=" + lgname
				+ ", p_address=" + p_address + ", p_evaluation=" + p_evaluation
				+ ", priceflag=" + priceflag + ", barcon1=" + barcon1
				+ ", barprice1=" + barprice1 + ", barcon2=" + barcon2
				+ ", barprice2=" + barprice2 + ", barcon3=" + barcon3
				+ ", barprice3=" + barprice3 + ", plnum=" + plnum + ", psnum="
				+ psnum + ", tfname=" + tfname + ", brand=" + brand
				+ ", slife=" + slife + ", nctent=" + nctent + ", smet=" + smet
				+ ", pori=" + pori + ", fadd=" + fadd + ", fing=" + fing + "]";
	}

}
