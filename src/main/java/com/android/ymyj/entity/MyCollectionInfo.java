/*
 * Holds one collection entry as kept in the my_collection table: the manufacturer or shop id,
 * product id, name, description, image and price, all as strings. The price is text, so callers
 * parse it before any arithmetic. Every field stays null until it is set.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 我的收藏，对应my_collection表
 */
public class MyCollectionInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 厂商或店铺编号
	private String rid;
	// 产品编号
	private String pid;
	// 名称
	private String name;
	// 描述
	private String desc;
	// 图片
	private String imageUrl;
	// 价格
	private String price;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
