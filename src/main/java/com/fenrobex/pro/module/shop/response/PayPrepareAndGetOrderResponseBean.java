/*
 * Carries an order as returned for checkout or lookup, plus a WeChat SDK PayReq. payReq stays null
 * unless the reply supplies one.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.OrderBean;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * An order as priced for checkout (21403) or as stored (21406); 21406 also carries the WeChat pay
 * request for it.
 */
public class PayPrepareAndGetOrderResponseBean extends BaseRespone {

    private OrderBean order;
    private PayReq payReq;

    public OrderBean getOrder() {
        return order;
    }

    public PayReq getPayReq() {
        return payReq;
    }
}
