/*
 * Request carrying a knowledge id and a doctor id. The two-argument constructor also fixes the
 * action id to 10205, while the empty one sets none of these.
 */
package com.fenrobex.pro.module.knowledge.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class AddCollectionRequestBean extends BaseRequest {

	private int knowledgeId;

	public AddCollectionRequestBean() {
	}

	public AddCollectionRequestBean(int knowledgeId,
			int iDoctorId) {
		super();
		this.setKnowledgeId(knowledgeId);
		this.setDoctorId(iDoctorId);
		this.setActId(10205);
	}

	public int getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(int knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

}
