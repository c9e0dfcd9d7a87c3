/*
 * Request carrying a patient's list of limit entries. The no-arg constructor leaves everything
 * unset for later setter calls, while the full one fills the action id, patient id and list.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.UplowValueBean;

import java.util.List;

/**
 * 更新血糖上下限
 */
@SuppressWarnings("serial")
public class UpdateUplowValueRequestBean extends BaseRequest{
	
	private List<UplowValueBean> uplowList;
	
	public UpdateUplowValueRequestBean() {
		super();
	}

	public UpdateUplowValueRequestBean(int actId,int patientId, List<UplowValueBean> uplowList) {
		super();
		this.setActId(actId);
		this.setPatientId(patientId);
		// The list is kept by reference, not copied.
		this.setUplowList(uplowList);
	}

	public List<UplowValueBean> getUplowList() {
		return uplowList;
	}

	public void setUplowList(List<UplowValueBean> uplowList) {
		this.uplowList = uplowList;
	}
}
