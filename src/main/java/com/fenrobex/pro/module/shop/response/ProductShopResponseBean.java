/*
 * Holds a list of ProductBean records beside the inherited response fields. The setter stores the
 * passed reference, so the caller's list and this object share one list.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.ProductBean;

import java.util.List;

public class ProductShopResponseBean extends BaseRespone {

	private List<ProductBean> recordList;

	public List<ProductBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ProductBean> recordList) {
		this.recordList = recordList;
	}

}
