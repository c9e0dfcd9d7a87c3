/*
 * Holds only the record id, as a boxed Integer, so an absent id reads back as null rather than 0.
 */
package com.fenrobex.pro.module.mine.bean;

import java.io.Serializable;

/**
 * A referral record created by 30606, one per referred patient, in the order the patients were
 * sent.
 */
public class ReferralBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id; // 转诊记录id

    public Integer getId() {
        return id;
    }
}
