/*
 * The constructor fills the act id, doctor id and user type through the BaseRequest setters, then
 * the referee type, page and date in this class's own fields.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of the recommend records (act id 60203) for a referee type, optionally limited to one date.
 */
public class RecommentRequestListBean extends BaseRequest {

    private int refereeType; // 推荐对象类型
    private int page;
    /**
     * date is stored as a plain string with no format check, so it must already be in the form the
     * server expects.
     */
    private String date; // 筛选日期

    public RecommentRequestListBean(int actId, int doctorId, int userType, int refereeType, int page, String date) {
        super();
        setActId(actId);
        setDoctorId(doctorId);
        setUserType(userType);
        setRefereeType(refereeType);
        setPage(page);
        setDate(date);
    }

    public void setRefereeType(int refereeType) {
        this.refereeType = refereeType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
