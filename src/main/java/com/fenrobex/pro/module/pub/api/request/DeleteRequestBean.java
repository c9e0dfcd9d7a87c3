/*
 * Delete request naming one record by recordId and type, sent along with the BaseRequest ids.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * @description:删除记录
 */
public class DeleteRequestBean extends BaseRequest {

    // 记录id
    private int recordId;
    private int type;

    public DeleteRequestBean() {

    }

    /**
     * Takes the doctor id from GlobalConfig when the request is built and fixes userType at 2 and
     * actId at 10107; the caller supplies only the patient.
     */
    public DeleteRequestBean(int recordId, int type, int patientId) {
        this.recordId = recordId;
        this.type = type;
        setDoctorId(GlobalConfig.getDoctorId());
        setPatientId(patientId);
        setUserType(2);
        setActId(10107);
    }

    /**
     * Sets no patientId or userType, so both keep the BaseRequest defaults, unlike the other
     * constructor.
     */
    public DeleteRequestBean(int actId, int doctorId, int recordId, int type) {
        setRecordId(recordId);
        setType(type);
        setDoctorId(doctorId);
        setActId(actId);
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
