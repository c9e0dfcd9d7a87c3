/*
 * Response carrying cookbook category records on top of the base response fields; the list field
 * starts null and holds the very list passed to the setter, not a copy.
 */
package com.fenrobex.pro.module.food.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.food.bean.EmsCookbookCategoryBean;

import java.util.ArrayList;

public class GetCookBookCategoryResponseBean extends BaseRespone {
	private ArrayList<EmsCookbookCategoryBean> recordList;

	public ArrayList<EmsCookbookCategoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<EmsCookbookCategoryBean> recordList) {
		this.recordList = recordList;
	}

}
