/*
 * Carries one DeliverBean as a request payload together with the inherited doctor id and action
 * id. The two-argument constructor fills all three and pins the action id to a fixed constant.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.shop.bean.DeliverBean;

public class AddAndUpdateDeliverRequestBean extends BaseRequest {
	private DeliverBean deliver;

	public AddAndUpdateDeliverRequestBean() {

	}

	public AddAndUpdateDeliverRequestBean(int doctorId, DeliverBean deliver) {
		setDoctorId(doctorId);
		setDeliver(deliver);
		setActId(21411);
	}

	public DeliverBean getDeliver() {
		return deliver;
	}

	public void setDeliver(DeliverBean deliver) {
		this.deliver = deliver;
	}

}
