/*
 * Request bean that adds nothing to BaseRequest; its only constructor sets actId.
 */
package com.fenrobex.pro.module.device.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MioGlucoseMeterRequestBean extends BaseRequest{

	public MioGlucoseMeterRequestBean(int actId){
		this.setActId(actId);
	}
	
}
