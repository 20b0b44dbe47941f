/*
 * Carries one product row of the back-office product manager: id, name, listing time, image, stock
 * and price. Every field is a String with no default, so unset fields are null. Callers must parse
 * stock and price before doing any arithmetic with them.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 后台产品管理中的产品，fastjson按属性名解析
 */
public class BackstateProduct implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 产品编号
	private String p_id;
	// 产品名称
	private String p_name;
	// 上架时间
	private String p_time;
	// 产品图片
	private String p_imgurl;
	// 库存数量
	private String p_invert;
	// 产品价格
	private String p_price;

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_time() {
		return p_time;
	}

	public void setP_time(String p_time) {
		this.p_time = p_time;
	}

	public String getP_imgurl() {
		return p_imgurl;
	}

	public void setP_imgurl(String p_imgurl) {
		this.p_imgurl = p_imgurl;
	}

	public String getP_invert() {
		return p_invert;
	}

	public void setP_invert(String p_invert) {
		this.p_invert = p_invert;
	}

	public String getP_price() {
		return p_price;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
	}
}
