/*
 * Pairs an area id with its display name. The province picker gives its nationwide entry the id
 * "0", and the grid adapter shows only the name.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 省份（地区）信息，fastjson按属性名c_id、c_name解析
 */
public class AreaCity implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 地区编号
	private String c_id;
	// 地区名称
	private String c_name;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
}
