/*
 * Response body carrying one patient object; the same shape serves both act ids named on the
 * class.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

/**
 * One patient's details (20106, and 30604 for the referral check).
 */
public class GetPatientResponseBean extends BaseRespone {

    private PatientBean patient;

    /**
     * Null until the patient field is filled, so callers check it before use.
     */
    public PatientBean getPatient() {
        return patient;
    }
}
