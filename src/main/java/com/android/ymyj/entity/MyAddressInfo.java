/*
 * Holds one delivery address as kept in the my_address table: numeric row id, owner user id,
 * recipient, phone, postcode, address text and a state flag. The id and state are ints, so an
 * unset object reports id 0 and state 0, which reads as not the default address. The String fields
 * stay null until they are set.
 */
package com.android.ymyj.entity;

import java.io.Serializable;

/*
 * 收货地址，对应my_address表
 */
public class MyAddressInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 地址编号
	private int id;
	// 用户编号
	private String userId;
	// 收货人
	private String name;
	// 电话
	private String phone;
	// 邮编
	private String code;
	// 地址
	private String address;
	// 1为默认地址
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
