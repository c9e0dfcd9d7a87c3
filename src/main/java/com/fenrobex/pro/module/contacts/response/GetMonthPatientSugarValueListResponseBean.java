/*
 * Response whose recordList holds MonthAnalyseBean entries. It stays null until set, so readers
 * must handle null as well as an empty list.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.MonthAnalyseBean;

import java.util.List;

/**
 * 获取某个患者某种类型血糖每个月平均值响应
 */
@SuppressWarnings("serial")
public class GetMonthPatientSugarValueListResponseBean extends BaseRespone{
	private List<MonthAnalyseBean> recordList;

	public List<MonthAnalyseBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<MonthAnalyseBean> recordList) {
		this.recordList = recordList;
	}
}
