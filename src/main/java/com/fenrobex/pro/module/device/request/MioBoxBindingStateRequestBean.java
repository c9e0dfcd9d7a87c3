/*
 * Request bean adding an int isdepartment to BaseRequest; the five-argument constructor sets the
 * inherited actId, patientId, doctorId and userType through their setters, then isdepartment.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioBoxBindingStateRequestBean extends BaseRequest {

	private int isdepartment;

	public MioBoxBindingStateRequestBean(){

	}

	public MioBoxBindingStateRequestBean(int actId,int patientId,int doctorId,int userType,int isdepartment){
		this.setActId(actId);
		this.setPatientId(patientId);
		this.setDoctorId(doctorId);
		this.setUserType(userType);
		this.setIsdepartment(isdepartment);
	}

	public int getIsdepartment() {
		return isdepartment;
	}

	public void setIsdepartment(int isdepartment) {
		this.isdepartment = isdepartment;
	}
}
