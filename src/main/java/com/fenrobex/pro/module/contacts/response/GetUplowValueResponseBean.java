/*
 * Response whose uplowList holds UplowValueBean entries, the same type that
 * UpdateUplowValueRequestBean sends.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.UplowValueBean;

import java.util.List;

/**
 * 获取上下限
 */
@SuppressWarnings("serial")
public class GetUplowValueResponseBean extends BaseRespone{
	private List<UplowValueBean> uplowList;

	public List<UplowValueBean> getUplowList() {
		return uplowList;
	}

	public void setUplowList(List<UplowValueBean> uplowList) {
		this.uplowList = uplowList;
	}
}
