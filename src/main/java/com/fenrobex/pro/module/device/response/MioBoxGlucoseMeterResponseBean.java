/*
 * Response bean holding a list of MioGlucoseMeterBean records on top of BaseRespone; getRecordList
 * returns the stored list reference itself, which stays null until set.
 */
package com.fenrobex.pro.module.device.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

import java.util.List;

public class MioBoxGlucoseMeterResponseBean extends BaseRespone{

	private List<MioGlucoseMeterBean> recordList;

	public List<MioGlucoseMeterBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<MioGlucoseMeterBean> recordList) {
		this.recordList = recordList;
	}
	
}
