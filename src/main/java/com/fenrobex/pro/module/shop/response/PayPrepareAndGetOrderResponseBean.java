package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.OrderBean;

/**
 * An order as priced for checkout (21403) or as stored (21406).
 */
public class PayPrepareAndGetOrderResponseBean extends BaseRespone {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }
}
