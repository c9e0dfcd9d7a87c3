/*
 * Carries one patient history entry: a kind in type, text in content and remark, an attachment
 * path and id, the patient and editing doctor ids, and a list of doctor comments. Time, date and
 * layout type live in BaseBean and are reached only through its setters and getters. copyFrom is
 * the single copy routine: setData fills this object with it and getData fills a new one.
 * compareTo sorts entries in the reverse of time's own order.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.module.sugar.bean.DoctorCommentBean;

import java.util.List;

public class DiseaseBean extends BaseBean implements Comparable<DiseaseBean> {
	private Integer id;// Y 档案id
	// time
	private Integer type;// 类型：1 传染病、2 遗传病、3 手术史
	private String content;// 疾病史 手术名称
	private String remark;// 备注 随访记录
	private String file;// 手术资料 附件路径
	private String fileId;// 附件ID(随访计划)
	private Integer patientId;// Y 患者登录id
	private Integer doctorId;// 编辑医生id

	private String patientImg;
	private String patientName;

	private List<DoctorCommentBean> comment;// 医生评论列表

	public DiseaseBean() {

	}

	/**
	 * Fills every field from the arguments except patientImg, patientName and comment, which are
	 * not parameters and must be set afterwards through their setters; time, date and layoutType
	 * go to BaseBean through its setters.
	 */
	public DiseaseBean(Integer id, String time, Integer type, String content,
			String remark, String file, String fileId, Integer patientId,
			Integer doctorId, String date, RecordLayoutType layoutType) {
		this.id = id;
		setTime(time);
		this.type = type;
		this.content = content;
		this.remark = remark;
		this.file = file;
		this.fileId = fileId;
		this.patientId = patientId;
		this.doctorId = doctorId;
		patientImg = patientImg;
		patientName = patientName;
		setDate(date);
		setLayoutType(layoutType);
	}

	/**
	 * Assigns field by field from one, so a null argument throws NullPointerException on the first
	 * read; this bean's comment list is left as it was.
	 */
	public void copyFrom(DiseaseBean one) {
		this.id = one.id;
		this.setTime(one.getTime());
		this.type = one.type;
		this.content = one.content;
		this.remark = one.remark;
		this.file = one.file;
		this.fileId = one.fileId;
		this.patientId = one.patientId;
		this.doctorId = one.doctorId;
		this.patientImg = one.patientImg;
		this.patientName = one.patientName;
		this.setDate(one.getDate());
		this.setLayoutType(one.getLayoutType());
	}

	public void setData(DiseaseBean bean) {
		copyFrom(bean);
	}

	/**
	 * Builds a fresh bean and copies this one into it, so later setter calls on the result do not
	 * change this bean.
	 */
	public DiseaseBean getData() {
		DiseaseBean one = new DiseaseBean();
		one.copyFrom(this);
		return one;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}

	public String getFile() {
		return file;
	}

	public String getFileId() {
		return fileId;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public String getPatientImg() {
		return patientImg;
	}

	public void setPatientImg(String patientImg) {
		this.patientImg = patientImg;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public List<DoctorCommentBean> getComment() {
		return comment;
	}

	public void setComment(List<DoctorCommentBean> comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "DiseaseBean [id=" + id + ", time=" + getTime() + ", type="
				+ type + ", content=" + content + ", remark=" + remark
				+ ", file=" + file + ", fileId=" + fileId + ", patientId="
				+ patientId + ", doctorId=" + doctorId + ", date=" + getDate()
				+ ", layoutType=" + getLayoutType() + "]";
	}

	@Override
	public int compareTo(DiseaseBean another) {
		// Negating time's own compareTo reverses the order: if this time compares below another's,
		// the result is positive and this entry sorts after it; a null time on this bean throws
		// NullPointerException.
		return 0 - this.getTime().compareTo(another.getTime());
	}

}
