/*
 * Pairs one manufacturer's profile (name, phone, OEM type, logo and level) with all of its
 * investment listings. The listings are stored by column: entry i of ids, imageUrls, title, prov,
 * city, reqment, posup and remarks together make up listing i. For example, ids[2], title[2] and
 * city[2] all describe the third listing. The arrays must therefore be the same length and kept in
 * step whenever listings are filtered or reordered.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 厂商招商信息，数组属性按同一下标对应同一条招商
 */
public class FactoryBusinessInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 厂商编号
	private String id;
	// 厂商名称
	private String name;
	// 联系电话
	private String tel;
	// 所属OEM
	private String type;
	// logo
	private String logoUrl;
	// 等级
	private String sqlnum;
	// 招商编号
	private String[] ids;
	// 招商图片
	private String[] imageUrls;
	// 招商标题
	private String[] title;
	// 省份
	private String[] prov;
	// 城市
	private String[] city;
	// 招商要求
	private String[] reqment;
	// 政策扶持
	private String[] posup;
	// 备注
	private String[] remarks;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getSqlnum() {
		return sqlnum;
	}

	public void setSqlnum(String sqlnum) {
		this.sqlnum = sqlnum;
	}

	/**
	 * Returns the array itself, so a caller that writes into it changes this object.
	 */
	public String[] getIds() {
		return ids;
	}

	/**
	 * Stores the given array without copying it, and the other listing arrays must match its
	 * length.
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String[] getTitle() {
		return title;
	}

	public void setTitle(String[] title) {
		this.title = title;
	}

	public String[] getProv() {
		return prov;
	}

	public void setProv(String[] prov) {
		this.prov = prov;
	}

	public String[] getCity() {
		return city;
	}

	public void setCity(String[] city) {
		this.city = city;
	}

	public String[] getReqment() {
		return reqment;
	}

	public void setReqment(String[] reqment) {
		this.reqment = reqment;
	}

	public String[] getPosup() {
		return posup;
	}

	public void setPosup(String[] posup) {
		this.posup = posup;
	}

	public String[] getRemarks() {
		return remarks;
	}

	public void setRemarks(String[] remarks) {
		this.remarks = remarks;
	}
}
