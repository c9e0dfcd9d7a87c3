/*
 * Holds the values for one page of point records: both constructors set page, patient, doctor and
 * action IDs, and only the five-argument form also sets time.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class IntegralListRequestBean extends BaseRequest {
	/**
	 * page is stored as given; zero or negative values are not rejected here.
	 */
	private int 	page; 
	private String 	time;
	public IntegralListRequestBean() {
		super();
	}
	public IntegralListRequestBean(int actId, int patientId, int doctorId,
			int page, String time) {
		 setPage(page);
	     setPatientId(patientId);
	     setDoctorId(doctorId);
	     setActId(actId);
	     setTime(time);
	}
	/**
	 * Same as the five-argument constructor without time, so time stays null here rather than
	 * becoming an empty string.
	 */
	public IntegralListRequestBean(int actId, int patientId, int doctorId,
			int page) {
		 setPage(page);
	     setPatientId(patientId);
	     setDoctorId(doctorId);
	     setActId(actId);
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
