/*
 * Holds one product review: the reviewer name, content and time, all as strings.
 * Evaluation_adapter shows them exactly as stored, so any formatting of the time must happen
 * before they are set.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 商品评价，fastjson按属性名解析
 */
public class EvaluationInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 评价人
	private String name;
	// 评价内容
	private String content;
	// 评价时间
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
