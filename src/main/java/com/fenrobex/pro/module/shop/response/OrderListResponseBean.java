/*
 * Holds a list of OrderBean records with the inherited response fields. The getter returns the
 * stored list itself, so changes made through it alter this object.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.OrderBean;

import java.util.List;

public class OrderListResponseBean extends BaseRespone {

	private List<OrderBean> recordList;

	public List<OrderBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<OrderBean> recordList) {
		this.recordList = recordList;
	}

}
