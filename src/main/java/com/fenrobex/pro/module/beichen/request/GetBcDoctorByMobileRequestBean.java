/*
 * Adds only mobile to BaseRequest; actId is set first, and the number is stored as given, with no
 * trimming or format check.
 */
package com.fenrobex.pro.module.beichen.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Looks up a doctor by mobile number (act id 30601).
 */
public class GetBcDoctorByMobileRequestBean extends BaseRequest {

    private String mobile;

    public GetBcDoctorByMobileRequestBean(int actId, String mobile) {
        setActId(actId);
        setMobile(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
