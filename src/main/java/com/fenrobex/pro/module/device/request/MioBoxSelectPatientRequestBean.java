/*
 * Request bean with no fields of its own; its only constructor sets the inherited actId and
 * doctorId.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioBoxSelectPatientRequestBean extends BaseRequest {
    public MioBoxSelectPatientRequestBean(int actId,int doctorId){
        this.setActId(actId);
        this.setDoctorId(doctorId);
    }
}
