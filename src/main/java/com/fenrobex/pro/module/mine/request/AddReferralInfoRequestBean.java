/*
 * Holds the values for one referral request: the constructor stores the action and doctor IDs
 * through setters inherited from BaseRequest, then stores the department ID and the patient IDs
 * string held here.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class AddReferralInfoRequestBean extends BaseRequest {
	/* 存入该病人得科室ID */
	private int departmentId;
	/**
	 * patientIds is one String passed through unchanged; any list format inside it is neither
	 * parsed nor checked here.
	 */
	private String patientIds;

	public AddReferralInfoRequestBean(int actId, int doctorId,
			int departmentId, String PatientIds) {
		setActId(actId);
		setDoctorId(doctorId);
		setDepartmentId(departmentId);
		setPatientIds(PatientIds);
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public String getPatientIds() {
		return patientIds;
	}

	public void setPatientIds(String patientIds) {
		this.patientIds = patientIds;
	}

}
