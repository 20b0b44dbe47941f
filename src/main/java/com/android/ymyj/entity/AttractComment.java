/*
 * Holds a message left on an investment listing: the poster's id, name and avatar, the text, the
 * time, who replied and the reply type. Replies are held in a list of the same type, so a reply
 * can hold replies of its own. New objects start with a non-null list.
 */
package com.android.ymyj.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 招商留言及其回复，fastjson按属性名解析，list为该留言的回复
 */
public class AttractComment implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 留言用户编号
	private String rluid;
	// 用户名
	private String barvalue;
	// 用户头像
	private String barvalue2;
	// 留言内容
	private String content;
	// 留言时间
	private String time;
	// 回复方：1用户，2商家
	private String state;
	// 回复类型
	private String reply;
	// 回复列表，没有回复时为空列表
	private List<AttractComment> list = new ArrayList<AttractComment>();

	public String getRluid() {
		return rluid;
	}

	public void setRluid(String rluid) {
		this.rluid = rluid;
	}

	public String getBarvalue() {
		return barvalue;
	}

	public void setBarvalue(String barvalue) {
		this.barvalue = barvalue;
	}

	public String getBarvalue2() {
		return barvalue2;
	}

	public void setBarvalue2(String barvalue2) {
		this.barvalue2 = barvalue2;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public List<AttractComment> getList() {
		return list;
	}

	/**
	 * Stores the reference as given, so passing null here makes getList return null.
	 */
	public void setList(List<AttractComment> list) {
		this.list = list;
	}
}
