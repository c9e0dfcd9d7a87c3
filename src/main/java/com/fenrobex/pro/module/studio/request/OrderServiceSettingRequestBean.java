/*
 * Request body that wraps one DoctorServiceAppointmentBean with an action id and a doctor id;
 * userType is always 2.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.studio.bean.DoctorServiceAppointmentBean;

public class OrderServiceSettingRequestBean extends BaseRequest {

    /**
     * 服务设置
     */
    DoctorServiceAppointmentBean doctorServiceAppointment;

    /**
     * The bean is held by reference, so edits made to it before the request is sent are included.
     */
    public OrderServiceSettingRequestBean(int action_id, int doctorId,
                                          DoctorServiceAppointmentBean bean) {
        setActId(action_id);
        setDoctorId(doctorId);
        setDoctorServiceAppointment(bean);
        setUserType(2);
    }


    public DoctorServiceAppointmentBean getDoctorServiceAppointment() {
        return doctorServiceAppointment;
    }

    public void setDoctorServiceAppointment(DoctorServiceAppointmentBean bean) {
        this.doctorServiceAppointment = bean;

    }
}
