/*
 * Request body for a paged medical record query: it stores the page number itself, and the
 * constructor also sets patientId and actId through setters inherited from BaseRequest.
 */
package com.fenrobex.pro.module.sugar.requestbean;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetMedicalRecordRequestBean extends BaseRequest {
    /**
     * 页数
     */
    private int page;

    /**
     * @param actId
     * @param patientId
     * @param page
     */
    public GetMedicalRecordRequestBean(int actId, int patientId, int page) {
        super();
        setPage(page);
        setPatientId(patientId);
        setActId(actId);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
