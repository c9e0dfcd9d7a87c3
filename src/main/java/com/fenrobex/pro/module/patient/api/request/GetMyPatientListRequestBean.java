/*
 * Request body for one page of a group's patients. The doctor, group and page number are all set
 * by the constructor, and the page is sent as given.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of the doctor's patients in one group (act id 120803).
 */
public class GetMyPatientListRequestBean extends BaseRequest {

    private int groupId;
    private int page;

    public GetMyPatientListRequestBean(int actId, int doctorId, int groupId, int page) {
        setActId(actId);
        setDoctorId(doctorId);
        setGroupId(groupId);
        setPage(page);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
