/*
 * Request body for adding a data flow amount to a doctor. The constructor fills the act id, doctor
 * id and flow.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Adds data flow to the doctor (act id 10802).
 */
public class AddFlowRequestBean extends BaseRequest {

    private int flow; // 流量

    public AddFlowRequestBean(int actId, int doctorId, int flow) {
        setActId(actId);
        setDoctorId(doctorId);
        setFlow(flow);
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }
}
