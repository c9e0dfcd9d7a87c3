/*
 * Paged request for one order's service records. Unlike the other requests here, it sets only the
 * action id on the base request, with no doctor or patient id.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 服务记录 (61125): one page of the services used within an order.
 */
public class ServiceRecordListRequestBean extends BaseRequest {

    private int page;
    private int orderId;

    public ServiceRecordListRequestBean() {
    }

    public ServiceRecordListRequestBean(int action_id, int page, int orderId) {
        setActId(action_id);
        this.page = page;
        this.orderId = orderId;
    }
}
