/*
 * Adds one ServiceListBean field, doctorService, to BaseRespone, with a getter and setter that
 * pass it through unchanged.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;

public class OrderDetailResponseBean extends BaseRespone {
	
	ServiceListBean doctorService;

	public ServiceListBean getDoctorService() {
		return doctorService;
	}

	public void setDoctorService(ServiceListBean doctorService) {
		this.doctorService = doctorService;
	} 

}
