/*
 * Request bean that sends a patient id string; the constructor fills in the action id and doctor
 * id itself instead of taking them from the caller.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

public class SendPushRequestBean extends BaseRequest {


    private String patientIds;

    public SendPushRequestBean(String patientIds) {
        setActId(60205);
        // The doctor id is read from GlobalConfig at the moment the bean is constructed.
        setDoctorId(GlobalConfig.getDoctorId());
        // The constructor assigns patientIds directly instead of going through its setter.
        this.patientIds = patientIds;
    }

    public String getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(String patientIds) {
        this.patientIds = patientIds;
    }
}
