/*
 * Holds one patient's summarized blood-sugar figures: counts of low, normal and high readings plus
 * the lowest, average and highest values. copyFrom, setData and getData move all eight fields
 * between instances.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * 血糖统计 
 */
public class SugarStatisticsBean implements Serializable {
	/**
	 * Every field is a wrapper type, so each is null on an instance from the no-argument
	 * constructor until set; unboxing one into a primitive int or float would then throw
	 * NullPointerException.
	 */
	private Integer id; // id
	private Integer patientId; // 病人id
	private Integer lowCounts; // 低血糖次数
	private Integer normalCounts; // 正常血糖次数
	private Integer highCounts; // 高血糖次数
	private Float lowestValue; // 最低值
	private Float avgValue; //  平均值
	private Float highestValue; // 最高值

	public SugarStatisticsBean() {
	}

	public SugarStatisticsBean(Integer id, Integer patientId,
			Integer lowCounts, Integer normalCounts, Integer highCounts,
			Float lowestValue, Float avgValue, Float highestValue) {
		this.id = id;
		this.patientId = patientId;
		this.lowCounts = lowCounts;
		this.normalCounts = normalCounts;
		this.highCounts = highCounts;
		this.lowestValue = lowestValue;
		this.avgValue = avgValue;
		this.highestValue = highestValue;
	}

	/**
	 * Copies all eight fields; because they are immutable Integer and Float objects, the result
	 * shares no changeable state with bean.
	 */
	public void copyFrom(SugarStatisticsBean bean) {
		this.id = bean.id;
		this.patientId = bean.patientId;
		this.lowCounts = bean.lowCounts;
		this.normalCounts = bean.normalCounts;
		this.highCounts = bean.highCounts;
		this.lowestValue = bean.lowestValue;
		this.avgValue = bean.avgValue;
		this.highestValue = bean.highestValue;
	}

	/**
	 * Replaces all of this object's fields with bean's; bean must not be null.
	 */
	public void setData(SugarStatisticsBean bean) {
		copyFrom(bean);
	}

	/**
	 * Returns a detached copy made through copyFrom, so setters on either object leave the other
	 * unchanged.
	 */
	public SugarStatisticsBean getData() {
		SugarStatisticsBean bean = new SugarStatisticsBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public Integer getLowCounts() {
		return lowCounts;
	}

	public void setLowCounts(Integer lowCounts) {
		this.lowCounts = lowCounts;
	}

	public Integer getNormalCounts() {
		return normalCounts;
	}

	public void setNormalCounts(Integer normalCounts) {
		this.normalCounts = normalCounts;
	}

	public Integer getHighCounts() {
		return highCounts;
	}

	public void setHighCounts(Integer highCounts) {
		this.highCounts = highCounts;
	}

	public Float getLowestValue() {
		return lowestValue;
	}

	public void setLowestValue(Float lowestValue) {
		this.lowestValue = lowestValue;
	}

	public Float getHighestValue() {
		return highestValue;
	}

	public void setHighestValue(Float highestValue) {
		this.highestValue = highestValue;
	}

	public Integer getId() {
		return id;
	}

	public Float getAvgValue() {
		return avgValue;
	}

	public void setAvgValue(Float avgValue) {
		this.avgValue = avgValue;
	}
}
