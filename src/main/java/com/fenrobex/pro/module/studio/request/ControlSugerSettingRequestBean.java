/*
 * Request body that sends a list of SugerSettingBean entries with an int flg. The action id and
 * doctor id come in through the constructor, and userType is always 2.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.studio.bean.SugerSettingBean;

import java.util.List;

public class ControlSugerSettingRequestBean extends BaseRequest {

    /**
     * 服务设置集合
     */
    private List<SugerSettingBean> doctorServicePrivateList;

    private int flg;


    /**
     * The list is stored by reference, not copied, so changes made to it before sending show up in
     * the request.
     */
    public ControlSugerSettingRequestBean(int action_id, int doctorId,
                                          List<SugerSettingBean> list,int flg) {
        setActId(action_id);
        setDoctorId(doctorId);
        setDoctorServicePrivateList(list);
        setUserType(2);
        setFlg(flg);
    }

    public int getFlg() {
        return flg;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }

    public List<SugerSettingBean> getDoctorServicePrivateList() {
        return doctorServicePrivateList;
    }

    public void setDoctorServicePrivateList(List<SugerSettingBean> doctorServicePrivateList) {
        this.doctorServicePrivateList = doctorServicePrivateList;
    }
}
