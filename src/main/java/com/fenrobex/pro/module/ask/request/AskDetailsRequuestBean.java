/*
 * Adds only faqId to BaseRequest. The constructor order is faqId, actId, doctorId, whereas the
 * reply request takes doctorId before actId.
 */
package com.fenrobex.pro.module.ask.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Details and replies of one FAQ entry (act id 11203).
 */
public class AskDetailsRequuestBean extends BaseRequest {

    private int faqId;

    public AskDetailsRequuestBean(int faqId, int actId, int doctorId) {
        setFaqId(faqId);
        setActId(actId);
        setDoctorId(doctorId);
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }
}
