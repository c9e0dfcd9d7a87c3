/*
 * Serializable holder of an id, a name and an expressNO string. It follows the same pattern as the
 * other beans here: setData copies another bean into this one, and getData returns a new
 * ExpressBean filled by copyFrom.
 */
package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

public class ExpressBean implements Serializable{
	private Integer id;
	private String name;
	private String expressNO;
	public ExpressBean(){}
	
	public ExpressBean(Integer id, String name, String expressNO) {
		super();
		this.id = id;
		this.name = name;
		this.expressNO = expressNO;
	}

	/**
	 * The argument must not be null. Only references are copied, and String and Integer are
	 * immutable, so the two beans stay independent.
	 */
	public void copyFrom(ExpressBean bean) {
		id = bean.id;
		name = bean.name;
		expressNO = bean.expressNO;
	}
	
	public void setData(ExpressBean bean) {
		copyFrom(bean);
	}

	public ExpressBean getData() {
		ExpressBean bean = new ExpressBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setExpressNO(String expressNO) {
		this.expressNO = expressNO;
	}
	public Integer getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getExpressNO() {
		return expressNO;
	}
}
