/*
 * The constructor fills faqId and content here and hands doctorId and actId to the BaseRequest
 * setters. This class has no getters.
 */
package com.fenrobex.pro.module.ask.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Adds the doctor's reply to a FAQ entry (act id 11204).
 */
public class AskDetailsAddReplyRequestBean extends BaseRequest {

    private int faqId;
    private String content; // 回复内容

    public AskDetailsAddReplyRequestBean(int faqId, String content, int doctorId, int actId) {
        setFaqId(faqId);
        setContent(content);
        setDoctorId(doctorId);
        setActId(actId);
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
