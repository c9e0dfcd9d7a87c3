/*
 * Response holding a single SugarStatisticsBean, which stays null until setSugarStatisticsBean is
 * called. Nothing else is added to BaseRespone.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.SugarStatisticsBean;

@SuppressWarnings("serial")
public class SugarStatisticsValueResponeBean extends BaseRespone{
	
	private SugarStatisticsBean sugarStatisticsBean;

	public SugarStatisticsBean getSugarStatisticsBean() {
		return sugarStatisticsBean;
	}

	public void setSugarStatisticsBean(SugarStatisticsBean sugarStatisticsBean) {
		this.sugarStatisticsBean = sugarStatisticsBean;
	}
}
