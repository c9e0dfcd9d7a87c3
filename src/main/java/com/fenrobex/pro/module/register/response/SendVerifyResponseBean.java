/*
 * Read-only response carrying the code the server reports it sent.
 */
package com.fenrobex.pro.module.register.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to 10104: the code the server sent by SMS; the screens compare it with what the user typed.
 */
public class SendVerifyResponseBean extends BaseRespone {

    private String verify;

    public String getVerify() {
        return verify;
    }
}
