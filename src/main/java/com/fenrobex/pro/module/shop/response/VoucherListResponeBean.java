/*
 * Holds a list of VoucherBean records beside the inherited response fields. The list is kept by
 * reference and is null until setRecordList is called.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.VoucherBean;

import java.util.List;

public class VoucherListResponeBean extends BaseRespone {

	private List<VoucherBean> recordList;

	public List<VoucherBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<VoucherBean> recordList) {
		this.recordList = recordList;
	}

}
