/*
 * Pairs one TelSettingContentBean with a list of TelSettingListBean entries on top of BaseRespone;
 * the two fields are independent and each has its own getter and setter.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.TelSettingContentBean;
import com.fenrobex.pro.module.studio.bean.TelSettingListBean;

import java.util.List;

/**
 * 电话咨询获取响应
 *
 */

public class TelConsultGetResponse extends BaseRespone{
	private TelSettingContentBean doctorServiceMobile;

	/**
	 * The setter stores the caller's list reference as is, so later changes to that list show
	 * through the getter.
	 */
	private List<TelSettingListBean> doctorServiceScheduleList;

	public TelSettingContentBean getDoctorServiceMobile() {
		return doctorServiceMobile;
	}

	public void setDoctorServiceMobile(TelSettingContentBean doctorServiceMobile) {
		this.doctorServiceMobile = doctorServiceMobile;
	}

	public List<TelSettingListBean> getDoctorServiceScheduleList() {
		return doctorServiceScheduleList;
	}

	public void setDoctorServiceScheduleList(
			List<TelSettingListBean> doctorServiceScheduleList) {
		this.doctorServiceScheduleList = doctorServiceScheduleList;
	}


}
