/*
 * Read-only referral reply with the referring doctor, the patient and a boxed state. A missing
 * state is null rather than 0 and must be checked before unboxing.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;

/**
 * 转诊详情 (30609): the referring doctor, the patient, and the state (0 = 未处理).
 */
public class ReferralUserInfoResponseBean extends BaseRespone {

    private DoctorBean doctor;
    private PatientBean patient;
    private Integer state;

    public DoctorBean getDoctor() {
        return doctor;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public Integer getState() {
        return state;
    }
}
