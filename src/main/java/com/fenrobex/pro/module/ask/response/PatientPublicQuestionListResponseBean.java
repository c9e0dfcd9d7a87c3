/*
 * Response body that adds a list of question beans to the base response, stored and returned
 * exactly as set, with no copying.
 */
package com.fenrobex.pro.module.ask.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.QuesionBean;

import java.util.List;

public class PatientPublicQuestionListResponseBean extends BaseRespone {
	private List<QuesionBean> recordList;

	public List<QuesionBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<QuesionBean> recordList) {
		this.recordList = recordList;
	}
}
