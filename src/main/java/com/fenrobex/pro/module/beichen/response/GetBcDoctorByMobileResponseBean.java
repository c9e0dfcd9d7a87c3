/*
 * Response holder carrying a single DoctorBean in its doctor field, on top of the fields of
 * BaseRespone.
 */
package com.fenrobex.pro.module.beichen.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;

public class GetBcDoctorByMobileResponseBean extends BaseRespone{
	private DoctorBean doctor;

	public DoctorBean getDoctor() {
		return doctor;
	}

	public void setDoctor(DoctorBean doctor) {
		this.doctor = doctor;
	}
	
}
