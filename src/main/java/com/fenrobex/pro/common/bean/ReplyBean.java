/*
 * Holds one reply record, linking a question, doctor and patient id with the reply's text, image
 * and audio strings, and offers field-by-field copying between instances.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class ReplyBean implements Serializable {

	private Integer id; // 回复表唯一ID
	private Integer questionId; // 提问表ID
	private Integer doctorId; // 医生表ID
	private Integer patientId; // 病人表ID
	private String content; // 回复内容
	private String image; // 回复图片
	private String audio; // 回复语音

	public ReplyBean() {
	}

	public ReplyBean(Integer id, Integer questionId, Integer doctorId,
			Integer patientId, String content, String image, String audio) {
		this.id = id;
		this.questionId = questionId;
		this.doctorId = doctorId;
		this.patientId = patientId;
		this.content = content;
		this.image = image;
		this.audio = audio;
	}

	/**
	 * Assigns each of the seven fields from bean by reference, so both objects then hold the same
	 * String and Integer instances; a null bean throws NullPointerException.
	 */
	public void copyFrom(ReplyBean bean) {
		this.id = bean.id;
		this.questionId = bean.questionId;
		this.doctorId = bean.doctorId;
		this.patientId = bean.patientId;
		this.content = bean.content;
		this.image = bean.image;
		this.audio = bean.audio;
	}

	/**
	 * Same as copyFrom: every field of this object is overwritten with bean's values.
	 */
	public void setData(ReplyBean bean) {
		copyFrom(bean);
	}

	/**
	 * Builds a fresh instance and fills it through copyFrom, giving a shallow copy whose setters
	 * can be used without touching this object.
	 */
	public ReplyBean getData() {
		ReplyBean bean = new ReplyBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	public void setDoctorId(Integer doctorId) {
		this.doctorId = doctorId;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public Integer getId() {
		return id;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public Integer getDoctorId() {
		return doctorId;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getAudio() {
		return audio;
	}
}
