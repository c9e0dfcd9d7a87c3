/*
 * Response bean shaped like the box glucose meter response: a BaseRespone plus a recordList of
 * MioGlucoseMeterBean that stays null until setRecordList runs.
 */
package com.fenrobex.pro.module.device.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

import java.util.List;

public class MioGlucoseMeterResponseBean extends BaseRespone{

	private List<MioGlucoseMeterBean> recordList;

	public List<MioGlucoseMeterBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<MioGlucoseMeterBean> recordList) {
		this.recordList = recordList;
	}
	
}
