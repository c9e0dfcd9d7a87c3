/*
 * Request body for one page of a patient's test records. The constructor fills every field and
 * sets the act id and patient id through inherited setters.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of a patient's HbA1c (type 1) or urine protein (type 2) records (act id 20901).
 */
public class GetHydCfyzRequestBean extends BaseRequest {

    private int page;
    /**
     * type picks the record kind. Values other than 1 and 2 are stored unchecked.
     */
    private int type; // 1 糖化血红蛋白，2 尿蛋白

    public GetHydCfyzRequestBean(int actId, int patientId, int page, int type) {
        setActId(actId);
        setPatientId(patientId);
        setPage(page);
        setType(type);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
