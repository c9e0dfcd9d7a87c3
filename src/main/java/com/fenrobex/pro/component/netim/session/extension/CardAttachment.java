/*
 * Holds the contents of a business-card message: name, image, QR code, authorization code, age and
 * sex, plus the inherited senderId and userType. packData flattens them into one JSON object and
 * parseData reads the same keys back. CustomAttachParser builds it through the no-argument
 * constructor, which fixes the type to CARD.
 */
package com.fenrobex.pro.component.netim.session.extension;

import org.json.JSONObject;

/**
 * 名片消息
 */
public class CardAttachment extends MyCustomAttachment {

	private static final long serialVersionUID = 6081481752701316172L;

	protected static final String KEY_NAME = "name";
	protected static final String KEY_IMAGE = "image";
	protected static final String KEY_QRCODE = "qrcode";
	protected static final String KEY_AUTHCODE = "authcode";
	protected static final String KEY_AGE = "age";
	protected static final String KEY_SEX = "sex";

	private String name;
	private String img;
	private String qrcode;
	private String authcode;
	private int age;
	private int sex;

	public CardAttachment() {
		this(CustomAttachmentType.CARD);
	}

	public CardAttachment(int type) {
		super(type);
	}

	/**
	 * This form takes no senderId or userType. CardAction uses the longer form below, passing the
	 * doctor's id and 2.
	 */
	public CardAttachment(int type, String name, String img, String qrcode, String authcode, int age, int sex) {
		super(type);
		this.name = name;
		this.img = img;
		this.qrcode = qrcode;
		this.authcode = authcode;
		this.age = age;
		this.sex = sex;
	}

	public CardAttachment(int type, int senderId, int userType, String name, String img, String qrcode, String authcode, int age, int sex) {
		super(type, senderId, userType);
		this.name = name;
		this.img = img;
		this.qrcode = qrcode;
		this.authcode = authcode;
		this.age = age;
		this.sex = sex;
	}

	@Override
	protected void parseData(JSONObject data) {
		// Absent keys read as 0 or "" rather than throwing, so a card packed without a QR code
		// comes back with qrcode equal to "".
		senderId = data.optInt("senderId");
		userType = data.optInt("userType");
		name = data.optString(KEY_NAME);
		img = data.optString(KEY_IMAGE);
		qrcode  = data.optString(KEY_QRCODE);
		authcode = data.optString(KEY_AUTHCODE);
		age = data.optInt(KEY_AGE);
		sex  = data.optInt(KEY_SEX);
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		// A null string field is dropped from the object, since put with a null value removes the
		// key. age and sex are always written, as 0 when they were not given.
		try {
			data.put("senderId", senderId);
			data.put("userType", userType);
			data.put(KEY_NAME, name);
			data.put(KEY_IMAGE, img);
			data.put(KEY_QRCODE, qrcode);
			data.put(KEY_AUTHCODE, authcode);
			data.put(KEY_AGE, age);
			data.put(KEY_SEX, sex);
		} catch (Exception e) {
		}
		
		return data;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getAuthcode() {
		return authcode;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public String toString() {
		// senderId and userType are not included, so log lines show only the card fields.
		return "CardAttachment [ name=" + name + ", img=" + img + ", qrcode=" + qrcode + ", authcode=" + authcode + ", age=" + age + ", sex=" + sex + "]";
	}

}
