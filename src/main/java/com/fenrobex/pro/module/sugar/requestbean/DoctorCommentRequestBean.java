/*
 * Request to comment on or mark one patient record. The constructor fills action, patient and
 * doctor on the base request and keeps the record kind, content, content type and record id here.
 */
package com.fenrobex.pro.module.sugar.requestbean;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 医生评论/标记患者记录 (30214). type is the kind of record (2 饮食, 8 病症, 9 化验单,
 * 10 处方/医嘱), recordId the record, contentType 0 = 评论, 1 = 标记.
 */
public class DoctorCommentRequestBean extends BaseRequest {

    private int type;
    private String content;
    private int contentType;
    private int recordId;

    public DoctorCommentRequestBean() {
    }

    /**
     * Arguments run in the order actId, patientId, doctorId, then the bean's own fields. Several
     * are plain ints, so swapped arguments still compile.
     */
    public DoctorCommentRequestBean(int actId, int patientId, int doctorId, int type, String content, int contentType,
                                    int recordId) {
        setActId(actId);
        setPatientId(patientId);
        setDoctorId(doctorId);
        this.type = type;
        this.content = content;
        this.contentType = contentType;
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }
}
