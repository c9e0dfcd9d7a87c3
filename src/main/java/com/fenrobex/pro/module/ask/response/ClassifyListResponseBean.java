/*
 * Response body that adds one list of FAQ beans to the base response, stored and returned exactly
 * as it is set.
 */
package com.fenrobex.pro.module.ask.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.contacts.bean.FaqBean;

import java.util.List;

public class ClassifyListResponseBean extends BaseRespone {
	private List<FaqBean> recordList;

	public List<FaqBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<FaqBean> recordList) {
		this.recordList = recordList;
	}
}
