/*
 * Carries one record with id, mobile, status, time, name, user id, image and doctor flag, and can
 * be passed between Android components as a Parcelable. writeToParcel writes the eight fields in
 * one fixed order, and the private Parcel constructor, reached through CREATOR, reads them back in
 * that same order. copyFrom, setData and getData move the same eight fields as plain references.
 */
package com.fenrobex.pro.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendBean implements Parcelable {

	public RecommendBean() {
		super();

	}

	public RecommendBean(Integer id, String mobile, String status,
			String time, String name, Integer userid, String image,
			Integer isdoctor) {
		super();
		this.id = id;
		this.mobile = mobile;
		this.status = status;
		this.time = time;
		this.name = name;
		this.userid = userid;
		this.image = image;
		this.isdoctor = isdoctor;
	}

	/**
	 * Copies all eight fields; a null ob throws NullPointerException.
	 */
	public void copyFrom(RecommendBean ob) {
		this.id = ob.id;
		this.mobile = ob.mobile;
		this.status = ob.status;
		this.time = ob.time;
		this.name = ob.name;
		this.userid = ob.userid;
		this.image = ob.image;
		this.isdoctor = ob.isdoctor;
	}

	public void setData(RecommendBean data) {
		copyFrom(data);
	}

	public RecommendBean getData() {
		RecommendBean ob = new RecommendBean();
		ob.copyFrom(this);
		return ob;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIsdoctor(Integer isdoctor) {
		this.isdoctor = isdoctor;
	}

	public Integer getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public Integer getUserid() {
		return userid;
	}

	public String getImage() {
		return image;
	}

	public Integer getIsdoctor() {
		return isdoctor;
	}

	// ---------------- 系統函式 ----------------//

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Integer fields use writeValue, which records a type tag so that null survives the round
		// trip; String fields use writeString, which also carries null. This order must match the
		// reads in the Parcel constructor exactly, or values land in the wrong fields or the
		// parcel is misread.
		dest.writeValue(id);
		dest.writeString(mobile);
		dest.writeString(status);
		dest.writeString(time);
		dest.writeString(name);
		dest.writeValue(userid);
		dest.writeString(image);
		dest.writeValue(isdoctor);
	}

	/**
	 * Reads fields in the order writeToParcel wrote them; the Integer casts hold because only an
	 * Integer or null was written in those positions.
	 */
	private RecommendBean(Parcel in) {
		id = (Integer) in.readValue(Integer.class.getClassLoader());
		mobile = in.readString();
		status = in.readString();
		time = in.readString();
		name = in.readString();
		userid = (Integer) in.readValue(Integer.class.getClassLoader());
		image = in.readString();
		isdoctor = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds instances from a
	 * Parcel; renaming or removing it breaks unparceling.
	 */
	public static final Parcelable.Creator<RecommendBean> CREATOR = new Parcelable.Creator<RecommendBean>() {
		@Override
		public RecommendBean createFromParcel(Parcel in) {
			return new RecommendBean(in);
		}

		@Override
		public RecommendBean[] newArray(int size) {
			// Returns an array of the requested size holding only nulls, for the framework to
			// fill.
			return new RecommendBean[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	private Integer id;
	private String mobile;
	private String status;
	private String time;
	private String name;
	private Integer userid;
	private String image;
	private Integer isdoctor;

}
