/*
 * Response carrying recipe category records on top of the base response fields; the list field
 * starts null and holds the very list passed to the setter, not a copy.
 */
package com.fenrobex.pro.module.food.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.food.bean.EmsRecipeCategoryBean;

import java.util.ArrayList;

public class GetRecipeCategoryResponseBean extends BaseRespone {
	private ArrayList<EmsRecipeCategoryBean> recordList;

	public ArrayList<EmsRecipeCategoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<EmsRecipeCategoryBean> recordList) {
		this.recordList = recordList;
	}

}
