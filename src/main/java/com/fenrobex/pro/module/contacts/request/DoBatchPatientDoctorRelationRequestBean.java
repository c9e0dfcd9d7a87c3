/*
 * Batch request linking one doctor to several patients at once. The constructor fills the
 * inherited ids and adds the caller's patient id string and type.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

@SuppressWarnings("serial")
public class DoBatchPatientDoctorRelationRequestBean extends BaseRequest{
	private String patientIds;
	private int type;

	public DoBatchPatientDoctorRelationRequestBean(int actId,int doctorId,String patientIds,int type) {
		super();
		setActId(actId);
		// Any doctorId of zero or below, for example 0 or -1, falls back to the doctor id held by
		// GlobalConfig.
		if(doctorId>0){
			setDoctorId(doctorId);
		}else{
			setDoctorId(GlobalConfig.getDoctorId());
		}
		setPatientIds(patientIds);
		setType(type);
		setUserType(2);
	}

	public String getPatientIds() {
		return patientIds;
	}

	public void setPatientIds(String patientIds) {
		this.patientIds = patientIds;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
