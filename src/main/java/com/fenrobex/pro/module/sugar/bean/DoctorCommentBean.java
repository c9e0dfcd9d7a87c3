package com.fenrobex.pro.module.sugar.bean;

import java.io.Serializable;

/**
 * 医生对一条记录的评论或标记: contentType 0 = 评论, 1 = 标记.
 */
public class DoctorCommentBean implements Serializable {

    private Integer id;
    private Integer doctorId;
    private String doctorName;
    private String content;
    private Integer contentType;

    public DoctorCommentBean() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }
}
