/*
 * Builds the body of one department–doctor relation call. The constructor fills the inherited act
 * id and doctor id, plus this class's own department id and operation type.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Changes the relation between a department (the signed-in account) and one of its doctors (act id
 * 30502); type is the operation.
 */
public class DoDepartmentDoctorRelationRequestBean extends BaseRequest {

    private int departmentId;
    private int type; // 操作类型

    /**
     * actId is passed in rather than fixed, so the caller picks it. doctorId goes to the inherited
     * field through setDoctorId.
     */
    public DoDepartmentDoctorRelationRequestBean(int actId, int departmentId, int type, int doctorId) {
        setActId(actId);
        setDepartmentId(departmentId);
        setType(type);
        setDoctorId(doctorId);
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
