/*
 * Holds one trouble record for a patient: id, item and remark are kept here, while time, date and
 * layout type come from BaseBean through its accessors. Beans copy field by field and sort by time
 * in reverse.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;

public class TroubleBean extends BaseBean implements Comparable<TroubleBean> {
	
	private Integer id;
	
	private String item;
	
	private String remark;
	
	private Integer patientId;

	public TroubleBean() {
		super();
	}

	public TroubleBean(Integer id, String item, String time, String remark, Integer patientId, String date, RecordLayoutType layoutType) {
		super();
		this.id = id;
		this.item = item;
		setTime(time);
		this.remark = remark;
		this.patientId = patientId;
		setDate(date);
		setLayoutType(layoutType);
	}

	/**
	 * Copies every field from src, including the inherited ones through their accessors; values
	 * are shared references, and a null src throws.
	 */
	public void copyFrom(TroubleBean src) {
		this.id = src.id;
		this.item = src.item;
		setTime(src.getTime());
		this.remark = src.remark;
		this.patientId = src.patientId;
		setDate(src.getDate());
		setLayoutType(src.getLayoutType());
	}

	public void setData(TroubleBean src) {
		copyFrom(src);
	}

	/**
	 * Returns a new bean holding the same values, so changing the copy leaves this one as it was.
	 */
	public TroubleBean getData() {
		TroubleBean out = new TroubleBean();
		out.copyFrom(this);
		return out;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setItem(String item) {
		this.item = item;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getItem() {
		return item;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public Integer getPatientId() {
		return patientId;
	}

	@Override
	public String toString() {
		return "TroubleBean [id=" + id + ", item=" + item + ", time=" + getTime() + ", remark=" + remark
				+ ", patientId=" + patientId + ", date=" + getDate() + ", layoutType=" + getLayoutType() + "]";
	}

	/**
	 * Negates the getTime() comparison: when this time is greater than another's, the result is
	 * negative and this bean sorts first. A null time throws NullPointerException.
	 */
	@Override
	public int compareTo(TroubleBean another) {
		return 0 - getTime().compareTo(another.getTime());
	}
	
}
