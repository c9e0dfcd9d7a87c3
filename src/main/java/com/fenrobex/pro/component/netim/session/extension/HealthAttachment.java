/*
 * Chat attachment carrying a patient summary (name, sex, age, diagnosis type, confirmation date)
 * plus the inherited sender id and user type. The constructors fill the fields either from a
 * PatientBean or from explicit values, formatting the name and date on the way in. packData writes
 * every field into a JSONObject and parseData reads them back under the same keys, so the two
 * methods must list the same keys.
 */
package com.fenrobex.pro.component.netim.session.extension;

import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;

import org.json.JSONObject;

public class HealthAttachment extends MyCustomAttachment {

	private static final long serialVersionUID = 3663051197290910731L;
	protected static final String KEY_NAME = "name";
	protected static final String KEY_SEX = "sex";
	protected static final String KEY_AGE = "age";
	protected static final String KEY_CONFIRMDATE = "confirmDate";
	protected static final String KEY_DIABETESTYPE = "diabetesType";

	private String name;// 姓名
	private int sex;
	private int age;
	private String diabetesType;
	private String confirmDate;

	public HealthAttachment() {
		// Sets this attachment's type code to 7 for every constructor, since both other
		// constructors start with this().
		super(7);
	}

	public HealthAttachment(PatientBean bean) {
		this();
		// userType and diabetesType are not set here and keep their defaults, 0 and null.
		sex = bean.getSex();
		name = PublicUtil.formatPatientName(null, bean.getNickName());
		age = bean.getAge();
		confirmDate = TimeUtil.getInstance().formatDate2(bean.getConfirmed());
		senderId = bean.getId();
	}

	/**
	 * The senderId and userType parameters are stored as given.
	 */
	public HealthAttachment(int senderId, int userType, String name, int sex, int age, String diabetesType, String confirmDate) {
		this();
		this.senderId = senderId;
		this.userType = userType;
		this.name = PublicUtil.formatPatientName(null, name);
		this.sex = sex;
		this.age = age;
		this.diabetesType = diabetesType;
		this.confirmDate = TimeUtil.getInstance().formatDate2(confirmDate);
	}

	@Override
	protected void parseData(JSONObject data) {
		// Values are stored raw, with no name or date formatting; a missing key gives 0 for ints
		// and an empty string for strings.
		senderId = data.optInt(KEY_SENDERID);
		userType = data.optInt("userType");
		name = data.optString(KEY_NAME);
		sex = data.optInt(KEY_SEX);
		age = data.optInt(KEY_AGE);
		confirmDate = data.optString(KEY_CONFIRMDATE);
		diabetesType = data.optString(KEY_DIABETESTYPE);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		try {
			data.put(KEY_SENDERID, senderId);
			data.put("userType", userType);
			data.put(KEY_NAME, name);
			data.put(KEY_SEX, sex);
			data.put(KEY_AGE, age);
			data.put(KEY_CONFIRMDATE, confirmDate);
			data.put(KEY_DIABETESTYPE, diabetesType);
		} catch (Exception e) {

		}
		return data;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getDiabetesType() {
		return diabetesType;
	}

	public String getConfirmDate() {
		return confirmDate;
	}
}
