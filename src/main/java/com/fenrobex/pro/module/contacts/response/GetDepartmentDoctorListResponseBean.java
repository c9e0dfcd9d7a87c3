/*
 * Response to GetDepartmentDoctorListRequestBean. Its recordList holds DoctorBean entries and
 * stays null until set.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;

import java.util.List;

@SuppressWarnings("serial")
public class GetDepartmentDoctorListResponseBean extends BaseRespone{
	private List<DoctorBean> recordList;

	public List<DoctorBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<DoctorBean> recordList) {
		this.recordList = recordList;
	}

}
