/*
 * Response body holding the diet record list under recordList, which the getter returns as stored,
 * or null until it is set.
 */
package com.fenrobex.pro.module.sugar.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DietBean;

import java.util.List;

/**
 * Description : 饮食记录列表响应
 */
public class DietRecordListResponseBean extends BaseRespone {
	/**
	 * 饮食数据列表
	 */
	private List<DietBean> recordList;

	public List<DietBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<DietBean> recordList) {
		this.recordList = recordList;
	}
}
