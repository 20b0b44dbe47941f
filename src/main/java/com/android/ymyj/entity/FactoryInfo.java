/*
 * Carries a factory's profile: identity and binding code, industry, legal person, capital, contact
 * details, location with latitude and longitude as text, application and current status,
 * description and type flags, all as Strings. It is Serializable and is built either empty or
 * through a 25-argument constructor. Equality and hashing look only at fname, so two records with
 * the same factory name but different ids, addresses or statuses count as one element in a HashSet
 * and as the same HashMap key. Any change to equals must be matched in hashCode, and the reverse.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

public class FactoryInfo implements Serializable {

	/**
	 * Fixed serialization id; keeping it at 1 lets earlier serialized instances load after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	// 工厂用户绑定编号
	private String fu_id;
	// 工厂名称
	private String fname;
	// 所属行业
	private String fu_indus;
	// 法人
	private String fu_corper;
	// 注册资金
	private String fu_capital;
	// 联系人
	private String fu_attn;
	// 联系电话
	private String fu_attn_tel;
	// 联系人QQ
	private String fu_attn_qq;
	// 联系人微信号
	private String fu_attn_wechat;
	// 所属OEM
	private String oem;
	// logo
	private String fu_logo;
	// 省份
	private String prov;
	// 城市
	private String city;
	// 具体地址
	private String address;
	// 纬度
	private String lat;
	// 经度
	private String lon;
	// 申请状态
	private String applystate;
	// 当前状态
	private String fu_status;
	// 绑定码
	private String sqlnum;
	// 工厂简介
	private String desc;
	// 法人电话
	private String busin;
	// 法人身份证号
	private String busno;
	// 经营范围
	private String unit;
	// 类型识别
	private String flag;
	// 是否OEM
	private String isoem;

	public FactoryInfo() {

	}

	/**
	 * All 25 arguments are Strings assigned in declaration order; the compiler cannot spot a
	 * swapped pair such as lat and lon, so keep each call aligned with this parameter list.
	 */
	public FactoryInfo(String fu_id, String fname, String fu_indus, String fu_corper, String fu_capital, String fu_attn,
			String fu_attn_tel, String fu_attn_qq, String fu_attn_wechat, String oem, String fu_logo, String prov,
			String city, String address, String lat, String lon, String applystate, String fu_status, String sqlnum,
			String desc, String busin, String busno, String unit, String flag, String isoem) {
		super();
		this.fu_id = fu_id;
		this.fname = fname;
		this.fu_indus = fu_indus;
		this.fu_corper = fu_corper;
		this.fu_capital = fu_capital;
		this.fu_attn = fu_attn;
		this.fu_attn_tel = fu_attn_tel;
		this.fu_attn_qq = fu_attn_qq;
		this.fu_attn_wechat = fu_attn_wechat;
		this.oem = oem;
		this.fu_logo = fu_logo;
		this.prov = prov;
		this.city = city;
		this.address = address;
		this.lat = lat;
		this.lon = lon;
		this.applystate = applystate;
		this.fu_status = fu_status;
		this.sqlnum = sqlnum;
		this.desc = desc;
		this.busin = busin;
		this.busno = busno;
		this.unit = unit;
		this.flag = flag;
		this.isoem = isoem;
	}

	/**
	 * Seeds with 1 and mixes in only fname, giving 31 * 1 + fname.hashCode(), or exactly 31 when
	 * fname is null; hashing no other field keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fname == null) ? 0 : fname.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class rather than instanceof, so a subclass instance never
		// equals a FactoryInfo and equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		FactoryInfo other = (FactoryInfo) obj;
		// Null-aware name comparison: two null names are equal, a null and a non-null name are
		// not; every other field is ignored, so changing fu_id or fu_status never changes
		// equality.
		if (fname == null) {
			if (other.fname != null)
				return false;
		} else if (!fname.equals(other.fname))
			return false;
		return true;
	}

	public String getFu_id() {
		return fu_id;
	}

	public void setFu_id(String fu_id) {
		this.fu_id = fu_id;
	}

	public String getFname() {
		return fname;
	}

	/**
	 * fname drives equals and hashCode, so changing it while the object sits in a HashSet or as a
	 * HashMap key leaves it filed under its old hash, where lookup and removal miss it.
	 */
	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFu_indus() {
		return fu_indus;
	}

	public void setFu_indus(String fu_indus) {
		this.fu_indus = fu_indus;
	}

	public String getFu_corper() {
		return fu_corper;
	}

	public void setFu_corper(String fu_corper) {
		this.fu_corper = fu_corper;
	}

	public String getFu_capital() {
		return fu_capital;
	}

	public void setFu_capital(String fu_capital) {
		this.fu_capital = fu_capital;
	}

	public String getFu_attn() {
		return fu_attn;
	}

	public void setFu_attn(String fu_attn) {
		this.fu_attn = fu_attn;
	}

	public String getFu_attn_tel() {
		return fu_attn_tel;
	}

	public void setFu_attn_tel(String fu_attn_tel) {
		this.fu_attn_tel = fu_attn_tel;
	}

	public String getFu_attn_qq() {
		return fu_attn_qq;
	}

	public void setFu_attn_qq(String fu_attn_qq) {
		this.fu_attn_qq = fu_attn_qq;
	}

	public String getFu_attn_wechat() {
		return fu_attn_wechat;
	}

	public void setFu_attn_wechat(String fu_attn_wechat) {
		this.fu_attn_wechat = fu_attn_wechat;
	}

	public String getOem() {
		return oem;
	}

	public void setOem(String oem) {
		this.oem = oem;
	}

	public String getFu_logo() {
		return fu_logo;
	}

	public void setFu_logo(String fu_logo) {
		this.fu_logo = fu_logo;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getApplystate() {
		return applystate;
	}

	public void setApplystate(String applystate) {
		this.applystate = applystate;
	}

	public String getFu_status() {
		return fu_status;
	}

	public void setFu_status(String fu_status) {
		this.fu_status = fu_status;
	}

	public String getSqlnum() {
		return sqlnum;
	}

	public void setSqlnum(String sqlnum) {
		this.sqlnum = sqlnum;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getBusin() {
		return busin;
	}

	public void setBusin(String busin) {
		this.busin = busin;
	}

	public String getBusno() {
		return busno;
	}

	public void setBusno(String busno) {
		this.busno = busno;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getflag() {
		return flag;
	}

	public void setflag(String flag) {
		this.flag = flag;
	}

	public String getIsoem() {
		return isoem;
	}

	public void setIsoem(String isoem) {
		this.isoem = isoem;
	}

	/**
	 * Lists all 25 fields in declaration order, printing null for unset ones; the output includes
	 * the phone, QQ, WeChat and identity-number values the record holds.
	 */
	@Override
	public String toString() {
		return "FactoryInfo [fu_id=" + fu_id + ", fname=" + fname + ", fu_indus=" + fu_indus + ", fu_corper="
				+ fu_corper + ", fu_capital=" + fu_capital + ", fu_attn=" + fu_attn + ", fu_attn_tel=" + fu_attn_tel
				+ ", fu_attn_qq=" + fu_attn_qq + ", fu_attn_wechat=" + fu_attn_wechat + ", oem=" + oem + ", fu_logo="
				+ fu_logo + ", prov=" + prov + ", city=" + city + ", address=" + address + ", lat=" + lat + ", lon="
				+ lon + ", applystate=" + applystate + ", fu_status=" + fu_status + ", sqlnum=" + sqlnum + ", desc="
				+ desc + ", busin=" + busin + ", busno=" + busno + ", unit=" + unit + ", flag=" + flag + ", isoem="
				+ isoem + "]";
	}

}
