/*
 * Request body that carries an action id and a search keyword for a patient search.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class SearchMyPatientRequestBean extends BaseRequest {
	private String keyword;

	public SearchMyPatientRequestBean(int actId, int doctorId, String keyword) {
		this.keyword = keyword;
		setActId(actId);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
