/*
 * Request for a single patient-doctor relation change. Every value comes from the caller except
 * the user type, which the constructor always sets to 2.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

@SuppressWarnings("serial")
public class DoPatientDoctorRelationRequestBean extends BaseRequest{
	private int type;
	private int isEstablishFriend;
	public DoPatientDoctorRelationRequestBean(int actId, int patientId,int doctorId,int type,int isEstablishFriend) {
		super();
		setActId(actId);
		setPatientId(patientId);
		setDoctorId(doctorId);
		setType(type);
		setUserType(2);
		// Passed through as a plain int, and no range is checked here.
		setIsEstablishFriend(isEstablishFriend);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsEstablishFriend() {
		return isEstablishFriend;
	}

	public void setIsEstablishFriend(int isEstablishFriend) {
		this.isEstablishFriend = isEstablishFriend;
	}

}
