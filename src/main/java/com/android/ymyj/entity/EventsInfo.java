/*
 * Describes one merchant event: publisher id, event id, image, title, content, and start and end
 * times. The start and end are plain strings that are neither parsed nor checked for order, so a
 * caller must parse them before comparing. Because the class is Serializable with a fixed
 * serialVersionUID, instances can travel as serialized extras.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 商家活动信息
 */
public class EventsInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 发布者编号
	private String uid;
	// 活动编号
	private String eid;
	// 活动图片
	private String img;
	// 活动标题
	private String title;
	// 活动内容
	private String content;
	// 开始时间
	private String start;
	// 结束时间
	private String end;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
