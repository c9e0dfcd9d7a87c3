/*
 * Response holder whose recordList carries PatientBean records on top of the fields of
 * BaseRespone; getRecordList returns null if nothing was set.
 */
package com.fenrobex.pro.module.beichen.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

import java.util.List;

public class GetBCDoctorPatientListResponseBean extends BaseRespone{
	private List<PatientBean> recordList;

	public List<PatientBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<PatientBean> recordList) {
		this.recordList = recordList;
	}
	
}
