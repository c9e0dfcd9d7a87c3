/*
 * Carries a list of ProductBean entries with the doctor id, and its constructor pins a fixed
 * action id. The list is kept exactly as passed, with no copy and no null or empty check.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.shop.bean.ProductBean;

import java.util.List;

public class PayPrepareRequestBean extends BaseRequest {
	private List<ProductBean> recordList;

	public PayPrepareRequestBean() {

	}

	public PayPrepareRequestBean(int doctorId, List<ProductBean> recordList) {
		setDoctorId(doctorId);
		setRecordList(recordList);
		setActId(21403);
	}

	public List<ProductBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ProductBean> recordList) {
		this.recordList = recordList;
	}

}
