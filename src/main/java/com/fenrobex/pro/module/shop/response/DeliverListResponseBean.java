/*
 * Receives a list of DeliverBean records on top of the fields BaseRespone holds. The list stays
 * null until setRecordList is called.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.DeliverBean;

import java.util.List;

public class DeliverListResponseBean extends BaseRespone {

	private List<DeliverBean> recordList;

	public List<DeliverBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<DeliverBean> recordList) {
		this.recordList = recordList;
	}

}
