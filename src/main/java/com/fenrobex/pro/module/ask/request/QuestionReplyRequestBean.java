/*
 * Request body for posting a reply: the full constructor sets patient and doctor ids on the base
 * request, attaches the reply and always fixes the action id at 21210.
 */
package com.fenrobex.pro.module.ask.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.bean.ReplyBean;

public class QuestionReplyRequestBean extends BaseRequest {
	private ReplyBean reply;

	public QuestionReplyRequestBean() {
		super();
	}

	public QuestionReplyRequestBean(ReplyBean reply, int patientId, int doctorId) {
		super();
		setPatientId(patientId);
		setDoctorId(doctorId);
		setReply(reply);
		setActId(21210);

	}

	public ReplyBean getReply() {
		return reply;
	}

	public void setReply(ReplyBean reply) {
		this.reply = reply;
	}

}
