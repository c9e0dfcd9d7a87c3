/*
 * Request body that binds a mobile to a doctor. The constructor sets only the act id, so the
 * caller must also set the doctor id, mobile and SMS code.
 */
package com.fenrobex.pro.module.register.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 绑定手机号 (30105): binds the mobile to the doctor set through setDoctorId, proven by the SMS
 * code.
 */
public class BindMobileRequestBean extends BaseRequest {

    private String mobile;
    private String verify;

    public BindMobileRequestBean() {
        setActId(30105);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
