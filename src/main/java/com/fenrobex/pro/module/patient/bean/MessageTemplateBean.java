package com.fenrobex.pro.module.patient.bean;

import java.io.Serializable;

/**
 * A message template a doctor can send to patients.
 */
public class MessageTemplateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String msgTitle;
    private String msgText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
