/*
 * Request that adds an int type to the inherited ids set by the constructor. No value is
 * range-checked.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 获取某个患者某种类型血糖每个月平均值请求
 */
@SuppressWarnings("serial")
public class GetMonthPatientSugarValueListRequestBean extends BaseRequest{
	
	private int type;
	
	public GetMonthPatientSugarValueListRequestBean(int actId,int patientId,int type){
		super();
		setActId(actId);
		setDoctorId(patientId);
		setType(type);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
