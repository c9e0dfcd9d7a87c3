/*
 * Response whose recordList holds PatientBean entries. The field is package-private, so code in
 * the same package can bypass the setter.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

import java.util.List;

@SuppressWarnings("serial")
public class GetUnConfirmedPatientListResponseBean extends BaseRespone {
	List<PatientBean> recordList;

	public List<PatientBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<PatientBean> recordList) {
		this.recordList = recordList;
	}
	
}
