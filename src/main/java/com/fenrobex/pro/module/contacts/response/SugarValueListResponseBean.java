/*
 * Response whose recordList holds SugarValueBean entries. The field is package-private, so code in
 * the same package can bypass the setter.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.SugarValueBean;

import java.util.List;

@SuppressWarnings("serial")
public class SugarValueListResponseBean extends BaseRespone{

	List<SugarValueBean> recordList;

	public List<SugarValueBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<SugarValueBean> recordList) {
		this.recordList = recordList;
	}
	
}
