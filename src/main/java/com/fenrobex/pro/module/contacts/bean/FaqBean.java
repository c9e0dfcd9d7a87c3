/*
 * Holds one FAQ entry or a doctor's reply to it. Every field but time has only a getter, so once
 * built, the entry changes only in its time.
 */
package com.fenrobex.pro.module.contacts.bean;

import java.io.Serializable;

/**
 * A FAQ entry of a category, or a doctor's reply to it (doctor fields, audit state).
 */
public class FaqBean implements Serializable {

    /**
     * Fixed at 1L, so a serialized copy keeps reading back as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    private String time;
    private String doctorName;
    private String doctorNickName;
    private String doctorImg;
    /**
     * A boxed Integer, so audit can be null when it was never filled, unlike the primitive id,
     * which reads 0.
     */
    private Integer audit; // 审核状态

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * The only setter, so a caller can reformat the time for display without touching the other
     * fields.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorNickName() {
        return doctorNickName;
    }

    public String getDoctorImg() {
        return doctorImg;
    }

    public Integer getAudit() {
        return audit;
    }
}
