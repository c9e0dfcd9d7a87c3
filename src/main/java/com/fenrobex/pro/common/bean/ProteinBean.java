/*
 * Holds one value reading with an id and remark. Its time, date and layout type are stored through
 * BaseBean's setters, and readings sort by time in descending order.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;

public class ProteinBean extends BaseBean implements Comparable<ProteinBean> {

	private Integer id;
	private Float value;
	private String remark;

	public ProteinBean() {
		super();

	}

	public ProteinBean(Integer id, Float value, String remark, String time,
			String date, RecordLayoutType layoutType) {
		super();
		this.id = id;
		this.value = value;
		this.remark = remark;
		setTime(time);
		setDate(date);
		setLayoutType(layoutType);
	}

	/**
	 * Copies the three own fields directly, and copies time, date and layoutType through
	 * BaseBean's accessors.
	 */
	public void copyFrom(ProteinBean ob) {
		this.id = ob.id;
		this.value = ob.value;
		this.remark = ob.remark;
		setTime(ob.getTime());
		setDate(ob.getDate());
		setLayoutType(ob.getLayoutType());
	}

	public void setData(ProteinBean data) {
		copyFrom(data);
	}

	public ProteinBean getData() {
		ProteinBean ob = new ProteinBean();
		ob.copyFrom(this);
		return ob;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getId() {
		return id;
	}

	public Float getValue() {
		return value;
	}

	public String getRemark() {
		return remark;
	}

	@Override
	public String toString() {
		return "ProteinBean [id=" + id + ", value=" + value + ", remark="
				+ remark + ", time=" + getTime() + ", date=" + getDate()
				+ ", layoutType=" + getLayoutType() + "]";
	}

	@Override
	public int compareTo(ProteinBean another) {
		// Compares the time strings character by character and negates the result, so the string
		// that sorts later comes first: "12:00" precedes "08:00". A null time on either side
		// throws NullPointerException.
		int ret = getTime().compareTo(another.getTime());
		return 0 - ret;
	}
}
