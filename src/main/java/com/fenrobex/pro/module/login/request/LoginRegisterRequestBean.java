/*
 * Carries the mobile, verification code and channel as fields set once by the constructor; no
 * getters are declared for them.
 */
package com.fenrobex.pro.module.login.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Log in, or register on first use, with mobile + SMS code (act id 120101 on /s/v4).
 */
public class LoginRegisterRequestBean extends BaseRequest {

    private String mobile; // 手机号
    private String verify; // 验证码
    /**
     * channel is an int code passed through from the caller unchanged.
     */
    private int channel; // 渠道

    /**
     * The act id comes from the caller, while mobile, verify and channel are stored exactly as
     * given.
     */
    public LoginRegisterRequestBean(int actId, String mobile, String verify, int channel) {
        super();
        setActId(actId);
        setMobile(mobile);
        setVerify(verify);
        setChannel(channel);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
