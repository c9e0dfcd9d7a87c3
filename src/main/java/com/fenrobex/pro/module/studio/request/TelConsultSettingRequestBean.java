/*
 * Request body that pairs one TelSettingContentBean with a list of TelSettingListBean schedule
 * entries, plus an action id, a doctor id and userType 2. TelSettingListBean is the same type that
 * TelConsultWeekFragment.setSelectData accepts.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.studio.bean.TelSettingContentBean;
import com.fenrobex.pro.module.studio.bean.TelSettingListBean;

import java.util.List;

public class TelConsultSettingRequestBean extends BaseRequest {

    /**
     * 服务设置
     */
    TelSettingContentBean doctorServiceMobile;
    List<TelSettingListBean> doctorServiceScheduleList;

    /**
     * Both beans are stored by reference, so changes made to the content bean or the list before
     * sending are sent too; a null list gives a request without schedule entries.
     */
    public TelConsultSettingRequestBean(int action_id, int doctorId,
                                        TelSettingContentBean contentBean, List<TelSettingListBean> listBeans) {
        setActId(action_id);
        setDoctorId(doctorId);
        setUserType(2);
        setDoctorServiceMobile(contentBean);
        setDoctorServiceScheduleList(listBeans);
    }

    public TelSettingContentBean getDoctorServiceMobile() {
        return doctorServiceMobile;
    }

    public void setDoctorServiceMobile(TelSettingContentBean doctorServiceMobile) {
        this.doctorServiceMobile = doctorServiceMobile;
    }

    public List<TelSettingListBean> getDoctorServiceScheduleList() {
        return doctorServiceScheduleList;
    }

    public void setDoctorServiceScheduleList(List<TelSettingListBean> doctorServiceScheduleList) {
        this.doctorServiceScheduleList = doctorServiceScheduleList;
    }
}
