/*
 * Holds one group message in either direction. Whoever sends a message fills type and either
 * content or objectIds. A message read back also carries its creation time, its patients and its
 * articles. Check getType before deciding whether content or getArticleList holds the message.
 */
package com.fenrobex.pro.module.patient.bean;

import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.bean.PatientBean;
import java.io.Serializable;
import java.util.List;

/**
 * A group message sent to patients: type 1 is a text notification (content), type 2 a set of
 * articles (objectIds when sending, articleList when read back).
 */
public class DoctorMsgGroupBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type; // 1 通知，2 文章
    private String content;
    private String objectIds; // 文章id，逗号分隔
    private String createTime;
    private List<PatientBean> patientList;
    private List<ContentBean> articleList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Write-only: outgoing article ids are never read back through this field.
     */
    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the list this bean holds, not a copy, so changes through it alter the bean.
     */
    public List<PatientBean> getPatientList() {
        return patientList;
    }

    public List<ContentBean> getArticleList() {
        return articleList;
    }
}
