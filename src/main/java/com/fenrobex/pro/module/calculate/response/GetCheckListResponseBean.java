/*
 * Holds the EmsCheckListBean records of a response alongside whatever BaseRespone carries; the
 * list stays null until set and is stored by reference.
 */
package com.fenrobex.pro.module.calculate.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListBean;

public class GetCheckListResponseBean extends BaseRespone {

	private java.util.ArrayList<EmsCheckListBean> recordList;

	public java.util.ArrayList<EmsCheckListBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(java.util.ArrayList<EmsCheckListBean> recordList) {
		this.recordList = recordList;
	}

}
