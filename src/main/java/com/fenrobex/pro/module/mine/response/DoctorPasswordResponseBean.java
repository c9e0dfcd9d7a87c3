/*
 * Response returning one DoctorBean; the capitalized field Bean is package-private and is reached
 * through getBean and setBean.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;

public class DoctorPasswordResponseBean extends BaseRespone{
   DoctorBean Bean;

public DoctorBean getBean() {
	return Bean;
}

public void setBean(DoctorBean bean) {
	Bean = bean;
}
   
}
