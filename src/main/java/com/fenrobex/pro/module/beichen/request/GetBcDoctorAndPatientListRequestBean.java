/*
 * Request payload holding an action id, set through the inherited setActId, and an int
 * departmentId; the doctors fragment fills it with GlobalConfig.getDoctorId().
 */
package com.fenrobex.pro.module.beichen.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetBcDoctorAndPatientListRequestBean extends BaseRequest {
	
	private int departmentId;
	
	public GetBcDoctorAndPatientListRequestBean(int actId, int departmentId) {
		setActId(actId);
		setDepartmentId(departmentId);
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	
}
