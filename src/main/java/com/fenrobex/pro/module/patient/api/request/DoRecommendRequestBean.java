/*
 * Request body that asks for a list of mobiles to be added to one group on a patient's or doctor's
 * behalf. Everything is filled in by the constructor.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import java.util.List;

/**
 * Adds the patients with the given mobiles to a group (act id 100609).
 */
public class DoRecommendRequestBean extends BaseRequest {

    private int groupId;
    /**
     * The caller's list reference is stored as given, so later changes to that list show in this
     * request.
     */
    private List<String> mobileList;

    public DoRecommendRequestBean(int actId, int doctorId, int patientId, int userType, int groupId, List<String> mobileList) {
        setActId(actId);
        setDoctorId(doctorId);
        setPatientId(patientId);
        setUserType(userType);
        setGroupId(groupId);
        setMobileList(mobileList);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMobileList(List<String> mobileList) {
        this.mobileList = mobileList;
    }
}
