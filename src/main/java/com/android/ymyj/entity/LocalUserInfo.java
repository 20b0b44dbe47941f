/*
 * Holds the signed-in user's profile as kept in the local user table. It covers ids, names,
 * contact details, location names and ids, account type, membership state and last login, plus an
 * avatar bitmap and two unread-message counters. The bitmap is transient, so a deserialized copy
 * has a null avatar. The counters are ints that default to 0, while every String field stays null
 * until it is set.
 */
package com.android.ymyj.entity;

import android.graphics.Bitmap;
import java.io.Serializable;

/*
 * 当前登录用户信息，保存在user表中
 */
public class LocalUserInfo implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	// 用户编号
	private String id;
	// 第三方登录编号
	private String secondID;
	// 昵称
	private String nickName;
	// 真实姓名
	private String realName;
	// 性别
	private String gender;
	// 手机号
	private String phoneNum;
	// 密码
	private String password;
	// 头像
	private String imagePath;
	// 生日
	private String birthday;
	// 邮箱
	private String mail;
	// 个性签名
	private String personalSign;
	// 地址
	private String address;
	// 省份
	private String province;
	// 城市
	private String city;
	// 省份编号
	private String provinceId;
	// 城市编号
	private String cityId;
	// 用户类型：1工厂，2店铺，3个人
	private String type;
	// 会员状态
	private String vip;
	// 最近登录时间
	private String lastTime;
	// 头像图片，不参与序列化
	private transient Bitmap bm;
	// 未读消息数
	private int tempMsgCount;
	// 厂商未读消息数
	private int factoryMsg;

	/**
	 * The accessors are spelled getID and setID rather than getId, and any code that finds them by
	 * name must use this spelling.
	 */
	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getSecondID() {
		return secondID;
	}

	public void setSecondID(String secondID) {
		this.secondID = secondID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The path is serialized while bm is not, so after deserialization only this field still
	 * refers to the avatar.
	 */
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPersonalSign() {
		return personalSign;
	}

	public void setPersonalSign(String personalSign) {
		this.personalSign = personalSign;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getType() {
		return type;
	}

	/**
	 * Nothing here restricts the value to the three type codes.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Returns null until setBm is called, and also on any deserialized copy.
	 */
	public Bitmap getBm() {
		return bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}

	public int getTempMsgCount() {
		return tempMsgCount;
	}

	public void setTempMsgCount(int tempMsgCount) {
		this.tempMsgCount = tempMsgCount;
	}

	public int getFactoryMsg() {
		return factoryMsg;
	}

	public void setFactoryMsg(int factoryMsg) {
		this.factoryMsg = factoryMsg;
	}
}
