/*
 * Request body that adds a hospital id to the action id set through BaseRequest; the two-argument
 * constructor fills both, the empty one neither.
 */
package com.fenrobex.pro.module.register.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetDepartmentRequestBean extends BaseRequest {
    public GetDepartmentRequestBean() {
    }

    public GetDepartmentRequestBean(int actId, int hospitalId) {
        setActId(actId);
        this.setHospitalId(hospitalId);
    }

    private int hospitalId;

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
