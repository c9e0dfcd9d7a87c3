/*
 * Request body holding an action id and one appointment id.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class DoMobileRequestBean extends BaseRequest {
    private int appointmentId;

    public DoMobileRequestBean(int action_id, int appointmentId) {
        setActId(action_id);
        this.appointmentId = appointmentId;
    }

    /**
     * Both this getter and the setter below read and write appointmentId.
     */
    public int getOrderId() {
        return appointmentId;
    }

    public void setOrderId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
}
