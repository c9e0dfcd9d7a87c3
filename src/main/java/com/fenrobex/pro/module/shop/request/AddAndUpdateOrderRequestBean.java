/*
 * Wraps one OrderBean as a request payload. Unlike the delivery request, the action id comes from
 * the caller, so the same class can be sent with different action ids.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.shop.bean.OrderBean;

public class AddAndUpdateOrderRequestBean extends BaseRequest {
	private OrderBean order;

	public AddAndUpdateOrderRequestBean() {

	}

	public AddAndUpdateOrderRequestBean(int actId, int doctorId, OrderBean order) {
		setDoctorId(doctorId);
		setOrder(order);
		setActId(actId);
	}

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

}
