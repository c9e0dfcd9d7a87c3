/*
 * Response whose recordList holds DiseaseBean entries. Readers may find it null as well as empty.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DiseaseBean;

import java.util.List;

@SuppressWarnings("serial")
public class GetDiseaseListResponseBean extends BaseRespone{
	private List<DiseaseBean> recordList;

	public List<DiseaseBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<DiseaseBean> recordList) {
		this.recordList = recordList;
	}

}
