/*
 * Request holding a saler id and a page number together with an action id, which the constructor
 * sets through BaseRequest's setActId; the setters can replace either value afterwards.
 */
package com.fenrobex.pro.module.medmanage.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class SaleDoctorListRequestBean extends BaseRequest{
    private int salerId;
    private int page;

	public int getSalerId () {
		return salerId;
	}

	public void setSalerId (int salerId) {
		this.salerId = salerId;
	}

    public int getPage () {
        return page;
    }

    public void setPage (int page) {
        this.page = page;
    }

    public SaleDoctorListRequestBean (int actId, int salerId, int page) {
		setActId(actId);
		this.salerId = salerId;
        this.page = page;
	}
}
