/*
 * Carries a list of BuycartBean records tied to an order id, plus the inherited doctor id. The
 * constructor calls no setActId, so the action id stays at whatever BaseRequest holds unless set
 * later.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.shop.bean.BuycartBean;

import java.util.List;

public class AddBuycartRequestBean extends BaseRequest {
	private int orderId;
	private List<BuycartBean> recordList;

	public AddBuycartRequestBean(){
		
	}

	/**
	 * The list reference is stored as given, with no copy, so later changes the caller makes to
	 * that list show up in this request.
	 */
	public AddBuycartRequestBean(int doctorId, int orderId, List<BuycartBean> recordList) {
		setDoctorId(doctorId);
		setOrderId(orderId);
		setRecordList(recordList);
	}
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public List<BuycartBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BuycartBean> recordList) {
		this.recordList = recordList;
	}

}
