package com.fenrobex.pro.module.contacts.bean;

import java.io.Serializable;

/**
 * A FAQ entry of a category, or a doctor's reply to it (doctor fields, audit state).
 */
public class FaqBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    private String time;
    private String doctorName;
    private String doctorNickName;
    private String doctorImg;
    private Integer audit; // 审核状态

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorNickName() {
        return doctorNickName;
    }

    public void setDoctorNickName(String doctorNickName) {
        this.doctorNickName = doctorNickName;
    }

    public String getDoctorImg() {
        return doctorImg;
    }

    public void setDoctorImg(String doctorImg) {
        this.doctorImg = doctorImg;
    }

    public Integer getAudit() {
        return audit;
    }

    public void setAudit(Integer audit) {
        this.audit = audit;
    }
}
