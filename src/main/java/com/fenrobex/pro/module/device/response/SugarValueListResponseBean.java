/*
 * Response bean extending BaseRespone with a package-private recordList of SugarValueBean, exposed
 * through a getter and setter that pass the list reference through unchanged.
 */
package com.fenrobex.pro.module.device.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.SugarValueBean;

import java.util.List;

public class SugarValueListResponseBean extends BaseRespone{
    
    List<SugarValueBean> recordList;

	public List<SugarValueBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<SugarValueBean> recordList) {
		this.recordList = recordList;
	}

}
