/*
 * Holds the EmsGlycemicIndexBean records of a response alongside whatever BaseRespone carries; the
 * list stays null until set and is stored by reference.
 */
package com.fenrobex.pro.module.calculate.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.calculate.bean.EmsGlycemicIndexBean;

public class GetGlycemicIndexResponseBean extends BaseRespone {

	private java.util.ArrayList<EmsGlycemicIndexBean> recordList;

	public java.util.ArrayList<EmsGlycemicIndexBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(java.util.ArrayList<EmsGlycemicIndexBean> recordList) {
		this.recordList = recordList;
	}

}
