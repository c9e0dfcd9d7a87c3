/*
 * Request holding only the action, patient and doctor ids, all set through the BaseRequest setters
 * when it is built.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * @description:通用bean
 */
public class CommonRequestBean extends BaseRequest {

    public CommonRequestBean(int actId, int patientId, int doctorId) {
        setActId(actId);
        setPatientId(patientId);
        setDoctorId(doctorId);
    }
}
