/*
 * Holds one of the user's ads: the publisher and ad ids, image, name, description, run length,
 * start and end times, price, placement code and review state, all as strings. The class moves
 * through Parcels: writeToParcel writes the eleven fields one after another and CREATOR rebuilds
 * an instance from them. Any new field must be added to both methods at the same position, or
 * every later field is read into the wrong slot.
 */
package com.android.ymyj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 我的广告信息
 *
 * Parcelable, so the lists can go through putParcelableArrayListExtra;
 * createFromParcel reads the fields in the order writeToParcel writes them.
 */
public class AdverManagaInfo implements Parcelable {
	// 发布者编号
	private String uid;
	// 广告编号
	private String pid;
	// 广告图片
	private String img;
	// 广告名称
	private String name;
	// 广告说明
	private String desc;
	// 播放时长（月）
	private String time;
	// 开始时间
	private String starttime;
	// 结束时间
	private String endtime;
	// 价格
	private String price;
	// 广告位置（16首页，17厂商页）
	private String sear;
	// 审核状态：审核中、审核拒绝、审核通过
	private String state;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSear() {
		return sear;
	}

	public void setSear(String sear) {
		this.sear = sear;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each writeString here pairs with the readString at the same position in
		// createFromParcel. Null fields survive the round trip, because writeString accepts null
		// and readString returns it.
		dest.writeString(uid);
		dest.writeString(pid);
		dest.writeString(img);
		dest.writeString(name);
		dest.writeString(desc);
		dest.writeString(time);
		dest.writeString(starttime);
		dest.writeString(endtime);
		dest.writeString(price);
		dest.writeString(sear);
		dest.writeString(state);
	}

	public static final Parcelable.Creator<AdverManagaInfo> CREATOR = new Parcelable.Creator<AdverManagaInfo>() {

		@Override
		public AdverManagaInfo createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through setters. The no-argument
			// constructor leaves them null until they are read.
			AdverManagaInfo info = new AdverManagaInfo();
			info.uid = source.readString();
			info.pid = source.readString();
			info.img = source.readString();
			info.name = source.readString();
			info.desc = source.readString();
			info.time = source.readString();
			info.starttime = source.readString();
			info.endtime = source.readString();
			info.price = source.readString();
			info.sear = source.readString();
			info.state = source.readString();
			return info;
		}

		@Override
		public AdverManagaInfo[] newArray(int size) {
			// The framework calls this when it unparcels arrays, and every slot starts null.
			return new AdverManagaInfo[size];
		}
	};
}
