/*
 * Response carrying a list of WorkDiaryBean entries; the list is stored and returned by reference
 * and stays null until setRecordList is called.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.mine.bean.WorkDiaryBean;

import java.util.List;

public class GetWorkDiaryResponseBean extends BaseRespone{
    private List<WorkDiaryBean> recordList;

	public List<WorkDiaryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<WorkDiaryBean> recordList) {
		this.recordList = recordList;
	}
   
}
