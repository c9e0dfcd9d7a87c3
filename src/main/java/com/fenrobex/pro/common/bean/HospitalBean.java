/*
 * Describes a hospital by id, name and province, city and district ids, together with its
 * department list, and copies them field by field through copyFrom, which setData and getData both
 * use.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalBean implements Serializable {

	/**
	 * Fixed serial version for Java serialization; serialized forms stay readable only while this
	 * value and the field layout stay compatible.
	 */
	private static final long serialVersionUID = -5509606276422853287L;

	private Integer id;
	/**
	 * districtId is a String while cityId and provinceId are Integers, so callers pass the
	 * district id as text.
	 */
	private String districtId;
	private Integer cityId;
	private Integer provinceId;
	private String name;
	private List<DepartmentBean> departments;

	public HospitalBean() {

	}

	public HospitalBean(Integer id, String districtId, Integer cityId,
			Integer provinceId, String name, List<DepartmentBean> departments) {
		super();
		this.id = id;
		this.districtId = districtId;
		this.cityId = cityId;
		this.provinceId = provinceId;
		this.name = name;
		this.departments = departments;
	}

	/**
	 * departments is assigned by reference, so the copy and its source share one list and any
	 * change to it shows in both; a null argument throws NullPointerException.
	 */
	public void copyFrom(HospitalBean one) {
		this.id = one.id;
		this.districtId = one.districtId;
		this.cityId = one.cityId;
		this.provinceId = one.provinceId;
		this.name = one.name;
		this.departments = one.departments;
	}

	public void setData(HospitalBean one) {
		copyFrom(one);
	}

	public HospitalBean getData() {
		HospitalBean one = new HospitalBean();
		one.copyFrom(this);
		return one;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getName() {
		return name;
	}

	public List<DepartmentBean> getDepartments() {
		return departments;
	}

	public void setDepartments(List<DepartmentBean> departments) {
		this.departments = departments;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public Integer getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

}
