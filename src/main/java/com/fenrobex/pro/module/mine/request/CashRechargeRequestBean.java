/*
 * Holds the values to start a recharge: the constructor sets the inherited action ID, then the
 * amount and purpose stored here, each through its setter and with no range checks.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class CashRechargeRequestBean extends BaseRequest {
	// 充值金额
	private float amount;
	/**
	 * purpose is a plain int code that this class does not restrict; amount is a float, so a
	 * decimal such as 0.1 is held only approximately.
	 */
	private int purpose;
	/**
	 * 开始充值参数
	 * @param actId
	 * @param amount
	 * @param purpose
	 */
	public CashRechargeRequestBean(int actId, float amount,int purpose) {
		setActId(actId);
		setAmount(amount);
		setPurpose(purpose);
	}
	public float getAmount() {
		return amount;
	}
	
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public int getPurpose() {
		return purpose;
	}
	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}
	
}
