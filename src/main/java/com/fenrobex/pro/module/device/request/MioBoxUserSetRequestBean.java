/*
 * Request bean adding isdepartment, boxSn, glucometerId and glucometerSn to BaseRequest, each with
 * a plain getter and setter. The seven-argument constructor writes the inherited actId, doctorId
 * and patientId alongside the four own fields. Its parameter order puts isdepartment before
 * patientId and takes the three strings last, so callers passing literals must match that
 * sequence. The empty constructor leaves every field at null or zero.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioBoxUserSetRequestBean extends BaseRequest {

	private int isdepartment;
	private String boxSn;
	private String glucometerId;
	private String glucometerSn;


	public MioBoxUserSetRequestBean(){

	}

	public MioBoxUserSetRequestBean(int actId,
									int doctorId,
									int isdepartment,
									int patientId,
									String boxSn,
									String glucometerId,
									String glucometerSn){
		this.setActId(actId);
		this.setDoctorId(doctorId);
		this.setIsdepartment(isdepartment);
		this.setPatientId(patientId);
		this.setBoxSn(boxSn);
		this.setGlucometerId(glucometerId);
		this.setGlucometerSn(glucometerSn);
	}

	public int getIsdepartment() {
		return isdepartment;
	}

	public void setIsdepartment(int isdepartment) {
		this.isdepartment = isdepartment;
	}

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	public String getGlucometerId() {
		return glucometerId;
	}

	public void setGlucometerId(String glucometerId) {
		this.glucometerId = glucometerId;
	}

	public String getGlucometerSn() {
		return glucometerSn;
	}

	public void setGlucometerSn(String glucometerSn) {
		this.glucometerSn = glucometerSn;
	}
}
