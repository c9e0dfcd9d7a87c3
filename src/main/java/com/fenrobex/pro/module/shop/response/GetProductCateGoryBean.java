/*
 * Holds a list of ProductCateGoryBean records in addition to the inherited response fields. It has
 * the same element type as ProductSecondShopResponseBean but is a separate class.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.ProductCateGoryBean;

import java.util.List;

public class GetProductCateGoryBean extends BaseRespone {

	private List<ProductCateGoryBean> recordList;

	public List<ProductCateGoryBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ProductCateGoryBean> recordList) {
		this.recordList = recordList;
	}

}
