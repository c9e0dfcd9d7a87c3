/*
 * Request carrying one DoctorBean along with an action id, which the constructor passes to
 * BaseRequest through setActId; the setter can replace the doctor afterwards.
 */
package com.fenrobex.pro.module.medmanage.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.DoctorBean;

public class DoDoctorUserInfoSimpleRequestBean extends BaseRequest{
	private DoctorBean doctor;

    public DoctorBean getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }

    public DoDoctorUserInfoSimpleRequestBean(int actId, DoctorBean doctor) {
    	setActId(actId);
        this.doctor = doctor;
    }
}
