/*
 * Paged request for one department's doctor list. It holds the department id and page number
 * beside the inherited action id.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

@SuppressWarnings("serial")
public class GetDepartmentDoctorListRequestBean extends BaseRequest{
	private int page;
	private int departmentId;

	/**
	 * No user type or doctor id is set here, and super() runs implicitly.
	 */
	public GetDepartmentDoctorListRequestBean(int actId, int departmentId, int page) {
		this.setActId(actId);
		this.setDepartmentId(departmentId);
		this.setPage(page);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

}
