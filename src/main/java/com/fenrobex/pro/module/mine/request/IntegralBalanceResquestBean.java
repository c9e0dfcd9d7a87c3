/*
 * Holds the values for a point balance lookup: the three-argument constructor sets the inherited
 * action and patient IDs plus isDoctor, while the empty constructor leaves isDoctor at 0.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class IntegralBalanceResquestBean extends BaseRequest {
	/**
	 * isDoctor is an int, not a boolean, and no check limits it to 0 or 1.
	 */
	private int isDoctor;

	public IntegralBalanceResquestBean() {

	}

	public IntegralBalanceResquestBean(int actId, int patientId, int isDoctor) {
		setActId(actId);
		setPatientId(patientId);
		setIsDoctor(isDoctor);
	}

	public int getIsDoctor() {
		return isDoctor;
	}

	public void setIsDoctor(int isDoctor) {
		this.isDoctor = isDoctor;
	}
	

}
