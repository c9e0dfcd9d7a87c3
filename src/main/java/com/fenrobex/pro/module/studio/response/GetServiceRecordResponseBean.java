/*
 * Holds a list of DoctorServicePatientAppointmentBean records on top of BaseRespone; the list is
 * read and replaced as a whole through its accessor pair and is null until set.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.DoctorServicePatientAppointmentBean;

import java.util.List;

public class GetServiceRecordResponseBean extends BaseRespone{
	
	List<DoctorServicePatientAppointmentBean> recordList;

	public List<DoctorServicePatientAppointmentBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(
			List<DoctorServicePatientAppointmentBean> recordList) {
		this.recordList = recordList;
	}





}
