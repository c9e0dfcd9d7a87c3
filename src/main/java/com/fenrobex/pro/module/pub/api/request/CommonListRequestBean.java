/*
 * Paging request: the BaseRequest ids plus a page number.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * @description:分页参数通用bean
 */
public class CommonListRequestBean extends BaseRequest {

    private int page;

    public CommonListRequestBean() {

    }

    public CommonListRequestBean(int page) {
        setPage(page);
    }

    /**
     * actId, patientId and doctorId are set through the BaseRequest setters; with the no-argument
     * constructor, page stays 0.
     */
    public CommonListRequestBean(int actId, int patientId, int doctorId, int page) {
        setPage(page);
        setPatientId(patientId);
        setDoctorId(doctorId);
        setActId(actId);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
