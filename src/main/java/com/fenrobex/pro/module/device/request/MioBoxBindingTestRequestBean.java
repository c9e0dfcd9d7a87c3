/*
 * Request bean adding boxSn, isdepartment and status to BaseRequest. The six-argument constructor
 * sets actId, patientId, boxSn, isdepartment, doctorId and status in that order. Because doctorId
 * sits between isdepartment and status in the parameter list, positional calls must follow that
 * sequence rather than the field order.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioBoxBindingTestRequestBean extends BaseRequest {

	private String boxSn;

	private int isdepartment;

	private int status;

	public MioBoxBindingTestRequestBean(){

	}

	public MioBoxBindingTestRequestBean(int actId,
										int patientId,
										String boxSn,
										int isdepartment,
										int doctorId, int status){
		this.setActId(actId);
		this.setPatientId(patientId);
		this.setBoxSn(boxSn);
		this.setIsdepartment(isdepartment);
		this.setDoctorId(doctorId);
		this.setStatus(status);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	public int getIsdepartment() {
		return isdepartment;
	}

	public void setIsdepartment(int isdepartment) {
		this.isdepartment = isdepartment;
	}
}
