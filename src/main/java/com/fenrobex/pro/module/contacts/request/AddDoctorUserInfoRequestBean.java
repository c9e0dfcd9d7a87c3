/*
 * Carries a caller-chosen action id and one DoctorBean in a BaseRequest, and hands the bean back
 * through the getter.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.DoctorBean;

@SuppressWarnings("serial")
public class AddDoctorUserInfoRequestBean extends BaseRequest{
	private DoctorBean doctor;
	/**
	 * The bean is stored by reference, so later edits to it show here.
	 */
	public AddDoctorUserInfoRequestBean(int actId,DoctorBean bean) {
		super();
		this.setActId(actId);
		setDoctor(bean);
	}
	public DoctorBean getDoctor() {
		return doctor;
	}

	public void setDoctor(DoctorBean doctor) {
		this.doctor = doctor;
	}
}
