/*
 * Carries the reply to placing an order and holds only the id of the order just created.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to placing an order (21407): the new order's id.
 */
public class AddOrderReponseBean extends BaseRespone {

    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
