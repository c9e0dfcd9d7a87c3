/*
 * Holds one record with a name, an attachment path, a remark, a patient id, a type and a list of
 * doctor comments, and keeps time, date and layout type in BaseBean through its setters. copyFrom
 * is the copy routine behind setData and getData and carries every field, the comment list
 * included. compareTo sorts records in the reverse of time's own order.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.module.sugar.bean.DoctorCommentBean;

import java.util.List;

public class HydcfyzBean extends BaseBean implements Comparable<HydcfyzBean> {
	private Integer id;
	private String name;
	private String file;
	private String remark;
	private Integer patientId;
	private Integer type;
	private List<DoctorCommentBean> comment;// 医生评论列表

	public HydcfyzBean() {

	}

	public HydcfyzBean(Integer id, String name, String file, String remark,
			String time, Integer patientId, Integer type, String date,
			RecordLayoutType layoutType, List<DoctorCommentBean> comment) {
		super();
		this.id = id;
		this.name = name;
		this.file = file;
		this.remark = remark;
		this.setTime(time);
		this.patientId = patientId;
		this.type = type;
		this.comment = comment;
		this.setDate(date);
		this.setLayoutType(layoutType);
	}

	/**
	 * The comment list is assigned by reference, so a comment added through one bean shows in its
	 * copies; a null argument throws NullPointerException.
	 */
	public void copyFrom(HydcfyzBean one) {
		this.id = one.id;
		this.name = one.name;
		this.file = one.file;
		this.remark = one.remark;
		this.setTime(one.getTime());
		this.patientId = one.patientId;
		this.type = one.type;
		this.comment = one.comment;
		this.setDate(one.getDate());
		this.setLayoutType(one.getLayoutType());
	}

	public void setData(HydcfyzBean bean) {
		copyFrom(bean);
	}

	public HydcfyzBean getData() {
		HydcfyzBean one = new HydcfyzBean();
		one.copyFrom(this);
		return one;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFile() {
		return file;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public Integer getType() {
		return type;
	}
	public List<DoctorCommentBean> getComment() {
		return comment;
	}

	public void setComment(List<DoctorCommentBean> comment) {
		this.comment = comment;
	}
	@Override
	public int compareTo(HydcfyzBean another) {
		// Negates time's own comparison: if this time compares above another's, the result is
		// negative and this record sorts first; a null time on this bean throws
		// NullPointerException.
		return 0 - this.getTime().compareTo(another.getTime());
	}


}
