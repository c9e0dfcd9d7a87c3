/*
 * Request body for a doctor registration. The constructor fixes act id 30101, and each field is
 * filled by its own setter. Fields never set stay at Java defaults: null for the strings and 0 for
 * channel.
 */
package com.fenrobex.pro.module.register.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 医生注册 (30101): mobile, password and the SMS code, plus the device identifiers.
 */
public class RegisterRequestBean extends BaseRequest {

    private String mobile;
    private String password;
    private String verify;
    private int channel;
    /**
     * The device identifiers come from the caller; none are read from the device here.
     */
    private String uuid;
    private String imei;
    private String imsi;

    public RegisterRequestBean() {
        setActId(30101);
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

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
