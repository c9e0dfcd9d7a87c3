/*
 * Request body that names the doctor and the group to delete. All three values are set by the one
 * constructor, so the object is complete once built.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Deletes one of the doctor's patient groups (act id 120807).
 */
public class DeleteGroupRequestBean extends BaseRequest {

    private int groupId;

    public DeleteGroupRequestBean(int actId, int doctorId, int groupId) {
        setActId(actId);
        setDoctorId(doctorId);
        setGroupId(groupId);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
