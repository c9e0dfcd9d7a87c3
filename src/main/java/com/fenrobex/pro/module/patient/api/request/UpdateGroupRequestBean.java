/*
 * Request body that wraps one DoctorPatientGroupBean with an action id for a patient group update.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;

public class UpdateGroupRequestBean extends BaseRequest{

	private DoctorPatientGroupBean doctorPatientGroup;

	/**
	 * Stores the group object and passes actId to BaseRequest through setActId.
	 */
	public UpdateGroupRequestBean(int actId,DoctorPatientGroupBean doctorPatientGroup){
		this.doctorPatientGroup = doctorPatientGroup;
		setActId(actId);
	}

	public DoctorPatientGroupBean getDoctorPatientGroup() {
		return doctorPatientGroup;
	}

	public void setDoctorPatientGroup(DoctorPatientGroupBean doctorPatientGroup) {
		this.doctorPatientGroup = doctorPatientGroup;
	}
}
