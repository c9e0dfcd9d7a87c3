/*
 * Response carrying food category records on top of the base response fields; the list field
 * starts null and holds the very list passed to the setter, not a copy.
 */
package com.fenrobex.pro.module.food.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.food.bean.EmsFoodCategoryBean;

import java.util.ArrayList;

public class GetFoodCategoryResponseBean extends BaseRespone {
	private ArrayList<EmsFoodCategoryBean> recordList;

	public ArrayList<EmsFoodCategoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<EmsFoodCategoryBean> recordList) {
		this.recordList = recordList;
	}

}
