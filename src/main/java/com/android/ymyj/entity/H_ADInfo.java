/*
 * Holds one advertisement entry as Strings: a name, an image address, a detail field, two ids, a
 * type and an appfor value. It is Serializable, can be built empty or with all seven values, and
 * performs no validation.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

public class H_ADInfo implements Serializable {
	// 名称
	private String adName;
	// 图片
	private String imageUrl;
	// 详情地址或内容
	private String adPrice;
	// 获取代理编号
	private String uid;
	// 获取商品编号
	private String pid;
	// 获取商品类型
	private String type;
	// 获取商品使用
	private String appfor;
	
	private static final long serialVersionUID = 1L;

	public H_ADInfo() {
		super();
	}

	/**
	 * Seven Strings assigned in the order adName, imageUrl, adPrice, uid, pid, type, appfor; a
	 * swapped pair compiles silently, so callers must keep this order.
	 */
	public H_ADInfo(String adName, String imageUrl, String adPrice, String uid, String pid, String type, String appfor) {
		super();
		this.adName = adName;
		this.imageUrl = imageUrl;
		this.adPrice = adPrice;
		this.uid = uid;
		this.pid = pid;
		this.type = type;
		this.appfor = appfor;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAdPrice() {
		return adPrice;
	}

	public void setAdPrice(String adPrice) {
		this.adPrice = adPrice;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAppfor() {
		return appfor;
	}

	public void setAppfor(String appfor) {
		this.appfor = appfor;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static, so it returns the class constant 1 without needing an instance.
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints all seven fields, showing null where a field is unset.
		return "H_ADInfo [adName=" + adName + ", imageUrl=" + imageUrl + ", adPrice=" + adPrice + ", uid=" + uid
				+ ", pid=" + pid + ", type=" + type + ", appfor=" + appfor + "]";
	}

}
