/*
 * Request body asking for an SMS code. The two-argument constructor fills every field, including
 * the sign. The empty one plus the setters leaves the caller to compute the sign.
 */
package com.fenrobex.pro.module.register.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.pub.StringUtil;

/**
 * 发送短信验证码 (10104). type: 0 注册, 1 绑定手机, 2 找回密码, 3 更换账号, 4 钱包密码;
 * sign = MD5(mobile + salt).
 */
public class SendVerifyRequestBean extends BaseRequest {

    private String mobile;
    /**
     * Kept as text, so the type codes are passed as strings such as "0".
     */
    private String type;
    private String sign;

    public SendVerifyRequestBean() {
        setActId(10104);
    }

    /**
     * Builds a complete request, signing the mobile number the same way the other screens do.
     */
    public SendVerifyRequestBean(String mobile, String type) {
        setActId(10104);
        this.mobile = mobile;
        this.type = type;
        // Computed once from the mobile given here. setMobile does not recompute it, so changing
        // the mobile later needs setSign as well.
        this.sign = StringUtil.Md5(mobile + "SIGN_SALT_PLACEHOLDER");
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
