/*
 * Request bean that holds an action id and an integer point count; the count is stored as given,
 * so zero or negative values pass through unchanged.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class PointExchangeBalanceRequestBean extends BaseRequest {

    private int point;

    public PointExchangeBalanceRequestBean(int actId, int point) {
        setActId(actId);
        setPoint(point);
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
