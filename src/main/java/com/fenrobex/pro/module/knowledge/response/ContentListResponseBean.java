/*
 * Response holding a list of content records under recordList. The list is stored and returned as
 * given, and it stays null until setRecordList is called.
 */
package com.fenrobex.pro.module.knowledge.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.ContentBean;

import java.util.List;

public class ContentListResponseBean extends BaseRespone {
	private List<ContentBean> recordList;

	public List<ContentBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ContentBean> recordList) {
		this.recordList = recordList;
	}

}
