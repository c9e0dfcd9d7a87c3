/*
 * Carries one entry's id, added value, reduced value, operation, remark and time as plain fields.
 * copyFrom is the shared copy routine behind setData and getData.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class structure, and
 * any member change alters it.
 */
public class PointBean implements Serializable {

	private Integer id; // 积分任务ID
	private Integer addValue; // 积分项所加积分
	private Integer reduceValue; // 积分项所减积分
	private String operation; // 积分项操作
	private String remark; // 描述
	private String time; // 积分时间

	public PointBean() {
		super();

	}

	public PointBean(Integer id, Integer addValue, Integer reduceValue,
			String operation, String remark, String time) {
		super();
		this.id = id;
		this.addValue = addValue;
		this.reduceValue = reduceValue;
		this.operation = operation;
		this.remark = remark;
		this.time = time;
	}

	/**
	 * Copies all six fields; a null ob throws NullPointerException.
	 */
	public void copyFrom(PointBean ob) {
		this.id = ob.id;
		this.addValue = ob.addValue;
		this.reduceValue = ob.reduceValue;
		this.operation = ob.operation;
		this.remark = ob.remark;
		this.time = ob.time;
	}

	public void setData(PointBean data) {
		copyFrom(data);
	}

	/**
	 * Returns a separate bean with the same six values, so later setter calls on either side do
	 * not affect the other.
	 */
	public PointBean getData() {
		PointBean ob = new PointBean();
		ob.copyFrom(this);
		return ob;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setAddValue(Integer addValue) {
		this.addValue = addValue;
	}

	public void setReduceValue(Integer reduceValue) {
		this.reduceValue = reduceValue;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Integer getId() {
		return id;
	}

	public Integer getAddValue() {
		return addValue;
	}

	public Integer getReduceValue() {
		return reduceValue;
	}

	public String getOperation() {
		return operation;
	}

	public String getRemark() {
		return remark;
	}

	public String getTime() {
		return time;
	}

}
