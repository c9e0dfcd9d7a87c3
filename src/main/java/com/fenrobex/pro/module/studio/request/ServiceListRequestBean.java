/*
 * Paged order-list request. The constructor stores the action and doctor on the base request and
 * keeps type, status and page here. No range check is made on any of them.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 服务订单列表 (120301): one page of the doctor's orders of one type (1 图文, 2 电话, 3 预约,
 * 4 控糖) in one status.
 */
public class ServiceListRequestBean extends BaseRequest {

    private int orderType;
    private int orderStatus;
    private int page;

    public ServiceListRequestBean() {
    }

    public ServiceListRequestBean(int action_id, int doctorId, int orderType, int orderStatus, int page) {
        setActId(action_id);
        setDoctorId(doctorId);
        this.orderType = orderType;
        this.orderStatus = orderStatus;
        this.page = page;
    }
}
