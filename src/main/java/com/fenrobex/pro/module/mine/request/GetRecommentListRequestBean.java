/*
 * The constructor sets the act id and doctor id through the BaseRequest setters, and page and type
 * in this class's own fields; type is the only value readable back, through getType.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of the doctor's recommend list (act id 30401); type selects the list tab.
 */
public class GetRecommentListRequestBean extends BaseRequest {

    /**
     * page is stored as given, without a range check.
     */
    private int page;
    private int type;

    public GetRecommentListRequestBean(int actId, int doctorId, int page, int type) {
        super();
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
