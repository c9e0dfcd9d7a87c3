/*
 * Request body that wraps one DoctorServiceAdviceBean with an action id and a doctor id; userType
 * is always 2.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.studio.bean.DoctorServiceAdviceBean;

public class ImgTextSettingRequestBean extends BaseRequest {

    /**
     * 服务设置
     */
    DoctorServiceAdviceBean doctorServiceChat;

    /**
     * The bean is stored as given, so a null bean gives a request without service settings.
     */
    public ImgTextSettingRequestBean(int action_id, int doctorId,
                                     DoctorServiceAdviceBean bean) {
        setActId(action_id);
        setDoctorId(doctorId);
        setDoctorServiceChat(bean);
        setUserType(2);
    }

    public DoctorServiceAdviceBean getDoctorServiceChat() {
        return doctorServiceChat;
    }

    public void setDoctorServiceChat(DoctorServiceAdviceBean bean) {
        this.doctorServiceChat = bean;

    }
}
