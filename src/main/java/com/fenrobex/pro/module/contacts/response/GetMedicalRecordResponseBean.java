/*
 * Response whose recordList holds MedicalRecordBean entries. The list stays null until
 * setRecordList assigns one.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.MedicalRecordBean;

import java.util.List;

@SuppressWarnings("serial")
public class GetMedicalRecordResponseBean extends BaseRespone {
	private List<MedicalRecordBean> recordList;

	public List<MedicalRecordBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<MedicalRecordBean> recordList) {
		this.recordList = recordList;
	}

}
