/*
 * Holds an express type id and name plus an express number, copied through copyFrom, which setData
 * and getData both use.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class ExpressBean implements Serializable {
	private Integer id;// ：快递类型id
	private String name;// ：快递类型名称
	private String expressNO;// ：快递单号

	public ExpressBean() {

	}

	public ExpressBean(Integer id, String name, String expressNO) {
		this.id = id;
		this.name = name;
		this.expressNO = expressNO;
	}

	/**
	 * A null argument throws NullPointerException; all three values are immutable types, so a copy
	 * made this way shares no mutable state with its source.
	 */
	public void copyFrom(ExpressBean one) {
		this.id = one.id;
		this.name = one.name;
		this.expressNO = one.expressNO;
	}
	
	public void setData(ExpressBean one){
		copyFrom(one);
	}
	
	public ExpressBean getData(){
		ExpressBean one = new ExpressBean();
		one.copyFrom(this);
		return one;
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
