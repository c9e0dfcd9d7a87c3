/*
 * Response holding a list of ReferralBean records, exposed directly through its getter and setter.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.mine.bean.ReferralBean;

import java.util.List;

/**
 * 转诊记录返回类
 *
 */
public class AddReferralInfoResponseBean extends BaseRespone {
	/**
	 * Package-private with no initial value, so getRecordList returns null until setRecordList is
	 * called.
	 */
	List<ReferralBean> recordList;



	public List<ReferralBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ReferralBean> recordList) {
		this.recordList = recordList;
	}

}
