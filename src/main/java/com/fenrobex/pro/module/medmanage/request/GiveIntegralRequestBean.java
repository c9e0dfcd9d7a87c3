/*
 * Built in one step by its constructor; receiveId and point are write-only fields. Unlike the
 * sibling requests, it does not call super() explicitly, though Java still runs the BaseRequest
 * no-argument constructor first.
 */
package com.fenrobex.pro.module.medmanage.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Gives points to a doctor (act id 10304).
 */
public class GiveIntegralRequestBean extends BaseRequest {

    private int receiveId; // 受赠医生id
    private int point; // 赠送积分

    public GiveIntegralRequestBean(int actId, int receiveId, int point) {
        setActId(actId);
        setReceiveId(receiveId);
        setPoint(point);
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
