/*
 * Abstract attachment base adding a sender id and user type, which subclasses pack into and parse
 * from their own JSON; type codes pass on to CustomAttachment.
 */
package com.fenrobex.pro.component.netim.session.extension;

public abstract class MyCustomAttachment extends CustomAttachment {

	private static final long serialVersionUID = -9120214859838867382L;
	public static final String KEY_SENDERID = "senderId";
	protected int senderId;
	protected int userType;

	public MyCustomAttachment() {

	}

	/**
	 * Package-private, so only same-package subclasses can set a type this way.
	 */
	MyCustomAttachment(int type) {
		super(type);
	}

	public MyCustomAttachment(int type, int senderId, int userType) {
		super(type);
		this.senderId = senderId;
		this.userType = userType;
	}

	public int getSenderId() {
		return senderId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

}
