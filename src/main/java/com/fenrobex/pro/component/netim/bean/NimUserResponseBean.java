/*
 * Response holding a list of NimUserBean records on top of BaseRespone; toString prints only that
 * list and none of the inherited fields.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.base.wapi.BaseRespone;

import java.util.List;

public class NimUserResponseBean extends BaseRespone {
	private List<NimUserBean> recordList;

	public NimUserResponseBean() {
		super();
	}

	public NimUserResponseBean(List<NimUserBean> recordList) {
		super();
		this.recordList = recordList;
	}

	public List<NimUserBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<NimUserBean> recordList) {
		this.recordList = recordList;
	}

	@Override
	public String toString() {
		return "NimUserResponseBean [recordList=" + recordList + "]";
	}


}
