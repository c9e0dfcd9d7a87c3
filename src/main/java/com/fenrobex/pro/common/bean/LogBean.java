/*
 * Carries one log entry, made of an id, a time string, three content strings and a remark, as a
 * serializable bean with no logic of its own. copyFrom overwrites every field from another
 * instance, and setData is the same call under another name. getData builds a fresh instance
 * through copyFrom, so the caller's object and the returned one can be changed independently.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class LogBean implements Serializable
{
	private Integer id;
	private String time;
	private String content1;
	private String content2;
	private String content3;
	private String remark;

	public LogBean()
	{
		super();
	}

	public LogBean(Integer id, String time, String content1, String content2,
			String content3, String remark)
	{
		super();
		this.id = id;
		this.time = time;
		this.content1 = content1;
		this.content2 = content2;
		this.content3 = content3;
		this.remark = remark;
	}

	/**
	 * Every field is overwritten, nulls included. A null argument throws NullPointerException with
	 * no field changed.
	 */
	public void copyFrom(LogBean bean)
	{
		this.id = bean.id;
		this.time = bean.time;
		this.content1 = bean.content1;
		this.content2 = bean.content2;
		this.content3 = bean.content3;
		this.remark = bean.remark;
	}

	public void setData(LogBean bean)
	{
		copyFrom(bean);
	}

	public LogBean getData()
	{
		LogBean bean = new LogBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setContent1(String content1)
	{
		this.content1 = content1;
	}

	public void setContent2(String content2)
	{
		this.content2 = content2;
	}

	public void setContent3(String content3)
	{
		this.content3 = content3;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public Integer getId()
	{
		return id;
	}

	public String getTime()
	{
		return time;
	}

	public String getContent1()
	{
		return content1;
	}

	public String getContent2()
	{
		return content2;
	}

	public String getContent3()
	{
		return content3;
	}

	public String getRemark()
	{
		return remark;
	}
}
