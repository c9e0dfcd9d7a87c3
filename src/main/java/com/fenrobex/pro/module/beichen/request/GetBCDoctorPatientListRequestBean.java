/*
 * Holds page and type on top of BaseRequest; type is the only field with a getter. The constructor
 * takes actId, doctorId, page and type in that order and checks neither number.
 */
package com.fenrobex.pro.module.beichen.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of a doctor's patients (30212, or 30202 for the referral address list); type selects the
 * list.
 */
public class GetBCDoctorPatientListRequestBean extends BaseRequest {

    private int page;
    private int type; // 列表类型

    public GetBCDoctorPatientListRequestBean(int actId, int doctorId, int page, int type) {
        setActId(actId);
        setDoctorId(doctorId);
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
