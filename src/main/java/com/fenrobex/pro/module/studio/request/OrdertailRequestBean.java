/*
 * Request body holding an action id and one order id.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class OrdertailRequestBean extends BaseRequest {

    private int orderId;

    public OrdertailRequestBean(int action_id, int orderId) {
        setActId(action_id);
        setOrderId(orderId);
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
