/*
 * Request bean adding boxSn and readNum strings to BaseRequest; its four-argument constructor
 * fills the inherited actId and patientId, not doctorId, before the two strings, and the empty
 * constructor leaves everything for the setters.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioBoxBindingRequestBean extends BaseRequest {
	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	private String boxSn;
	private String readNum;

	public MioBoxBindingRequestBean(){

	}

	public MioBoxBindingRequestBean(int actId,
									int patientId,
									String boxSn,
									String readNum){
		this.setActId(actId);
		this.setPatientId(patientId);
		this.setBoxSn(boxSn);
		this.setReadNum(readNum);
	}
}
