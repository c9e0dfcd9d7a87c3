/*
 * Holds one notification message as a plain mutable bean: the message's own fields, an unread
 * count, the patient's display details and the abnormal-reading fields. Only getContent and
 * getAbnormalValue turn null into an empty string. Every other getter returns the stored value as
 * it is, so callers must null-check title, time and the patient strings themselves. The list
 * fragments receive these beans from MessageResponseBean.getRecordList and show them through their
 * adapters.
 */
package com.fenrobex.pro.module.msgscenter.bean;

/**
 * 通知消息实体类
 */
public class MessageBean {

	private int id;
	private String title;
	private String content;// 消息内容
	private int type;
	private String time;
	private int isread;// 是否已读
	/**
	 * ErrorMsgFragment sets this to 0 locally when the row is tapped, so the row can be redrawn as
	 * read without a new request.
	 */
	private int noreadNum;// 未读数
	/**
	 * ErrorMsgFragment passes this value to the next screen under the "patientId" extra.
	 */
	private int deviantId;// 患者id
	private String deviantName;
	private String deviantNickname;
	private String deviantImg;
	private int deviantSex;
	private int messageType;// 通知类型
	private int messageTimeType;// 时间段类型
	private int lowUp;
	private String abnormalValue;// 异常值
	/**
	 * Not set by the full constructor, so it stays 0 unless setIsAgree is called.
	 */
	private int isAgree;

	/**
	 * Leaves every int at 0 and every String at null until the setters run.
	 */
	public MessageBean() {
		super();
	}

	/**
	 * Arguments follow the field declaration order up to abnormalValue; several neighbouring ints
	 * share a type, so swapped arguments still compile.
	 */
	public MessageBean(int id, String title, String content, int type,
			String time, int isread, int noreadNum, int deviantId,
			String deviantName, String deviantNickname, String deviantImg,
			int deviantSex, int messageType, int messageTimeType, int lowUp,
			String abnormalValue) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.type = type;
		this.time = time;
		this.isread = isread;
		this.noreadNum = noreadNum;
		this.deviantId = deviantId;
		this.deviantName = deviantName;
		this.deviantNickname = deviantNickname;
		this.deviantImg = deviantImg;
		this.deviantSex = deviantSex;
		this.messageType = messageType;
		this.messageTimeType = messageTimeType;
		this.lowUp = lowUp;
		this.abnormalValue = abnormalValue;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// Null is returned as "" so callers can use the text directly, while setContent still
		// stores null as given.
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getNoreadNum() {
		return noreadNum;
	}

	public void setNoreadNum(int noreadNum) {
		this.noreadNum = noreadNum;
	}

	public int getDeviantId() {
		return deviantId;
	}

	public void setDeviantId(int deviantId) {
		this.deviantId = deviantId;
	}

	public String getDeviantName() {
		return deviantName;
	}

	public void setDeviantName(String deviantName) {
		this.deviantName = deviantName;
	}

	public String getDeviantNickname() {
		return deviantNickname;
	}

	public void setDeviantNickname(String deviantNickname) {
		this.deviantNickname = deviantNickname;
	}

	public String getDeviantImg() {
		return deviantImg;
	}

	public void setDeviantImg(String deviantImg) {
		this.deviantImg = deviantImg;
	}

	public int getDeviantSex() {
		return deviantSex;
	}

	public void setDeviantSex(int deviantSex) {
		this.deviantSex = deviantSex;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageTimeType() {
		return messageTimeType;
	}

	public void setMessageTimeType(int messageTimeType) {
		this.messageTimeType = messageTimeType;
	}

	public int getLowUp() {
		return lowUp;
	}

	public void setLowUp(int lowUp) {
		this.lowUp = lowUp;
	}

	public String getAbnormalValue() {
		// Same null-to-empty rule as getContent; the field itself may still hold null.
		return abnormalValue == null ? "" : abnormalValue;
	}

	public void setAbnormalValue(String abnormalValue) {
		this.abnormalValue = abnormalValue;
	}

	public int getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}

	@Override
	public String toString() {
		// Reads the raw fields, so a null content or abnormalValue prints as "null" here even
		// though the getters return "". ErrorMsgFragment logs this string on item taps.
		return "MessageBean [id=" + id + ", title=" + title + ", content="
				+ content + ", type=" + type + ", time=" + time + ", isread="
				+ isread + ", noreadNum=" + noreadNum + ", deviantId="
				+ deviantId + ", deviantName=" + deviantName
				+ ", deviantNickname=" + deviantNickname + ", deviantImg="
				+ deviantImg + ", deviantSex=" + deviantSex + ", messageType="
				+ messageType + ", messageTimeType=" + messageTimeType
				+ ", lowUp=" + lowUp + ", abnormalValue=" + abnormalValue
				+ ", isAgree=" + isAgree + "]";
	}

}
