/*
 * Fixes both the act id and the user type 2 in the constructor, so callers pass only the feedback
 * text and the doctor id.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * User feedback (act id 101010).
 */
public class UserFeedbackRequestBean extends BaseRequest {

    private String content; // 反馈内容

    public UserFeedbackRequestBean(String content, int doctorId) {
        super();
        setActId(101010);
        setContent(content);
        setDoctorId(doctorId);
        setUserType(2);
    }

    public void setContent(String content) {
        this.content = content;
    }
}
