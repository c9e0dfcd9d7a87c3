/*
 * Request body that carries an action id and a client serial number; the two-argument constructor
 * sets the id through the inherited setActId and the serial through its own setter.
 */
package com.fenrobex.pro.module.ask.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class ClassifyQuestionRequesBean extends BaseRequest {
	private String client_sn;// 用户终端唯一编号

	public ClassifyQuestionRequesBean() {
		super();
	}

	public ClassifyQuestionRequesBean(int actId, String client_sn) {
		super();
		setActId(actId);
		setClient_sn(client_sn);

	}

	public String getClient_sn() {
		return client_sn;
	}

	public void setClient_sn(String client_sn) {
		this.client_sn = client_sn;
	}


	@Override
	public String toString() {
		return "ClassifyQuestionRequesBean [client_sn=" + client_sn + "]";
	}

}
