/*
 * Holds one wallet ledger row: income or frozen amount, expense, operation type and name, remark,
 * time, and a request status. It is Serializable. copyFrom, setData and getData copy every field
 * except status, so a copy made through them has a null status.
 */
package com.fenrobex.pro.module.home.bean;

import java.io.Serializable;

/**
 * 钱包bean
 */

public class WalletBean implements Serializable{

	/**
	 * Fixed class version id; Java serialization checks it when reading objects back, so changing
	 * it makes previously written data unreadable.
	 */
	private static final long serialVersionUID = -6827195865510722534L;
	/**
	 * Boxed Integer, so this stays null until setStatus is called; unboxing it to int while null
	 * throws NullPointerException.
	 */
	private Integer status;//状态0处理中1成功2失败
	private Integer id;//提现id返回
	/**
	 * Boxed Float like the other numeric fields, so null means not set rather than zero.
	 */
	private Float addValue;//收入 提现 冻结
	private Float reduceValue;//支出
	private Integer operationType;//操作类型
	private String operation;//操作名称
	private String remark;//备注
	private String time;//时间
	
	public WalletBean() {
	}

	/**
	 * Sets every field except status, which stays null.
	 */
	public WalletBean(Integer id, Float addValue, Float reduceValue,
			Integer operationType, String operation, String remark, String time) {
		this.id = id;
		this.addValue = addValue;
		this.reduceValue = reduceValue;
		this.operationType = operationType;
		this.operation = operation;
		this.remark = remark;
		this.time = time;
	}
	
	/**
	 * Status is not among the copied fields, so the target keeps its own status value.
	 */
	public void copyFrom(WalletBean source) {
		this.id = source.id;
		this.addValue = source.addValue;
		this.reduceValue = source.reduceValue;
		this.operationType = source.operationType;
		this.operation = source.operation;
		this.remark = source.remark;
		this.time = source.time;
	}

	public void setData(WalletBean data) {
		copyFrom(data);
	}

	/**
	 * Builds a new instance through copyFrom, so its status is null whatever this instance holds.
	 */
	public WalletBean getData(){
		WalletBean data = new WalletBean();
		data.copyFrom(this);
		return data;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setAddValue(Float addValue) {
		this.addValue = addValue;
	}

	public void setReduceValue(Float reduceValue) {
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

	public Float getAddValue() {
		return addValue;
	}

	public Float getReduceValue() {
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

	public Integer getOperationType() {
		return operationType;
	}

	public void setOperationType(Integer operationType) {
		this.operationType = operationType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
}
