/*
 * Request body for deleting one record or relation. Everything is set by the full constructor. The
 * empty constructor leaves recordId and type with no way to fill them.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * @description:删除记录/关系 (10107 one record, 10110 a relation); the record id travels as text
 * under the same key DeleteRequestBean uses, and type says what kind of record it is.
 */
public class DeleteRecordRequestBean extends BaseRequest {

    // 记录id
    private String recordId;
    private int type;

    public DeleteRecordRequestBean() {

    }

    /**
     * The patient id comes before the doctor id. Both are int, so swapping them still compiles.
     */
    public DeleteRecordRequestBean(int actId, int patientId, int doctorId, String recordId, int type) {
        setActId(actId);
        setPatientId(patientId);
        setDoctorId(doctorId);
        this.recordId = recordId;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
