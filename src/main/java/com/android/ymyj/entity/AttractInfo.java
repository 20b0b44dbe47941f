/*
 * Holds one merchant-recruitment record as plain strings: id, title, image, joining requirements,
 * subsidy details, publish time, province and city, content, and like and dislike figures. Callers
 * either build it empty and fill it through setters, or set everything at once through the
 * twelve-argument constructor. It runs no checks, so any field may be null or hold any text. Being
 * Serializable, a whole record can be handed between components that serialize objects.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/**
 * 招商信息
 */
public class AttractInfo implements Serializable {
	// 招商信息编号
	private String mc_id;
	// 招商标题
	private String mc_title;
	// 招商图片
	private String mc_img;
	// 加盟要求
	private String mc_reqment;
	// 加盟津贴详情
	private String mc_posup;
	// 发布时间
	private String mc_time;
	// 发布城市
	private String city;
	// 招商详情
	private String mc_content;
	// 发布省
	private String prov;
	// 点赞数
	private String barvalue;
	// 点赞状态
	private String rluid;
	// 不喜欢数
	private String barvalue2;
	
	/**
	 * Fixed at 1 so that previously serialized records can still be read after compatible edits to
	 * the class; change it only when old serialized data should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	public AttractInfo() {

	}

	/**
	 * Arguments are assigned one to one, in declaration order, to the twelve fields; since all are
	 * Strings, the compiler cannot catch two swapped arguments, so callers must match this order
	 * exactly.
	 */
	public AttractInfo(String mc_id, String mc_title, String mc_img, String mc_reqment, String mc_posup, String mc_time,
			String city, String mc_content, String prov, String barvalue, String rluid, String barvalue2) {
		super();
		this.mc_id = mc_id;
		this.mc_title = mc_title;
		this.mc_img = mc_img;
		this.mc_reqment = mc_reqment;
		this.mc_posup = mc_posup;
		this.mc_time = mc_time;
		this.city = city;
		this.mc_content = mc_content;
		this.prov = prov;
		this.barvalue = barvalue;
		this.rluid = rluid;
		this.barvalue2 = barvalue2;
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

	public String getMc_id() {
		return mc_id;
	}

	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}

	public String getMc_title() {
		return mc_title;
	}

	public void setMc_title(String mc_title) {
		this.mc_title = mc_title;
	}

	public String getMc_img() {
		return mc_img;
	}

	public void setMc_img(String mc_img) {
		this.mc_img = mc_img;
	}

	public String getMc_reqment() {
		return mc_reqment;
	}

	public void setMc_reqment(String mc_reqment) {
		this.mc_reqment = mc_reqment;
	}

	public String getMc_posup() {
		return mc_posup;
	}

	public void setMc_posup(String mc_posup) {
		this.mc_posup = mc_posup;
	}

	public String getMc_time() {
		return mc_time;
	}

	public void setMc_time(String mc_time) {
		this.mc_time = mc_time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMc_content() {
		return mc_content;
	}

	public void setMc_content(String mc_content) {
		this.mc_content = mc_content;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	/**
	 * Counts are stored and returned as text, so callers must parse them; a null or non-numeric
	 * value passes through here unchanged.
	 */
	public String getBarvalue() {
		return barvalue;
	}

	public void setBarvalue(String barvalue) {
		this.barvalue = barvalue;
	}

}
