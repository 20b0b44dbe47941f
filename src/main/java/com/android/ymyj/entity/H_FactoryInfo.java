/*
 * Holds a factory listing as Strings: binding number rluid, name, industry, legal person, capital,
 * contacts, OEM, logo, province, city, status values, collect status and recommend text. It is
 * Serializable and built either empty or through an 18-argument constructor. Equality and hashing
 * combine fname and rluid, so one factory name under two rluid values gives two distinct entries
 * in sets and maps.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

public class H_FactoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

//	工厂用户绑定编号
	private String rluid;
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
	// 申请状态
	private String applystate;
	// 当前状态
	private String fu_status;
	// 绑定码
	private String sqlnum;
	// 收藏状态
	private String collectStatus;
	// 商品推荐
	private String recommend;

	public H_FactoryInfo() {

	}

	/**
	 * Eighteen Strings assigned in declaration order, with collectStatus and recommend last, after
	 * sqlnum; a swapped pair compiles silently.
	 */
	public H_FactoryInfo(String rluid, String fname, String fu_indus, String fu_corper, String fu_capital,
			String fu_attn, String fu_attn_tel, String fu_attn_qq, String fu_attn_wechat, String oem, String fu_logo,
			String prov, String city, String applystate, String fu_status, String sqlnum, String collectStatus,
			String recommend) {
		super();
		this.rluid = rluid;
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
		this.applystate = applystate;
		this.fu_status = fu_status;
		this.sqlnum = sqlnum;
		this.collectStatus = collectStatus;
		this.recommend = recommend;
	}

	public String getRluid() {
		return rluid;
	}

	/**
	 * rluid and fname feed equals and hashCode, so changing either on an object held in a HashSet
	 * or used as a HashMap key strands it under its old hash.
	 */
	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getFname() {
		return fname;
	}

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

	public String getCollectStatus() {
		return collectStatus;
	}

	/**
	 * Plain assignment; the status is kept as text and no allowed set of values is enforced here.
	 */
	public void setCollectStatus(String collectStatus) {
		this.collectStatus = collectStatus;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	@Override
	public String toString() {
		// Prints all eighteen fields in declaration order, with null for unset ones.
		return "H_FactoryInfo [rluid=" + rluid + ", fname=" + fname + ", fu_indus=" + fu_indus + ", fu_corper="
				+ fu_corper + ", fu_capital=" + fu_capital + ", fu_attn=" + fu_attn + ", fu_attn_tel=" + fu_attn_tel
				+ ", fu_attn_qq=" + fu_attn_qq + ", fu_attn_wechat=" + fu_attn_wechat + ", oem=" + oem + ", fu_logo="
				+ fu_logo + ", prov=" + prov + ", city=" + city + ", applystate=" + applystate + ", fu_status="
				+ fu_status + ", sqlnum=" + sqlnum + ", collectStatus=" + collectStatus + ", recommend=" + recommend
				+ "]";
	}

	/**
	 * Combines both key fields with multiplier 31: result = 31 * (31 * 1 + h(fname)) + h(rluid),
	 * where a null field contributes 0, so with both null the result is 961; overflow wraps as int
	 * arithmetic does.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fname == null) ? 0 : fname.hashCode());
		// The null test is written the other way round from the line above but works the same way:
		// a null rluid adds 0.
		result = prime * result + ((rluid != null) ? rluid.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a subclass instance never compares equal to this type.
		if (getClass() != obj.getClass())
			return false;
		H_FactoryInfo other = (H_FactoryInfo) obj;
		// Each key field is compared null-aware: both null counts as a match, one null does not,
		// and a mismatch in fname returns false before rluid is looked at.
		if (fname == null) {
			if (other.fname != null)
				return false;
		} else if (!fname.equals(other.fname))
			return false;
		if (rluid == null) {
			if (other.rluid != null)
				return false;
		} else if (!rluid.equals(other.rluid))
			return false;
		// Reached only when fname and rluid both match; the sixteen other fields never affect
		// equality.
		return true;
	}

}
