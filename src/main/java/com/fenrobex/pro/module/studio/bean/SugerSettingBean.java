/*
 * Holds the sugar-control package settings for one duration as a plain serializable bean.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 控糖服务包设置 for one duration (during, in months): price, number of phone and booked
 * consultations, whether image-text consultation is included (adviceTag 1), and the service text.
 */
public class SugerSettingBean implements Serializable {

    /**
     * during has a setter but no getter.
     */
    private int during;
    private String price;
    /**
     * The counts are strings, so parse them before any arithmetic or comparison.
     */
    private String advicePhone;
    private String appointmentCount;
    /**
     * An int flag: 1 includes image-text consultation, and the default 0 leaves it unset.
     */
    private int adviceTag;
    private String content;

    public SugerSettingBean() {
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

    public String getAdvicePhone() {
        return advicePhone;
    }

    public void setAdvicePhone(String advicePhone) {
        this.advicePhone = advicePhone;
    }

    public String getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(String appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public int getAdviceTag() {
        return adviceTag;
    }

    public void setAdviceTag(int adviceTag) {
        this.adviceTag = adviceTag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
