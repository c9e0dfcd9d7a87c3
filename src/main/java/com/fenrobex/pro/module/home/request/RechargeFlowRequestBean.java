/*
 * Request bean that carries an action id, a doctor id and a mobile string.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class RechargeFlowRequestBean extends BaseRequest {


    private String mobile;

    public RechargeFlowRequestBean(int actId, int doctorId, String mobile) {
        setActId(actId);
        setDoctorId(doctorId);
        setMobile(mobile);
        // User type is always set to 2 here; a caller that needs another value must call
        // setUserType after construction.
        setUserType(2);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
