/*
 * Groups nine Integer counters, food through medicine, in one serializable bean. The class only
 * stores them and computes no totals or checks. copyFrom, setData and getData move all nine values
 * between instances, and getData returns a new object built through copyFrom.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class LogCountBean implements Serializable
{
	/**
	 * All counters are boxed Integers that start as null, not zero, after the no-argument
	 * constructor, so callers that unbox them must handle null.
	 */
	private Integer food;
	private Integer blood;
	private Integer bmi;
	private Integer trouble;
	private Integer patientcase;
	private Integer recipe;
	private Integer sheet;
	private Integer cruorin;
	private Integer medicine;

	public LogCountBean()
	{
		super();
	}

	/**
	 * Arguments are positional and all share one type, so swapping two still compiles. The order
	 * is food, blood, bmi, trouble, patientcase, recipe, sheet, cruorin, medicine.
	 */
	public LogCountBean(Integer food, Integer blood, Integer bmi,
			Integer trouble, Integer patientcase, Integer recipe,
			Integer sheet, Integer cruorin, Integer medicine)
	{
		super();
		this.food = food;
		this.blood = blood;
		this.bmi = bmi;
		this.trouble = trouble;
		this.patientcase = patientcase;
		this.recipe = recipe;
		this.sheet = sheet;
		this.cruorin = cruorin;
		this.medicine = medicine;
	}

	public void copyFrom(LogCountBean bean)
	{
		this.food = bean.food;
		this.blood = bean.blood;
		this.bmi = bean.bmi;
		this.trouble = bean.trouble;
		this.patientcase = bean.patientcase;
		this.recipe = bean.recipe;
		this.sheet = bean.sheet;
		this.cruorin = bean.cruorin;
		this.medicine = bean.medicine;
	}

	public void setData(LogCountBean bean)
	{
		copyFrom(bean);
	}

	public LogCountBean getData()
	{
		LogCountBean bean = new LogCountBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setFood(Integer food)
	{
		this.food = food;
	}

	public void setBlood(Integer blood)
	{
		this.blood = blood;
	}

	public void setBmi(Integer bmi)
	{
		this.bmi = bmi;
	}

	public void setTrouble(Integer trouble)
	{
		this.trouble = trouble;
	}

	/**
	 * The patientcase accessors use a lowercase p after set and get, unlike the others, so callers
	 * must use that exact spelling.
	 */
	public void setpatientcase(Integer patientcase)
	{
		this.patientcase = patientcase;
	}

	public void setRecipe(Integer recipe)
	{
		this.recipe = recipe;
	}

	public void setSheet(Integer sheet)
	{
		this.sheet = sheet;
	}

	public void setCruorin(Integer cruorin)
	{
		this.cruorin = cruorin;
	}

	public void setMedicine(Integer medicine)
	{
		this.medicine = medicine;
	}

	public Integer getFood()
	{
		return food;
	}

	public Integer getBlood()
	{
		return blood;
	}

	public Integer getBmi()
	{
		return bmi;
	}

	public Integer getTrouble()
	{
		return trouble;
	}

	public Integer getpatientcase()
	{
		return patientcase;
	}

	public Integer getRecipe()
	{
		return recipe;
	}

	public Integer getSheet()
	{
		return sheet;
	}

	public Integer getCruorin()
	{
		return cruorin;
	}

	public Integer getMedicine()
	{
		return medicine;
	}
}
