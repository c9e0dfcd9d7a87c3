/*
 * Asks for one delivery by its integer id on behalf of a doctor. Like AddBuycartRequestBean, its
 * constructor leaves the action id untouched.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class DeliverDetailRequestBean extends BaseRequest {
	private int deliverId;

	public DeliverDetailRequestBean() {

	}

	public DeliverDetailRequestBean(int doctorId, int deliverId) {
		setDoctorId(doctorId);
		setDeliverId(deliverId);
	}

	public int getDeliverId() {
		return deliverId;
	}

	public void setDeliverId(int deliverId) {
		this.deliverId = deliverId;
	}

}
