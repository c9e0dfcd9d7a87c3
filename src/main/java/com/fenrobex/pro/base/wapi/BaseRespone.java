/*
 * Common part of every reply, filled from JSON by Gson; the second constructor builds one locally
 * from a message and a code.
 */
package com.fenrobex.pro.base.wapi;

import java.io.Serializable;

/**
 * 所有接口应答的基类：errCode 为 0 表示成功，errMsg 是服务器给出的提示文字。
 */
public class BaseRespone implements Serializable {
    private int errCode;
    private String errMsg;

    public BaseRespone() {
    }

    public BaseRespone(String errMsg, int errCode) {
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
