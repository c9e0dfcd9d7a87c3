/*
 * Response carrying a list of category records, the same record type the grid adapter binds. The
 * list is kept by reference and is null until setRecordList is called.
 */
package com.fenrobex.pro.module.knowledge.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.CatagoryBean;

import java.util.List;

public class KnowledgeCatagoryResponseBean extends BaseRespone {
    
	private List<CatagoryBean> recordList;

	public List<CatagoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<CatagoryBean> recordList) {
		this.recordList = recordList;
	}
	
}
