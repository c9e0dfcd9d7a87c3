/*
 * Built with a fixed action id. Only the record id and the patient id come from the caller, and
 * the doctor id comes from GlobalConfig.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 同意/拒绝患者请求
 * 
 */
@SuppressWarnings("serial")
public class DoMsgApplyRequestBean extends BaseRequest {
	private int id;

	public DoMsgApplyRequestBean(int id,int patientId) {
		super();
		// id is written straight to the field, not through setId.
		this.id = id;
		setActId(11106);
		setDoctorId(GlobalConfig.getDoctorId());
		setPatientId(patientId);
		setUserType(2);
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
