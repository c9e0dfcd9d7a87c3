/*
 * Request body that carries an action id from BaseRequest, a patient-id string and a group id for
 * an action on a patient group's members.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class DoGroupMemberRequestBean extends BaseRequest {
    private String patientIds;
    private int groupId;

    /**
     * The actId goes to BaseRequest through setActId, and the other two values are stored as
     * given.
     */
    public DoGroupMemberRequestBean(int actId, String patientIds, int groupId) {
        setActId(actId);
        this.patientIds = patientIds;
        this.groupId = groupId;
    }

    public String getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(String patientIds) {
        this.patientIds = patientIds;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
