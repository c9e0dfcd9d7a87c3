/*
 * Response carrying recipe records on top of the base response fields; the list field starts null
 * and holds the very list passed to the setter, not a copy.
 */
package com.fenrobex.pro.module.food.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.food.bean.EmsRecipeBean;

import java.util.ArrayList;

public class GetRecipeResponseBean extends BaseRespone {
	private ArrayList<EmsRecipeBean> recordList;

	public ArrayList<EmsRecipeBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(ArrayList<EmsRecipeBean> recordList) {
		this.recordList = recordList;
	}

}
