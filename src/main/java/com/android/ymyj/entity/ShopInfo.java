/*
 * Holds a shop's id, name and type as unchecked strings. It implements Serializable, so it can be
 * put into an Intent or Bundle as an extra.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 店铺信息
 */
public class ShopInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 店铺编号
	private String id;
	// 店铺名称
	private String name;
	// 店铺类型
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
