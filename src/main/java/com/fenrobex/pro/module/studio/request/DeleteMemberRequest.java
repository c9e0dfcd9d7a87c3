/*
 * Request body that names one or more doctors in a single id string, together with a type, a
 * doctor id and an action id.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class DeleteMemberRequest extends BaseRequest {

    /**
     * Unlike most of these requests, the action id comes last here.
     */
    public DeleteMemberRequest(String ids, int type, int doctorId, int action_id) {
        setDoctorIds(ids);
        setType(type);
        setDoctorId(doctorId);
        setActId(action_id);
    }

    private int type;
    private String doctorIds;

    public String getDoctorIds() {
        return doctorIds;
    }

    public void setDoctorIds(String doctorIds) {
        this.doctorIds = doctorIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
