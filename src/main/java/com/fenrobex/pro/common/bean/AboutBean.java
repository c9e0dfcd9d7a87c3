/*
 * Holds the customer service phone number, filled from JSON by Gson and read through one getter.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * About-us data of 10103: the customer service phone number.
 */
public class AboutBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String service; // 客服电话

    public String getService() {
        return service;
    }

}
