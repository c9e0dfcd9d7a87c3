/*
 * Response carrying cookbook records on top of the base response fields; the list field starts
 * null and holds the very list passed to the setter, not a copy.
 */
package com.fenrobex.pro.module.food.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.food.bean.EmsCookbookBean;

import java.util.ArrayList;

public class GetCookBookResponseBean extends BaseRespone {
	private ArrayList<EmsCookbookBean> recordList;

	public ArrayList<EmsCookbookBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<EmsCookbookBean> recordList) {
		this.recordList = recordList;
	}

}
