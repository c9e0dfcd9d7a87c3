/*
 * Carries a DeliverBean with the doctor id. It has the same shape as
 * AddAndUpdateDeliverRequestBean, but its constructor does not set an action id, so that field
 * keeps whatever the base class holds.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.shop.bean.DeliverBean;

public class DoDeliverRequestBean extends BaseRequest {
	private DeliverBean deliver;

	public DoDeliverRequestBean() {

	}

	public DoDeliverRequestBean(int doctorId, DeliverBean deliver) {
		setDoctorId(doctorId);
		setDeliver(deliver);
	}

	public DeliverBean getDeliver() {
		return deliver;
	}

	public void setDeliver(DeliverBean deliver) {
		this.deliver = deliver;
	}

}
