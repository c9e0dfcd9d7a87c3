/*
 * Holds the EmsCheckListCategoryBean records of a response alongside whatever BaseRespone carries;
 * the list stays null until set and is stored by reference.
 */
package com.fenrobex.pro.module.calculate.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListCategoryBean;

public class GetCheckListCategoryResponseBean extends BaseRespone {

	private java.util.ArrayList<EmsCheckListCategoryBean> recordList;

	public java.util.ArrayList<EmsCheckListCategoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(java.util.ArrayList<EmsCheckListCategoryBean> recordList) {
		this.recordList = recordList;
	}

}
