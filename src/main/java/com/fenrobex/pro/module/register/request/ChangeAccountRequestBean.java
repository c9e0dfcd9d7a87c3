/*
 * Request body that moves the doctor's account to a new mobile. It uses the same act id as
 * BindMobileRequestBean.
 */
package com.fenrobex.pro.module.register.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 更换账号 (30105): moves the logged-in doctor's account to a new mobile, proven by the SMS code.
 */
public class ChangeAccountRequestBean extends BaseRequest {

    private String mobile;
    private String verify;

    /**
     * Leaves the doctor id, mobile and code unset. Mobile and code have no setters, so they cannot
     * be filled later.
     */
    public ChangeAccountRequestBean() {
        setActId(30105);
    }

    /**
     * The doctor id is read from GlobalConfig when the request is built.
     */
    public ChangeAccountRequestBean(String mobile, String verify) {
        setActId(30105);
        setDoctorId(GlobalConfig.getDoctorId());
        this.mobile = mobile;
        this.verify = verify;
    }
}
