/*
 * Carries a list of SugerSettingBean entries along with the fields inherited from BaseRespone,
 * exposed through a plain getter and setter with no checks.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.SugerSettingBean;

import java.util.List;

/**
 * 获取 在线血糖控制
 * 
 */
public class ControlSugerGetResponse extends BaseRespone{
	List<SugerSettingBean> doctorServicePrivateList;

	public List<SugerSettingBean> getDoctorServicePrivateList() {
		return doctorServicePrivateList;
	}

	public void setDoctorServicePrivateList(
			List<SugerSettingBean> doctorServicePrivateList) {
		this.doctorServicePrivateList = doctorServicePrivateList;
	}
}
