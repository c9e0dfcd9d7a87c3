/*
 * Request body for resetting the withdrawal password. The constructor fills the act id and all
 * four fields straight from its arguments.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Resets the withdrawal password with an SMS code (act id 30413).
 */
public class UpdateWithDrawPwdRequestBean extends BaseRequest {

    private String mobile;
    private String verify; // 验证码
    private String password; // 新提现密码
    private String uuid; // 手机唯一标识

    /**
     * Nothing is checked here, so the mobile, the SMS code and the new password must be validated
     * by the caller before this is built.
     */
    public UpdateWithDrawPwdRequestBean(int actId, String mobile, String verify, String password, String uuid) {
        setActId(actId);
        setMobile(mobile);
        setVerify(verify);
        setPassword(password);
        setUuid(uuid);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
