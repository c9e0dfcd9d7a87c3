/*
 * Read-only reply with one field, the phone number as a string, which is null until the reply
 * fills it.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to 61122: the number to call for a phone consultation.
 */
public class DoMobileResponseBean extends BaseRespone {

    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
