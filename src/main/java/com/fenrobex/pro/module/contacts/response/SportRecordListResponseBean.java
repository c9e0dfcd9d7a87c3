/*
 * Response whose recordList holds SportBean entries. The list stays null until setRecordList is
 * called.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.SportBean;

import java.util.List;

@SuppressWarnings("serial")
public class SportRecordListResponseBean extends BaseRespone{
	private List<SportBean> recordList;

	public List<SportBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<SportBean> recordList) {
		this.recordList = recordList;
	}

}
