/*
 * Holds upper and lower float bounds, a limit and a timeTypes string, with patient and doctor ids
 * and a doctor name, and carries them between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the eight fields in the same order. CREATOR is how the
 * platform rebuilds an instance from a Parcel.
 */
package com.fenrobex.pro.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UplowValueBean implements Parcelable {

	private Integer id;
	
	private Integer patientId;
	
	private Integer doctorId;
	
	private String doctorName;

	private Float upper;

	private Float lower;

	private Integer limit;

	private String timeTypes;

	public UplowValueBean() {
		super();
	}


	public UplowValueBean(Integer id,Integer patientId,Integer doctorId,String doctorName,Float upper, Float lower, Integer limit,
			String timeTypes) {
		super();
		this.id = id;
		this.patientId = patientId;
		this.doctorId = doctorId;
		this.doctorName = doctorName;
		this.upper = upper;
		this.lower = lower;
		this.limit = limit;
		this.timeTypes = timeTypes;
	}

	public void copyFrom(UplowValueBean src) {
		this.id = src.id;
		this.patientId = src.patientId;
		this.doctorId = src.doctorId;
		this.doctorName = src.doctorName;
		this.upper = src.upper;
		this.lower = src.lower;
		this.limit = src.limit;
		this.timeTypes = src.timeTypes;
	}
	
	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setData(UplowValueBean src) {
		copyFrom(src);
	}

	public UplowValueBean getData() {
		UplowValueBean out = new UplowValueBean();
		out.copyFrom(this);
		return out;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public Float getUpper() {
		return upper;
	}

	public void setUpper(Float upper) {
		this.upper = upper;
	}

	public Float getLower() {
		return lower;
	}

	public void setLower(Float lower) {
		this.lower = lower;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public String getTimeTypes() {
		return timeTypes;
	}

	public void setTimeTypes(String timeTypes) {
		this.timeTypes = timeTypes;
	}

	/**
	 * Lists only id, the bounds, limit and timeTypes; the patient and doctor fields are left out.
	 */
	@Override
	public String toString() {
		return "UplowValueBean [id=" + id + ", upper=" + upper + ", lower="
				+ lower + ", limit=" + limit + ", timeTypes=" + timeTypes + "]";
	}


	/**
	 * writeValue writes a type tag before each boxed number, so null ids or bounds survive the
	 * round trip. The write order here is the read order in the Parcel constructor, so adding a
	 * field in only one of the two places would shift every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.id);
		dest.writeValue(this.patientId);
		dest.writeValue(this.doctorId);
		dest.writeString(this.doctorName);
		dest.writeValue(this.upper);
		dest.writeValue(this.lower);
		dest.writeValue(this.limit);
		dest.writeString(this.timeTypes);
	}

	/**
	 * Reads in the exact order writeToParcel wrote; each readValue result is cast back to its
	 * boxed type and may be null.
	 */
	protected UplowValueBean(Parcel in) {
		this.id = (Integer) in.readValue(Integer.class.getClassLoader());
		this.patientId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.doctorId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.doctorName = in.readString();
		this.upper = (Float) in.readValue(Float.class.getClassLoader());
		this.lower = (Float) in.readValue(Float.class.getClassLoader());
		this.limit = (Integer) in.readValue(Integer.class.getClassLoader());
		this.timeTypes = in.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Required by the Parcelable contract; newArray supplies typed arrays when an array of this
	 * bean is unparcelled.
	 */
	public static final Parcelable.Creator<UplowValueBean> CREATOR = new Parcelable.Creator<UplowValueBean>() {
		@Override
		public UplowValueBean createFromParcel(Parcel source) {
			return new UplowValueBean(source);
		}

		@Override
		public UplowValueBean[] newArray(int size) {
			return new UplowValueBean[size];
		}
	};
}
