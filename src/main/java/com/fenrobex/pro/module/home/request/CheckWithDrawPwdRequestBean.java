/*
 * Request bean that carries an action id, set on the base request, and the password string passed
 * to the constructor.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class CheckWithDrawPwdRequestBean extends BaseRequest {

    private String pwd;

    public CheckWithDrawPwdRequestBean(int actId, String pwd) {
        setActId(actId);
        setPwd(pwd);

    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
