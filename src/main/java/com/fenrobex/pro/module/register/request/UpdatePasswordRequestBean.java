/*
 * Request body for a password reset. The constructor fixes act id 30104, and the mobile, new
 * password, SMS code and uuid are each set by their own setter.
 */
package com.fenrobex.pro.module.register.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 重置密码 (30104): the mobile, the SMS code and the new password.
 */
public class UpdatePasswordRequestBean extends BaseRequest {

    private String mobile;
    private String password;
    private String verify;
    /**
     * Set like the other fields. It stays null unless setUuid is called.
     */
    private String uuid;

    public UpdatePasswordRequestBean() {
        setActId(30104);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
