/*
 * Holds an id and name pair as a Serializable value; copyFrom moves both fields, setData delegates
 * to it, and getData returns a fresh copy.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class TroubleitemBean implements Serializable {
	
	private Integer id;
	
	private String name;

	public TroubleitemBean() {
		super();
	}

	public TroubleitemBean(Integer id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	
	public void copyFrom(TroubleitemBean src) {
		this.id = src.id;
		this.name = src.name;
	}

	public void setData(TroubleitemBean src) {
		copyFrom(src);
	}

	/**
	 * The copy shares the same Integer and String references, which is harmless as both are
	 * immutable.
	 */
	public TroubleitemBean getData() {
		TroubleitemBean out = new TroubleitemBean();
		out.copyFrom(this);
		return out;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
}
