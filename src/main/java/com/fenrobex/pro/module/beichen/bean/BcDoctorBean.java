/*
 * Serializable holder for one entry with two ids, a name, a list name, an avatar path, three
 * counts and a list of PatientBean. copyFrom assigns all nine fields from another instance.
 * setData and getData both go through copyFrom, and getData returns a fresh bean holding the same
 * values. Because the fields are copied by reference, the patient list is shared between the
 * source and the copy.
 */
package com.fenrobex.pro.module.beichen.bean;

import com.fenrobex.pro.common.bean.PatientBean;

import java.io.Serializable;
import java.util.List;

public class BcDoctorBean implements Serializable {
	/**
	 * 北辰团队实体类
	 */
	private static final long serialVersionUID = 938263216849321378L;

	private Integer id;//团队id
	private Integer doctorId;//创建者医生id
	private String name;//医生名字
	private String listName;//团队名字
	private String img;//医生头像
	private Integer abnormalNum;//异常患者数
	private Integer newNum;//新增数目
	private Integer managerNum;//管理患者总数
	private List<PatientBean> patientList;//异常患者数组
	
	
	/**
	 * Leaves every field null; getData uses it before filling the new instance through copyFrom.
	 */
	public BcDoctorBean(
			){}
	public BcDoctorBean(Integer id, Integer doctorId, String name,
			String listName, String img, Integer abnormalNum, Integer newNum,
			Integer managerNum, List<PatientBean> patientList) {
		super();
		this.id = id;
		this.doctorId = doctorId;
		this.name = name;
		this.listName = listName;
		this.img = img;
		this.abnormalNum = abnormalNum;
		this.newNum = newNum;
		this.managerNum = managerNum;
		this.patientList = patientList;
	}
	
	/**
	 * Throws NullPointerException when anno is null. The fields are copied by reference, so both
	 * beans end up holding the same patientList and a change to that list through one bean shows
	 * in the other.
	 */
	public void copyFrom(BcDoctorBean anno) {
		this.id = anno.id;
		this.doctorId = anno.doctorId;
		this.name = anno.name;
		this.listName = anno.listName;
		this.img = anno.img;
		this.abnormalNum = anno.abnormalNum;
		this.newNum = anno.newNum;
		this.managerNum = anno.managerNum;
		this.patientList = anno.patientList;
	}

	/**
	 * Replaces every field with the argument's values, including nulls, rather than merging them.
	 */
	public void setData(BcDoctorBean bean) {
		copyFrom(bean);
	}

	/**
	 * Copies only the fields themselves, so the new bean shares this bean's patientList.
	 */
	public BcDoctorBean getData() {
		BcDoctorBean bean = new BcDoctorBean();
		bean.copyFrom(this);
		return bean;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Integer getAbnormalNum() {
		return abnormalNum;
	}

	public void setAbnormalNum(Integer abnormalNum) {
		this.abnormalNum = abnormalNum;
	}

	public Integer getNewNum() {
		return newNum;
	}

	public void setNewNum(Integer newNum) {
		this.newNum = newNum;
	}

	public Integer getManagerNum() {
		return managerNum;
	}

	public void setManagerNum(Integer managerNum) {
		this.managerNum = managerNum;
	}

	public List<PatientBean> getPatientList() {
		return patientList;
	}

	public void setPatientList(List<PatientBean> patientList) {
		this.patientList = patientList;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Includes patientList, so the output also contains each PatientBean's own toString text.
	 */
	@Override
	public String toString() {
		return "BcDoctorBean [id=" + id + ", doctorId=" + doctorId + ", name="
				+ name + ", listName=" + listName + ", img=" + img
				+ ", abnormalNum=" + abnormalNum + ", newNum=" + newNum
				+ ", managerNum=" + managerNum + ", patientList=" + patientList
				+ "]";
	}


	
}
