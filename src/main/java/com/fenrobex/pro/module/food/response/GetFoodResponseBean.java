/*
 * Response carrying food records on top of the base response fields; the list field starts null
 * and holds the very list passed to the setter, not a copy.
 */
package com.fenrobex.pro.module.food.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.food.bean.EmsFoodBean;

import java.util.ArrayList;

public class GetFoodResponseBean extends BaseRespone {
	private ArrayList<EmsFoodBean> recordList;

	public ArrayList<EmsFoodBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<EmsFoodBean> recordList) {
		this.recordList = recordList;
	}

}
