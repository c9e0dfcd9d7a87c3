/*
 * Holds a single string field read through its getter; the class declares no setter or constructor
 * that assigns it.
 */
package com.fenrobex.pro.module.login.bean;

/**
 * Signer details returned by the TMS (yiwangqian) user-info call; only uniqueId is used, as the
 * quick-login openId.
 */
public class YWQPersonInfo {

    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }
}
