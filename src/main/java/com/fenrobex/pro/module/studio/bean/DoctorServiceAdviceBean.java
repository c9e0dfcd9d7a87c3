/*
 * Holds the image-text consultation settings a doctor edits, as a plain serializable bean.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 图文咨询设置: price per consultation, how long one consultation lasts (during), and the
 * service text; type 1 = 图文咨询.
 */
public class DoctorServiceAdviceBean implements Serializable {

    private int type;
    /**
     * A whole number; this class does not fix its unit.
     */
    private int during;
    /**
     * Kept as text as entered, so parse it before doing any arithmetic.
     */
    private String price;
    private String serviceContent;

    public DoctorServiceAdviceBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuring() {
        return during;
    }

    public void setDuring(int during) {
        this.during = during;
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
