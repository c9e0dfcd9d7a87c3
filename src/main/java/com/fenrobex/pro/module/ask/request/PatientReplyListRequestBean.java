/*
 * Holds questionId and page, and the constructor also sets patientId and doctorId, so both ids go
 * with every page request. Argument order is actId, questionId, page, patientId, doctorId.
 */
package com.fenrobex.pro.module.ask.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of replies to a patient's question (act id 21204).
 */
public class PatientReplyListRequestBean extends BaseRequest {

    private int questionId;
    private int page;

    public PatientReplyListRequestBean(int actId, int questionId, int page, int patientId, int doctorId) {
        setActId(actId);
        setQuestionId(questionId);
        setPage(page);
        setPatientId(patientId);
        setDoctorId(doctorId);
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
