/*
 * Response bean holding two integer totals, a number of days and a number of records, on top of
 * whatever BaseRespone carries; both stay 0 until set through the two-argument constructor or the
 * setters.
 */
package com.fenrobex.pro.module.pub.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class CommonRecordDateAndCountResponseBean extends BaseRespone {
	private int totalDay;
	private int totalRecord;

	public CommonRecordDateAndCountResponseBean() {
		super();
	}

	public CommonRecordDateAndCountResponseBean(int totalDay, int totalRecord) {
		this.totalDay = totalDay;
		this.totalRecord = totalRecord;
	}

	public int getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}
}
