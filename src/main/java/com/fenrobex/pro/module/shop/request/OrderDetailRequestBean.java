/*
 * Asks for one order's details by order id. The two-argument constructor sets the doctor id, the
 * order id and a fixed action id, while the no-argument one sets nothing.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class OrderDetailRequestBean extends BaseRequest {
	private int orderId;

	public OrderDetailRequestBean() {
		
	}

	public OrderDetailRequestBean(int doctorId, int orderId) {
		setDoctorId(doctorId);
		setOrderId(orderId);
		setActId(21406);
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

}
