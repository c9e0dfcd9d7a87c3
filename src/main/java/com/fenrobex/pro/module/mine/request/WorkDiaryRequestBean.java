/*
 * The constructor sets the act id, doctor id and user type on BaseRequest, and the page and owner
 * id here. doctorId and userId are separate values, so one user can ask for another user's
 * diaries.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of work diaries (act id 30421) owned by userId, asked for by doctorId.
 */
public class WorkDiaryRequestBean extends BaseRequest {

    /**
     * page is stored without a range check.
     */
    private int page;
    private int userId; // 日记所属用户

    public WorkDiaryRequestBean(int actId, int doctorId, int page, int userId, int userType) {
        super();
        setActId(actId);
        setDoctorId(doctorId);
        setPage(page);
        setUserId(userId);
        setUserType(userType);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
