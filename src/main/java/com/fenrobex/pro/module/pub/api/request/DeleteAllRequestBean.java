/*
 * Request body for a bulk delete. The constructor fills the act id, doctor id, the comma-joined
 * ids and the record kind.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * @description:批量删除; records holds one id or several ids joined by commas, type says what kind
 * of records they are (17 address, 31 bank card, ...).
 */
public class DeleteAllRequestBean extends BaseRequest {

    /**
     * For example, deleting ids 5 and 8 sends "5,8", and a single delete sends "5".
     */
    private String records;
    private int type;

    /**
     * Leaves records and type empty, and neither has a setter.
     */
    public DeleteAllRequestBean() {

    }

    public DeleteAllRequestBean(int actId, int doctorId, String records, int type) {
        setActId(actId);
        setDoctorId(doctorId);
        this.records = records;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
