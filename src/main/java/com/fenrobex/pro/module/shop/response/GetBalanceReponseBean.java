/*
 * Carries the reply to a points balance query as a single whole-number point count.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * 积分余额 (10301).
 */
public class GetBalanceReponseBean extends BaseRespone {

    private int point;

    public int getPoint() {
        return point;
    }
}
