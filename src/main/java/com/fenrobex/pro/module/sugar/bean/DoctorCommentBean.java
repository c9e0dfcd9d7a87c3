/*
 * Serializable, read-only view of one doctor's note on a record. Every field is a boxed type, so
 * any of them, contentType included, can be null and must be checked before unboxing.
 */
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

    public Integer getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getContent() {
        return content;
    }

    public Integer getContentType() {
        return contentType;
    }
}
