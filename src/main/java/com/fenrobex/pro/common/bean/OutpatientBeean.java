/*
 * Keeps one outpatient entry, made of an id, content text, a weekType and timeType pair and a
 * remark, in a serializable bean. As in the sibling beans, copyFrom overwrites all five fields and
 * setData delegates to it. getData returns a new instance filled through copyFrom.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * 门诊信息 实体
 * 
 */
public class OutpatientBeean implements Serializable
{
	// 门诊信息id
	private Integer id;
	private String content;
	/**
	 * weekType and timeType are stored as plain Integers with no range check, so any value,
	 * including null, is accepted.
	 */
	private Integer weekType;
	private Integer timeType;
	private String remark;

	public OutpatientBeean()
	{
		super();
	}

	public OutpatientBeean(Integer id, String content, Integer weekType,
			Integer timeType, String remark)
	{
		super();
		this.id = id;
		this.content = content;
		this.weekType = weekType;
		this.timeType = timeType;
		this.remark = remark;
	}

	/**
	 * A null argument throws NullPointerException with no field changed.
	 */
	public void copyFrom(OutpatientBeean beean)
	{
		this.id = beean.id;
		this.content = beean.content;
		this.weekType = beean.weekType;
		this.timeType = beean.timeType;
		this.remark = beean.remark;
	}

	public void setData(OutpatientBeean beean)
	{
		copyFrom(beean);
	}

	public OutpatientBeean getData()
	{
		OutpatientBeean beean = new OutpatientBeean();
		beean.copyFrom(this);
		return beean;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setWeekType(Integer weekType)
	{
		this.weekType = weekType;
	}

	public void setTimeType(Integer timeType)
	{
		this.timeType = timeType;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public Integer getId()
	{
		return id;
	}

	public String getContent()
	{
		return content;
	}

	public Integer getWeekType()
	{
		return weekType;
	}

	public Integer getTimeType()
	{
		return timeType;
	}

	public String getRemark()
	{
		return remark;
	}

}
