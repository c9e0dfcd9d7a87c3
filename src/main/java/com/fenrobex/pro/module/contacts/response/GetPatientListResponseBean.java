/*
 * Response pairing a patient list with a separate myPatientCount. The code never derives the count
 * from the list, so the two are set independently.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

import java.util.List;

@SuppressWarnings("serial")
public class GetPatientListResponseBean extends BaseRespone{
	private int myPatientCount;
	private List<PatientBean> recordList;

	public int getMyPatientCount() {
		return myPatientCount;
	}

	public void setMyPatientCount(int myPatientCount) {
		this.myPatientCount = myPatientCount;
	}

	public List<PatientBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<PatientBean> recordList) {
		this.recordList = recordList;
	}

	@Override
	public String toString() {
		// Prints recordList through the list's own toString, so each PatientBean appears in its
		// own format. Fields from BaseRespone are left out.
		return "GetPatientListResponseBean{myPatientCount=" + myPatientCount + ", recordList=" + recordList + "}";
	}
}
