/*
 * Response body that extends BaseRespone with a recordList of DoctorPatientGroupBean records and a
 * toString that also includes the base response's fields.
 */
package com.fenrobex.pro.module.patient.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;

import java.util.List;

public class GetMyPatientGroupListResponseBean extends BaseRespone {
	private List<DoctorPatientGroupBean> recordList;

	public GetMyPatientGroupListResponseBean() {}

	public GetMyPatientGroupListResponseBean(List<DoctorPatientGroupBean> recordList) {
		this.recordList = recordList;
	}

	/**
	 * Exposes recordList as getList/setList, so the accessor name differs from the field name.
	 */
	public List<DoctorPatientGroupBean> getList() {
		return recordList;
	}

	public void setList(List<DoctorPatientGroupBean> recordList) {
		this.recordList = recordList;
	}

	/**
	 * Appends super.toString() so logs show the inherited response fields after the list.
	 */
	@Override
	public String toString() {
		return "GetMyPatientGroupListResponseBean{" +
				"recordList=" + recordList +
				"} " + super.toString();
	}
}
