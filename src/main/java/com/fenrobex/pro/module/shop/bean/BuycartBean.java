/*
 * Serializable holder for one purchase record: record id, count, status, order id and patient id.
 * All of these are boxed Integers, so each may be null. copyFrom copies them field by field.
 * setData delegates to copyFrom, and getData returns a new BuycartBean filled by copyFrom, giving
 * the caller a separate object with equal values.
 */
package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

public class BuycartBean implements Serializable{	
	private Integer id;//数据库记录ID
	private Integer count;//采购商品数量
	private Integer status;//采购商品状态，未购买，已加入购物车
	private Integer orderId;//对应的订单ID，若未生成订单，则为零；
	private Integer patientId;//对应的患者ID
	
	public BuycartBean(){}
	
	public BuycartBean(Integer id, Integer count, Integer status,
			Integer orderId, Integer patientId) {
		super();
		this.id = id;
		this.count = count;
		this.status = status;
		this.orderId = orderId;
		this.patientId = patientId;
	}

	/**
	 * The bean argument must not be null. Because Integer is immutable, the copy shares no state
	 * that either side can change.
	 */
	public void copyFrom(BuycartBean bean) {
		id = bean.id;
		count = bean.count;
		status = bean.status;
		orderId = bean.orderId;
		patientId = bean.patientId;
	}
	
	public void setData(BuycartBean bean) {
		copyFrom(bean);
	}

	/**
	 * Changing the returned bean through its setters leaves this instance untouched.
	 */
	public BuycartBean getData() {
		BuycartBean bean = new BuycartBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public Integer getPatientId() {
		return patientId;
	}



}
