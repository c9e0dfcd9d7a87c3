/*
 * Bundles one patient's monthly analysis: counts of tests and of high, low and normal results, the
 * extreme values found, the latest entry, overall totals and the patient record itself. The class
 * derives none of these numbers. Callers fill each field through the twenty-argument constructor
 * or the setters, and nothing here keeps the counts consistent with one another. copyFrom, setData
 * and getData move all twenty fields between instances in one step.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * 长期患者月分析数据
 * 
 */
public class MonthAnalyseBean implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the serialized form readable across compatible changes to
	 * this class. Without it, Java would derive the id from the class shape.
	 */
	private static final long serialVersionUID = 2046796782884974533L;

	//记录检测次数
	private Integer test;
	//记录检测偏高次数
	private Integer high;
	//记录检测偏低次数
	private Integer low;
	//记录特异值中的最大值
	private Float highest;
	//记录特异值中的最小值
	private Float lowest;
	//记录检测正常内次数
	private Integer normal;
	//标准次数，
	private Integer standdard;
	//最近录入数据时间
	private String latelyDate;
	//最近录入数据数值
	private String latelyValue;
	//记录患者详细信息
	private PatientBean patient;
	
	//总次数，偏高次数，偏低次数，正常次数
	private Integer testTotal,highTotal,lowTotal,normalTotal;

	/**
	 * highestTypeId pairs with highestTypeHigh and highestTypeLow, and the lowest group repeats
	 * the pattern. These six fields are only stored and returned, and no link to highest or lowest
	 * is enforced here.
	 */
	private Integer highestTypeId;
	private Float highestTypeHigh,highestTypeLow;
	
	private Integer lowestTypeId;
	private Float lowestTypeHigh,lowestTypeLow;

	public MonthAnalyseBean()
	{
		super();
	}

	/**
	 * Parameters are positional, and several neighbours share a type, such as highestTypeHigh and
	 * highestTypeLow, so swapping two still compiles. The order matches the field order above.
	 */
	public MonthAnalyseBean(Integer test, Integer high, Integer low,
			Float highest, Float lowest, Integer normal, Integer standdard,
			String latelyDate, String latelyValue, PatientBean patient,
			Integer testTotal, Integer highTotal, Integer lowTotal,
			Integer normalTotal, Integer highestTypeId, Float highestTypeHigh,
			Float highestTypeLow, Integer lowestTypeId, Float lowestTypeHigh,
			Float lowestTypeLow)
	{
		super();
		this.test = test;
		this.high = high;
		this.low = low;
		this.highest = highest;
		this.lowest = lowest;
		this.normal = normal;
		this.standdard = standdard;
		this.latelyDate = latelyDate;
		this.latelyValue = latelyValue;
		this.patient = patient;
		this.testTotal = testTotal;
		this.highTotal = highTotal;
		this.lowTotal = lowTotal;
		this.normalTotal = normalTotal;
		this.highestTypeId = highestTypeId;
		this.highestTypeHigh = highestTypeHigh;
		this.highestTypeLow = highestTypeLow;
		this.lowestTypeId = lowestTypeId;
		this.lowestTypeHigh = lowestTypeHigh;
		this.lowestTypeLow = lowestTypeLow;
	}

	/**
	 * The copy is shallow. patient is copied as a reference, so after getData both beans point to
	 * the same PatientBean and a change made through one shows through the other. A null argument
	 * throws NullPointerException before any field is touched.
	 */
	public void copyFrom(MonthAnalyseBean bean)
	{
		this.test = bean.test;
		this.high = bean.high;
		this.low = bean.low;
		this.highest = bean.highest;
		this.lowest = bean.lowest;
		this.normal = bean.normal;
		this.standdard = bean.standdard;
		this.latelyDate = bean.latelyDate;
		this.latelyValue = bean.latelyValue;
		this.patient = bean.patient;
		this.testTotal = bean.testTotal;
		this.highTotal = bean.highTotal;
		this.lowTotal = bean.lowTotal;
		this.normalTotal = bean.normalTotal;
		this.highestTypeId = bean.highestTypeId;
		this.highestTypeHigh = bean.highestTypeHigh;
		this.highestTypeLow = bean.highestTypeLow;
		this.lowestTypeId = bean.lowestTypeId;
		this.lowestTypeHigh = bean.lowestTypeHigh;
		this.lowestTypeLow = bean.lowestTypeLow;
	}

	public void setData(MonthAnalyseBean bean)
	{
		copyFrom(bean);
	}

	public MonthAnalyseBean getData()
	{
		MonthAnalyseBean bean = new MonthAnalyseBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setTest(Integer test)
	{
		this.test = test;
	}

	public void setHigh(Integer high)
	{
		this.high = high;
	}

	public void setLow(Integer low)
	{
		this.low = low;
	}

	public void setHighest(Float highest)
	{
		this.highest = highest;
	}

	public void setLowest(Float lowest)
	{
		this.lowest = lowest;
	}

	public void setNormal(Integer normal)
	{
		this.normal = normal;
	}

	/**
	 * Stores the value as given. The class never compares it with test or normal.
	 */
	public void setStanddard(Integer standdard)
	{
		this.standdard = standdard;
	}

	/**
	 * latelyDate and latelyValue are plain strings, so no date or number format is checked here.
	 */
	public void setLatelyDate(String latelyDate)
	{
		this.latelyDate = latelyDate;
	}

	public void setLatelyValue(String latelyValue)
	{
		this.latelyValue = latelyValue;
	}

	/**
	 * Stores the reference as given, so later changes to that PatientBean are visible through
	 * getPatient.
	 */
	public void setPatient(PatientBean patient)
	{
		this.patient = patient;
	}

	public Integer getTest()
	{
		return test;
	}

	public Integer getHigh()
	{
		return high;
	}

	public Integer getLow()
	{
		return low;
	}

	public Float getHighest()
	{
		return highest;
	}

	public Float getLowest()
	{
		return lowest;
	}

	public Integer getNormal()
	{
		return normal;
	}

	public Integer getStanddard()
	{
		return standdard;
	}

	public String getLatelyDate()
	{
		return latelyDate;
	}

	public String getLatelyValue()
	{
		return latelyValue;
	}

	public PatientBean getPatient()
	{
		return patient;
	}

	public Integer getTestTotal() {
		return testTotal;
	}

	public void setTestTotal(Integer testTotal) {
		this.testTotal = testTotal;
	}

	public Integer getHighTotal() {
		return highTotal;
	}

	public void setHighTotal(Integer highTotal) {
		this.highTotal = highTotal;
	}

	public Integer getLowTotal() {
		return lowTotal;
	}

	public void setLowTotal(Integer lowTotal) {
		this.lowTotal = lowTotal;
	}

	public Integer getNormalTotal() {
		return normalTotal;
	}

	public void setNormalTotal(Integer normalTotal) {
		this.normalTotal = normalTotal;
	}

	public Integer getHighestTypeId() {
		return highestTypeId;
	}

	public void setHighestTypeId(Integer highestTypeId) {
		this.highestTypeId = highestTypeId;
	}

	public Float getHighestTypeHigh() {
		return highestTypeHigh;
	}

	public void setHighestTypeHigh(Float highestTypeHigh) {
		this.highestTypeHigh = highestTypeHigh;
	}

	public Float getHighestTypeLow() {
		return highestTypeLow;
	}

	public void setHighestTypeLow(Float highestTypeLow) {
		this.highestTypeLow = highestTypeLow;
	}

	public Integer getLowestTypeId() {
		return lowestTypeId;
	}

	public void setLowestTypeId(Integer lowestTypeId) {
		this.lowestTypeId = lowestTypeId;
	}

	public Float getLowestTypeHigh() {
		return lowestTypeHigh;
	}

	public void setLowestTypeHigh(Float lowestTypeHigh) {
		this.lowestTypeHigh = lowestTypeHigh;
	}

	public Float getLowestTypeLow() {
		return lowestTypeLow;
	}

	public void setLowestTypeLow(Float lowestTypeLow) {
		this.lowestTypeLow = lowestTypeLow;
	}

}
