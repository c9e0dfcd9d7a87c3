/*
 * Response for the doctor list request: recordList holds BcDoctorBean rows, and the doctors
 * fragment treats null or empty as no doctors and shows getErrMsg.
 */
package com.fenrobex.pro.module.beichen.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.beichen.bean.BcDoctorBean;

import java.util.List;

public class GetBcDoctorAndPatientListResponseBean extends BaseRespone{
	
	List<BcDoctorBean> recordList;

	public List<BcDoctorBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BcDoctorBean> recordList) {
		this.recordList = recordList;
	}
	
}
