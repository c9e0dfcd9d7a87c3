/*
 * Holds one level record, made of an id, a name and a recommend value, as a serializable bean.
 * copyFrom assigns the fields one by one, and setData delegates to it. getData returns a new
 * instance filled the same way, so callers can hand out a detached copy.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class LevelBean implements Serializable
{

	private Integer id;
	private String name;
	private Integer recommend;

	public LevelBean()
	{
		super();
	}

	public LevelBean(Integer id, String name, Integer recommend)
	{
		super();
		this.id = id;
		this.name = name;
		this.recommend = recommend;
	}

	/**
	 * A null bean throws NullPointerException before any field changes.
	 */
	public void copyFrom(LevelBean bean)
	{
		this.id = bean.id;
		this.name = bean.name;
		this.recommend = bean.recommend;
	}

	public void setData(LevelBean bean)
	{
		copyFrom(bean);
	}

	public LevelBean getData()
	{
		LevelBean bean = new LevelBean();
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

	public void setRecommend(Integer recommend)
	{
		this.recommend = recommend;
	}

	public Integer getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public Integer getRecommend()
	{
		return recommend;
	}

}
