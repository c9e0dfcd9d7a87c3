/*
 * Request body for third-party quick login, always sent with action id 30103 and carrying the
 * login key, login type, phone type and device identifier.
 */
package com.fenrobex.pro.module.login.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class QuickLoginRequestBean extends BaseRequest {

	/**
	 * Leaves the four fields at null or 0 for the caller to fill with the setters, as the other
	 * constructor does in one call.
	 */
	public QuickLoginRequestBean() {
		super();
		setActId(30103);
	}

	public QuickLoginRequestBean(String quickId, int quickType, int channel, String uuid) {
		super();
		setActId(30103);
		setQuickId(quickId);
		setQuickType(quickType);
		setChannel(channel);
		setUuid(uuid);
	}

	private String quickId;// 第三方登录Key

	private int quickType;// 第三方登录类型

	private int channel;// 手机类型

	private String uuid;// 手机唯一标识

	public String getQuickId() {
		return quickId;
	}

	public void setQuickId(String quickId) {
		this.quickId = quickId;
	}

	public int getQuickType() {
		return quickType;
	}

	public void setQuickType(int quickType) {
		this.quickType = quickType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
