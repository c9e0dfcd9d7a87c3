/*
 * Stores one blood-sugar reading (value, unit, remark, measuring-point id, owning patient and
 * source markers) and serves as the type of each SugarBean slot. Its copyFrom moves six of the ten
 * fields, so setData and getData carry only id, value, unit, remark, glucometerId and sourceType.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class SugarValueBean extends BaseBean implements Serializable {
	private Integer id; // 表id,系统自增长
	private Float value; // 血糖值
	private Integer unit; // 单位,unit: 1,mg/dl; 2,mmol/l
	private String remark; // 备注
	private Integer glucometerId; // 测量点id,数据字典, 1:夜间 2:空腹 3:早餐后 4:午餐前 5:午餐后
									// 6:晚餐前 7:晚餐后 8:睡前
	private Integer patientId; // 患者id，测量记录所属patient
	/**
	 * A primitive int, so it reads 0 until set and never holds null; getType boxes it back to
	 * Integer.
	 */
	private int type; // 用于判断是什么样子的数据，比如用户自己填写的数据，还是外部返回的数据
	private Integer sourceType; // 表示list当前数据的类型，数据来源是 血糖仪还是  自己写的
	private Integer sugarvalueType; //SugarValue的类型
	private String glucometerName;  //血糖的描述

	public SugarValueBean() {
	}

	/**
	 * Leaves sugarvalueType and glucometerName null; only their setters fill them.
	 */
	public SugarValueBean(Integer id, Float value, Integer unit, String remark,
                          Integer glucometerId, Integer patientId, int type, Integer sourceType) {
		this.id = id;
		this.value = value;
		this.unit = unit;
		this.remark = remark;
		this.glucometerId = glucometerId;
		this.patientId = patientId;
		this.type = type;
		this.sourceType = sourceType;
	}

	/**
	 * patientId, type, sugarvalueType and glucometerName are not assigned here. A bean filled by
	 * copyFrom keeps its own values for them, and one built by getData has null, or 0 for type.
	 */
	public void copyFrom(SugarValueBean bean) {
		this.id = bean.id;
		this.value = bean.value;
		this.unit = bean.unit;
		this.remark = bean.remark;
		this.glucometerId = bean.glucometerId;
		this.sourceType = bean.sourceType;
	}

	public void setData(SugarValueBean bean) {
		copyFrom(bean);
	}

	public SugarValueBean getData() {
		SugarValueBean bean = new SugarValueBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public void setUnit(Integer unit) {
		this.unit = unit;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setGlucometerId(Integer glucometerId) {
		this.glucometerId = glucometerId;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	/**
	 * Unboxes its Integer argument into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getId() {
		return id;
	}

	public Float getValue() {
		return value;
	}

	public Integer getUnit() {
		return unit;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getGlucometerId() {
		return glucometerId;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public Integer getType() {
		return type;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getSugarvalueType() {
		return sugarvalueType;
	}

	public void setSugarvalueType(Integer sugarvalueType) {
		this.sugarvalueType = sugarvalueType;
	}

	public String getGlucometerName() {
		return glucometerName;
	}

	public void setGlucometerName(String glucometerName) {
		this.glucometerName = glucometerName;
	}
}
