/*
 * Request bean adding one boxSn string to BaseRequest; the three-argument constructor also sets
 * the inherited actId and doctorId, while the empty one leaves every field for the setters.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioBoxBindingCancelRequestBean extends BaseRequest {
	private String boxSn;

	public MioBoxBindingCancelRequestBean(){

	}

	public MioBoxBindingCancelRequestBean(int actId,int doctorId,String boxSn){
		this.setActId(actId);
		this.setDoctorId(doctorId);
		this.setBoxSn(boxSn);
	}

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}


}
