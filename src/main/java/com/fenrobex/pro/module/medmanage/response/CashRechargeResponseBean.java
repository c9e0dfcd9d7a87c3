package com.fenrobex.pro.module.medmanage.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Response holding the order id as returned; it stays null if the reply has none.
 */
public class CashRechargeResponseBean extends BaseRespone {
	String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
