/*
 * Request body for a patient's blood sugar statistics. The constructor fixes the act id and fills
 * the patient and the date range.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Blood sugar statistics of a patient between two dates (act id 20209).
 */
public class GetSugarStaticsRequestBean extends BaseRequest {

    private String startTime;
    private String endTime;

    /**
     * Both times are stored as given, with no parsing and no order check, so keeping their format
     * and order is up to the caller.
     */
    public GetSugarStaticsRequestBean(int patientId, String startTime, String endTime) {
        setActId(20209);
        setPatientId(patientId);
        setStartTime(startTime);
        setEndTime(endTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
