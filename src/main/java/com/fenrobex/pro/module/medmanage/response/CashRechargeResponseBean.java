package com.fenrobex.pro.module.medmanage.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Response holding the order id as returned; it stays null if the reply has none. payReq is the
 * WeChat pay request for the order.
 */
public class CashRechargeResponseBean extends BaseRespone {
	String orderId;
	PayReq payReq;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public PayReq getPayReq() {
		return payReq;
	}
}
