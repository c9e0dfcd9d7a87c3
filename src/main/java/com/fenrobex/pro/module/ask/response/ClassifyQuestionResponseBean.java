/*
 * Response body that adds a list of FAQ category beans; the field has no access modifier, so
 * classes in this package can read it directly.
 */
package com.fenrobex.pro.module.ask.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.contacts.bean.FaqCategoryBean;

import java.util.List;

public class ClassifyQuestionResponseBean extends BaseRespone {
	List<FaqCategoryBean> recordList;

	public List<FaqCategoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<FaqCategoryBean> recordList) {
		this.recordList = recordList;
	}
}
