/*
 * Search request that sets action, patient and doctor on the base request and carries one keyword.
 * The patient id comes before the keyword in the constructor and the doctor id after it.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 搜索圈子 (10630): friends, groups and chat rooms matching the keyword.
 */
public class SearchQzRequestBean extends BaseRequest {

    private String keyword;

    public SearchQzRequestBean() {
    }

    public SearchQzRequestBean(int actId, int patientId, String keyword, int doctorId) {
        setActId(actId);
        setPatientId(patientId);
        setDoctorId(doctorId);
        this.keyword = keyword;
    }
}
