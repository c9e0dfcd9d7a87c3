/*
 * The constructor builds the request in one step: it stores the act id through the BaseRequest
 * setter, then the mobile, code type and sign in this class's own fields. Only the type can be
 * read back, through getType.
 */
package com.fenrobex.pro.module.login.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Asks the server to send an SMS login code (act id 100102 on /s/v4); sign is the MD5 of the mobile
 * plus the salt.
 */
public class GetVerifyCodeRequestBean extends BaseRequest {

    private String mobile; // 手机号
    private String type; // 验证码类型
    private String sign; // 签名

    /**
     * actId is passed in rather than fixed, so the caller picks which act this code request
     * targets.
     */
    public GetVerifyCodeRequestBean(int actId, String mobile, String type, String sign) {
        super();
        setActId(actId);
        setMobile(mobile);
        setType(type);
        setSign(sign);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
