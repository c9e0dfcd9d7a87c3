/*
 * Request body for recommending the app to a list of mobile numbers. The constructor fills the
 * inherited act id, doctor id and user type, then this class's own list and flags.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import java.util.List;

/**
 * Recommends the app to the given mobiles (60202, or 101016 from add-patient). smsIsSend 0 = the
 * server sends the SMS, 1 = it does not; refereeType is the kind of person recommended.
 */
public class AddRecomentRequestBean extends BaseRequest {

    private List<String> mobileList; // 被推荐人手机号
    private int smsIsSend; // 0 服务器发短信，1 不发
    private int refereeType; // 推荐对象类型

    public AddRecomentRequestBean(int actId, int doctorId, int userType, List<String> mobileList, int smsIsSend, int refereeType) {
        super();
        setActId(actId);
        setDoctorId(doctorId);
        setUserType(userType);
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // also change this request.
        setMobileList(mobileList);
        setSmsIsSend(smsIsSend);
        // refereeType is stored unchecked, so any value the caller passes is sent as is.
        setRefereeType(refereeType);
    }

    public void setMobileList(List<String> mobileList) {
        this.mobileList = mobileList;
    }

    public void setSmsIsSend(int smsIsSend) {
        this.smsIsSend = smsIsSend;
    }

    public void setRefereeType(int refereeType) {
        this.refereeType = refereeType;
    }
}
