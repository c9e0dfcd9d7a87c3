/*
 * Response holding a list of TaskBean entries; the no-argument constructor leaves the list null,
 * while the one-argument constructor stores the given list directly, so later changes to it show
 * through getRecordList.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.mine.bean.TaskBean;

import java.util.List;

public class TaskListResponseBean extends BaseRespone {
	// 病人任务周期
	private List<TaskBean> recordList;


	public TaskListResponseBean() {
		super();
	}

	public TaskListResponseBean(List<TaskBean> recordList) {
		this.recordList = recordList;
	}

	public List<TaskBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<TaskBean> recordList) {
		this.recordList = recordList;
	}
}
