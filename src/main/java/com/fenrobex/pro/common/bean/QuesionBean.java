/*
 * Holds one entry with an author flag, patient, doctor, text, reply data, media paths and time,
 * for display and Java serialization. copyFrom is the single copy routine used by setData and
 * getData. It copies references, so a bean and its copies share the same patient and doctor
 * objects. layoutType starts as TYPE_VALUE and is left out of copying.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;

import java.io.Serializable;

/**
 * Java serialization also writes patient and doctor, so any non-null object stored there must
 * itself be Serializable; PatientBean is.
 */
public class QuesionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public QuesionBean() {
		super();

	}

	/**
	 * Sets all thirteen data fields; layoutType stays at TYPE_VALUE.
	 */
	public QuesionBean(Integer id, Integer isDoctor, PatientBean patient,
			DoctorBean doctor, String content, Integer reply,
			Integer replyUnreadNum, String time, Integer recommend,
			Integer isunread, String replyContent, String image, String audio) {
		super();
		this.id = id;
		this.isDoctor = isDoctor;
		this.patient = patient;
		this.doctor = doctor;
		this.content = content;
		this.reply = reply;
		this.replyUnreadNum = replyUnreadNum;
		this.time = time;
		this.recommend = recommend;
		this.isunread = isunread;
		this.replyContent = replyContent;
		this.image = image;
		this.audio = audio;
	}

	public RecordLayoutType getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(RecordLayoutType layoutType) {
		this.layoutType = layoutType;
	}

	/**
	 * Copies every field except layoutType, which keeps this bean's value. patient and doctor are
	 * assigned as references, so a change made through getPatient() on a copy also shows in the
	 * original. A null ob throws NullPointerException.
	 */
	public void copyFrom(QuesionBean ob) {
		this.id = ob.id;
		this.isDoctor = ob.isDoctor;
		this.patient = ob.patient;
		this.doctor = ob.doctor;
		this.content = ob.content;
		this.reply = ob.reply;
		this.replyUnreadNum = ob.replyUnreadNum;
		this.time = ob.time;
		this.recommend = ob.recommend;
		this.isunread = ob.isunread;
		this.replyContent = ob.replyContent;
		this.image = ob.image;
		this.audio = ob.audio;
	}

	public void setData(QuesionBean data) {
		copyFrom(data);
	}

	/**
	 * The new bean keeps layoutType TYPE_VALUE whatever this bean's layoutType is, because
	 * copyFrom skips that field.
	 */
	public QuesionBean getData() {
		QuesionBean ob = new QuesionBean();
		ob.copyFrom(this);
		return ob;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsDoctor(Integer isDoctor) {
		this.isDoctor = isDoctor;
	}

	public void setPatient(PatientBean patient) {
		this.patient = patient;
	}

	public void setDoctor(DoctorBean doctor) {
		this.doctor = doctor;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReply(Integer reply) {
		this.reply = reply;
	}

	public void setReplyUnreadNum(Integer replyUnreadNum) {
		this.replyUnreadNum = replyUnreadNum;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

	public void setIsunread(Integer isunread) {
		this.isunread = isunread;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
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

	public Integer getIsDoctor() {
		return isDoctor;
	}

	/**
	 * Returns the stored reference itself; edits through it affect this bean and every copy that
	 * shares it.
	 */
	public PatientBean getPatient() {
		return patient;
	}

	public DoctorBean getDoctor() {
		return doctor;
	}

	public String getContent() {
		return content;
	}

	public Integer getReply() {
		return reply;
	}

	public Integer getReplyUnreadNum() {
		return replyUnreadNum;
	}

	public String getTime() {
		return time;
	}

	public Integer getRecommend() {
		return recommend;
	}

	public Integer getIsunread() {
		return isunread;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getImage() {
		return image;
	}

	public String getAudio() {
		return audio;
	}

	@Override
	public String toString() {
		// Includes the full toString of patient and doctor; PatientBean's masks its mobile and
		// neteaseToken.
		return "QuesionBean [id=" + id + ", isDoctor=" + isDoctor
				+ ", patient=" + patient + ", doctor=" + doctor + ", content="
				+ content + ", reply=" + reply + ", replyUnreadNum="
				+ replyUnreadNum + ", time=" + time + ", recommend="
				+ recommend + ", isunread=" + isunread + ", replyContent="
				+ replyContent + ", image=" + image + ", audio=" + audio
				+ ", layoutType=" + layoutType + "]";
	}

	private Integer id;
	private Integer isDoctor;
	/**
	 * Shared, not cloned, by copyFrom and getData; may be null, which toString prints as null.
	 */
	private PatientBean patient;
	private DoctorBean doctor;
	private String content;
	private Integer reply;
	private Integer replyUnreadNum;
	private String time;
	private Integer recommend;
	private Integer isunread;
	private String replyContent;
	private String image;
	private String audio;

	private RecordLayoutType layoutType = RecordLayoutType.TYPE_VALUE; // 记录首页显示布局

}
