/*
 * Response whose recordList holds HydcfyzBean entries. Readers may find it null as well as empty.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.HydcfyzBean;

import java.util.List;

@SuppressWarnings("serial")
public class GetHydCfyzResponseBean extends BaseRespone{
	private List<HydcfyzBean> recordList;

	public List<HydcfyzBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<HydcfyzBean> recordList) {
		this.recordList = recordList;
	}
}
