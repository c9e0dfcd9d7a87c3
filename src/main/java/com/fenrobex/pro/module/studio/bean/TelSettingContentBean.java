/*
 * Mutable, serializable holder for one phone-consultation setting, read and written only through
 * its getters and setters. The no-argument constructor leaves type at 0, so callers set it
 * themselves.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 电话咨询设置: price and service text; type 2 = 电话咨询.
 */
public class TelSettingContentBean implements Serializable {

    private int type;
    /**
     * Kept as text, so the bean does no number parsing or checks on the price.
     */
    private String price;
    private String serviceContent;

    public TelSettingContentBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }
}
