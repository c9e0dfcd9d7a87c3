/*
 * Response bean adding a single boxSn string to BaseRespone, with a plain getter and setter.
 */
package com.fenrobex.pro.module.device.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class MioBoxBindingStateResponseBean extends BaseRespone {
	private String boxSn;

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}
}
