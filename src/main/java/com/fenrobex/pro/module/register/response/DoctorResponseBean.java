/*
 * Response holder for a single DoctorBean, exposed through a plain getter and setter on top of
 * BaseRespone.
 */
package com.fenrobex.pro.module.register.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;

public class DoctorResponseBean extends BaseRespone {
    private DoctorBean doctor;

    public DoctorBean getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }
}
