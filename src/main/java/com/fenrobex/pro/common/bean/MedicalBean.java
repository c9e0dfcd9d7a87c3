/*
 * Stores one medicine entry, made of an id, name, unit and type, as a serializable bean.
 * MedicalRecordBean.copyFromMedicalBean reads its id, name and unit to start a record.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

//药物名称
public class MedicalBean implements Serializable
{
	private Integer id;
	private String name;
	private String unit;
	private Integer type;

	public MedicalBean()
	{
		super();
	}

	public MedicalBean(Integer id, String name, String unit, Integer type)
	{
		super();
		this.id = id;
		this.name = name;
		this.unit = unit;
		this.type = type;
	}

	public void copyFrom(MedicalBean bean)
	{
		this.id = bean.id;
		this.name = bean.name;
		this.unit = bean.unit;
		this.type = bean.type;
	}

	public void setData(MedicalBean bean)
	{
		copyFrom(bean);
	}

	/**
	 * Returns a new instance filled by copyFrom. The Integer and String fields are immutable, so
	 * the copy shares nothing mutable with this one.
	 */
	public MedicalBean getData()
	{
		MedicalBean bean = new MedicalBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getUnit()
	{
		return unit;
	}

	public Integer getType()
	{
		return type;
	}

}
