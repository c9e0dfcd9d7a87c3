/*
 * Adds one DoctorBean field to the shared BaseRespone fields and exposes it through a getter only.
 */
package com.fenrobex.pro.module.login.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;

/**
 * Answer to the login calls (30102, 30103, 30105, 120101): the signed-in doctor.
 */
public class LoginResponseBean extends BaseRespone {

    private DoctorBean doctor;

    public DoctorBean getDoctor() {
        return doctor;
    }
}
