/*
 * Request body that pairs an action id with a patient-id string and a DoctorMsgGroupBean, the same
 * record type SendMessageHistoryAdapter shows as history rows.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.patient.bean.DoctorMsgGroupBean;

public class DoGroupMsgRequestBean extends BaseRequest {
    private String patientIds;
    /**
     * Nested object that is serialized as a child of the request body.
     */
    private DoctorMsgGroupBean doctorMsgGroup;

    /**
     * Sets actId on BaseRequest and stores the other two values unchanged.
     */
    public DoGroupMsgRequestBean(int actId, String patientIds, DoctorMsgGroupBean doctorMsgGroup) {
        setActId(actId);
        this.patientIds = patientIds;
        this.doctorMsgGroup = doctorMsgGroup;
    }

    public String getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(String patientIds) {
        this.patientIds = patientIds;
    }

    public DoctorMsgGroupBean getDoctorMsgGroup() {
        return doctorMsgGroup;
    }

    public void setDoctorMsgGroup(DoctorMsgGroupBean doctorMsgGroup) {
        this.doctorMsgGroup = doctorMsgGroup;
    }
}
