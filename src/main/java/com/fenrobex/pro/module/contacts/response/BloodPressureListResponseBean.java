/*
 * Response whose recordList holds BloodBean entries. The list stays null until setRecordList is
 * called.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.BloodBean;

import java.util.List;

@SuppressWarnings("serial")
public class BloodPressureListResponseBean extends BaseRespone {
	private List<BloodBean> recordList;

	public List<BloodBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BloodBean> recordList) {
		this.recordList = recordList;
	}

}
