/*
 * Holds the contents of a referral message about a patient: name, diabetes type, confirmDate, age,
 * sex, patient id and message id, plus the inherited senderId and userType. packData writes them
 * into one flat JSON object and parseData reads the same keys back. CustomAttachParser reaches
 * this class through the no-argument constructor, which sets the type to REFERRAL.
 */
package com.fenrobex.pro.component.netim.session.extension;

import org.json.JSONObject;

public class DepartmentAttachment extends MyCustomAttachment {

	private static final long serialVersionUID = 1L;
	/**
	 * These keys are the wire format shared by parseData and packData, so a rename breaks reading
	 * of messages packed under the old key.
	 */
	protected static final String KEY_NAME = "name";
	protected static final String KEY_AGE="age";
	protected static final String KEY_SEX="sex";
	protected static final String KEY_CONFIRMDATE="confirmDate";
	protected static final String KEY_DIABETESTYPE="diabetesType";
	protected static final String KEY_MESSAGE_ID = "messageId";
	protected static final String KEY_PATIENT_ID="patientId";
	
	private String name;
	private int diabetesType;
	private String confirmDate;
	private int age;
	private int sex;
	private int patientId;
	private int messageId;

	public DepartmentAttachment() {
		this(CustomAttachmentType.REFERRAL);
	}

	public DepartmentAttachment(int type) {
		super(type);
	}
	
	public DepartmentAttachment(int type,String name,int diabetesType,String confirmDate,int age,int sex,int patientId,int messageId) {
		super(type);
		this.name = name;
		this.diabetesType = diabetesType;
		this.confirmDate = confirmDate;
		this.age = age;
		this.sex = sex;
		this.patientId=patientId;
		this.messageId=messageId;
	}
	
	/**
	 * The parameter called content is stored as name and packed under the key "name".
	 */
	public DepartmentAttachment(int type, int senderId, int userType, String content,int diabetesType,String confirmDate,int age,int sex,int patientId,int messageId) {
		super(type, senderId, userType);
		this.name = content;
		this.diabetesType = diabetesType;
		this.confirmDate=confirmDate;
		this.age=age;
		this.sex=sex;
		this.patientId=patientId;
		this.messageId=messageId;
	}

	@Override
	protected void parseData(JSONObject data) {
		// No key is required. Absent ints such as patientId come back as 0 and an absent
		// confirmDate as "", so a receiver cannot tell a missing patient id from an id of 0.
		senderId = data.optInt("senderId");
		userType = data.optInt("userType");
		name = data.optString(KEY_NAME);
		age=data.optInt(KEY_AGE);
		sex=data.optInt(KEY_SEX);
		diabetesType=data.optInt(KEY_DIABETESTYPE);
        confirmDate=data.optString(KEY_CONFIRMDATE);
        messageId = data.optInt(KEY_MESSAGE_ID);
	    patientId = data.optInt(KEY_PATIENT_ID);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		// A null name or confirmDate is dropped from the object, because put with a null value
		// removes the key. The int fields are always written.
		try {
			data.put("senderId", senderId);
			data.put("userType", userType);
			data.put(KEY_NAME, name);
			data.put(KEY_CONFIRMDATE, confirmDate);
			data.put(KEY_DIABETESTYPE, diabetesType);
			data.put(KEY_AGE, age);
			data.put(KEY_SEX, sex);
			data.put(KEY_MESSAGE_ID, messageId);
			data.put(KEY_PATIENT_ID, patientId);
		} catch (Exception e) {
		}
		return data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDiabetesType() {
		return diabetesType;
	}

	public void setDiabetesType(int diabetesType) {
		this.diabetesType = diabetesType;
	}

	public String getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(String confirmDate) {
		this.confirmDate = confirmDate;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getPatientId() {
		return patientId;
	}

	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	
}
