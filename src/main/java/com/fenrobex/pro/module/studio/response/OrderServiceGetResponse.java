/*
 * Extends BaseRespone with a single DoctorServiceAppointmentBean field and its getter and setter;
 * nothing is validated, and the value stays null until the setter is called.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.DoctorServiceAppointmentBean;

/**
 * 预约服务 - 获取预约服务信息
 * 
 */
public class OrderServiceGetResponse extends BaseRespone {
	DoctorServiceAppointmentBean doctorServiceAppointment;

	public DoctorServiceAppointmentBean getDoctorServiceAppointment() {
		return doctorServiceAppointment;
	}

	public void setDoctorServiceAppointment(
			DoctorServiceAppointmentBean doctorServiceAppointment) {
		this.doctorServiceAppointment = doctorServiceAppointment;
	}
	
}
