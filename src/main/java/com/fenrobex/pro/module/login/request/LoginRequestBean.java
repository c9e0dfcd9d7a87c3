/*
 * Unlike the other login requests, the act id is fixed inside the constructor rather than passed
 * in, so callers supply only the mobile and password.
 */
package com.fenrobex.pro.module.login.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Mobile + password login; every instance carries act id 30102.
 */
public class LoginRequestBean extends BaseRequest {

    private String mobile; // 手机号
    /**
     * The password is stored as given; this class does not hash it.
     */
    private String password; // 密码

    public LoginRequestBean(String mobile, String password) {
        super();
        setActId(30102);
        setMobile(mobile);
        setPassword(password);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
