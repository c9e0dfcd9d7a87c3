/*
 * Request for one record type code, sent with doctor and action ids.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * @description:血糖od八点参数
 */
public class GetRecordDateAndCountRequestBean extends BaseRequest {

    /**
     * Holds either a single code or a combined code from the list below; the value is passed
     * through without checks.
     */
    private int type;// 1:空腹,2:早餐后,3:中餐前,4:中餐后,5:晚餐前,6:晚餐后,7:睡前,8:夜间
    // 9:脉压差,10:心率,11:舒张压,12收缩压,13:副高压
    // levelCode 相同用10来标识 :心率， 88 :空腹+夜间 , 99:中餐前+中餐后+晚餐前+晚餐后

    public GetRecordDateAndCountRequestBean() {

    }

    /**
     * Sets no patientId; the caller must supply the action id.
     */
    public GetRecordDateAndCountRequestBean(int type, int doctorId, int actId) {
        setType(type);
        setDoctorId(doctorId);
        setActId(actId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
