/*
 * Describes one slide of the rotating banner: the image to show, the ids of the publisher and
 * product it points to, and a text saying what the slide is used for, all held as plain strings.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 轮播广告
 */
public class Retail_ADInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 发布者编号
	private String uid;
	// 产品编号
	private String pid;
	// 图片
	private String imageUrl;
	// 广告用途
	private String appfor;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAppfor() {
		return appfor;
	}

	public void setAppfor(String appfor) {
		this.appfor = appfor;
	}
}
