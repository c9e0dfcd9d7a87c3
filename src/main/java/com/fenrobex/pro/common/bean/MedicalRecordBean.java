/*
 * Holds one recorded medicine entry whose date and time are kept through the inherited BaseBean
 * accessors rather than fields of its own. A record can be seeded from a MedicalBean, copied with
 * copyFrom or getData, and sorted through compareTo so the newest entry comes first.
 */
package com.fenrobex.pro.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MedicalRecordBean extends BaseBean implements Serializable,Comparable<MedicalRecordBean>
{
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String count;
	private String unit;
	private String remark;
	//是否使用记录
	private Integer isuse;
	//对应的MedicalId
	private Integer medicalId;

	public MedicalRecordBean()
	{
		super();
	}

	public MedicalRecordBean(Integer id, String name, String count,
			String unit, String remark, String date, String time,Integer isuse,Integer medicalId)
	{
		super();
		this.id = id;
		this.name = name;
		this.count = count;
		this.unit = unit;
		this.remark = remark;
		setDate(date);
		setTime(time);
		this.isuse = isuse;
		this.medicalId = medicalId;
	}

	public void copyFrom(MedicalRecordBean bean)
	{
		this.id = bean.id;
		this.name = bean.name;
		this.count = bean.count;
		this.unit = bean.unit;
		this.remark = bean.remark;
		// Date and time go through setDate and setTime because they live in BaseBean, not in this
		// class.
		setDate(bean.getDate());
		setTime(bean.getTime());
		this.isuse = bean.isuse;
		this.medicalId = bean.medicalId;
	}

	public void setData(MedicalRecordBean bean)
	{
		copyFrom(bean);
	}

	public MedicalRecordBean getData()
	{
		MedicalRecordBean bean = new MedicalRecordBean();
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

	public void setCount(String count)
	{
		this.count = count;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	public void setIsuse(Integer isuse) {
		this.isuse = isuse;
	}

	public Integer getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getCount()
	{
		return count;
	}

	public String getUnit()
	{
		return unit;
	}

	public String getRemark()
	{
		return remark;
	}

	public Integer getIsuse() {
		return isuse;
	}

	public Integer getMedicalId() {
		return medicalId;
	}

	public void setMedicalId(Integer medicalId) {
		this.medicalId = medicalId;
	}

	@Override
	public String toString() {
		return "MedicalRecordBean [id=" + id + ", name=" + name + ", count="
				+ count + ", unit=" + unit + ", remark=" + remark + ", date="
				+ getDate() + ", time=" + getTime() + ", medicalId=" + medicalId
				+ "]";
	}
	
	/**
	 * Starts a record from a medicine. id is reset to 0, isuse is set to 1 and medicalId takes the
	 * medicine's id. Count, remark, date and time keep whatever values this object already had.
	 */
	public void copyFromMedicalBean(MedicalBean bean){
		setId(0);
		setIsuse(1);
		setName(bean.getName());
		setUnit(bean.getUnit());
		setMedicalId(bean.getId());
	}

	/**
	 * Dates are compared first. Times break a tie only when both are non-empty; otherwise equal
	 * dates give 0. The sign is then flipped: for equal dates with times 08:00 here and 09:30 in
	 * another, the raw result is negative and becomes positive, so the 09:30 record sorts ahead.
	 */
	@Override
	public int compareTo(MedicalRecordBean another) {
		int result = getDate().compareTo(another.getDate());
		if (result == 0 && !TextUtils.isEmpty(getTime()) && !TextUtils.isEmpty(another.getTime())) {
			result = getTime().compareTo(another.getTime());
		}
		// newest first
		return 0-result;
	}

}
