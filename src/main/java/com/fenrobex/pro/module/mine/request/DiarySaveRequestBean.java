/*
 * Wraps one WorkDiaryBean together with the inherited action and doctor IDs; the no-argument
 * constructor leaves workDiary null until setWorkDiary is called.
 */
package com.fenrobex.pro.module.mine.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.mine.bean.WorkDiaryBean;

public class DiarySaveRequestBean extends BaseRequest {
	private WorkDiaryBean workDiary;

	public DiarySaveRequestBean() {
		super();
	}

	public DiarySaveRequestBean(int actId, int doctorId, WorkDiaryBean workDiary) {
		setActId(actId);
		setDoctorId(doctorId);
		// The diary object is stored by reference, so later changes the caller makes to it show up
		// in this request.
		setWorkDiary(workDiary);
	}

	public WorkDiaryBean getWorkDiary() {
		return workDiary;
	}

	public void setWorkDiary(WorkDiaryBean workDiary) {
		this.workDiary = workDiary;
	}

	/**
	 * Prints only the diary, not the inherited IDs, through WorkDiaryBean's own toString; a null
	 * diary prints as "null".
	 */
	@Override
	public String toString() {
		return "DiarySaveRequestBean [workDiary=" + workDiary + "]";
	}

}
