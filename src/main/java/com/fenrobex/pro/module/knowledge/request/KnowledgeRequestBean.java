/*
 * Request for one content item by id and edition, sent for a patient.
 */
package com.fenrobex.pro.module.knowledge.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class KnowledgeRequestBean extends BaseRequest{
	private int contentId;
	private int edition;
	
	public KnowledgeRequestBean() {
		super();
	}
	
	public KnowledgeRequestBean( int contentId,int edition, int patientId) {
		super();
		this.setContentId(contentId);
		this.setEdition(edition);
		this.setPatientId(patientId);
		// Edition picks the action id: 0 or 1 gives 60107, and any other value, such as 2 or -1,
		// gives 60103. The empty constructor sets no action id.
		if(edition == 1 || edition ==0){
			this.setActId(60107);
		} else {
			this.setActId(60103);
		}
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getEdition() {
		return edition;
	}

	public void setEdition(int edition) {
		this.edition = edition;
	}

}
