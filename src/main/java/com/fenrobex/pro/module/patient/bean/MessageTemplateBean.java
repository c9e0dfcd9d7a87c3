/*
 * Read-only holder for a template. Only the title and text are exposed, and id has no accessor.
 */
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

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgText() {
        return msgText;
    }
}
