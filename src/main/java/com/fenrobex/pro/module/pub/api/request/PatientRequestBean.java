/*
 * Patient request carrying a patient record and a voucher id. Every constructor sets actId to
 * 20107, so callers never need to set the action.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.PatientBean;

public class PatientRequestBean extends BaseRequest {

    private PatientBean patient;
    private int voucherId;

    public PatientRequestBean() {
        this.setActId(20107);
    }

    /**
     * Carries only doctor and voucher ids, so the patient stays null.
     */
    public PatientRequestBean(int doctorId, int voucherId) {
        this.setDoctorId(doctorId);
        this.setVoucherId(voucherId);
        this.setActId(20107);
    }

    /**
     * patientId is given separately from the PatientBean; it is not read from the bean.
     */
    public PatientRequestBean(PatientBean patient, int patientId, int voucherId) {
        this.setPatient(patient);
        this.setPatientId(patientId);
        this.setVoucherId(voucherId);
        this.setActId(20107);
    }

    public int getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }
}
