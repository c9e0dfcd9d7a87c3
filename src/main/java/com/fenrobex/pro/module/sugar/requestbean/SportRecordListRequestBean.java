/*
 * Request body for a paged sport record list that carries a page field; the three-argument
 * constructor also sets the inherited actId and patientId, and the no-argument one leaves page at
 * 0.
 */
package com.fenrobex.pro.module.sugar.requestbean;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class SportRecordListRequestBean extends BaseRequest {

	/**
	 * 分页步进
	 */
	private int page;

	public SportRecordListRequestBean() {
		super();
	}

	/**
	 * @param actId
	 * @param patientId
	 * @param page
	 */
	public SportRecordListRequestBean(int actId, int patientId, int page) {
		super();
		setActId(actId);
		setPatientId(patientId);
		setPage(page);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
