/*
 * Updates a doctor's profile: isAuth selects basic info (1) or certification (2), and doctor holds
 * the filled-in fields.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.DoctorBean;

public class UpdateUserInfoRequestBean extends BaseRequest {

    // 1:基本信息,2:认证
    private int isAuth;
    // 用户信息,其中包含1..2所填信息
    private DoctorBean doctor;

    /**
     * The only constructor, so all four values are needed; no no-argument form exists.
     */
    public UpdateUserInfoRequestBean(int actId, int doctorId, int isAuth, DoctorBean doctor) {
        setActId(actId);
        setDoctorId(doctorId);
        setIsAuth(isAuth);
        setDoctor(doctor);
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }

}
