/*
 * Wraps a single DoctorServiceAdviceBean, stored under the name doctorServiceChat, beside the
 * inherited BaseRespone fields; the accessors read and write it without checks.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.DoctorServiceAdviceBean;

/**
 * 图文咨询获取
 * 
 */
public class ImgtextGetResponse extends BaseRespone {
	DoctorServiceAdviceBean doctorServiceChat;

	public DoctorServiceAdviceBean getDoctorServiceChat() {
		return doctorServiceChat;
	}

	public void setDoctorServiceChat(DoctorServiceAdviceBean doctorServiceChat) {
		this.doctorServiceChat = doctorServiceChat;
	}

}
