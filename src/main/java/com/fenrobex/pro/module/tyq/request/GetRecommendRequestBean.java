/*
 * Request for recommended content, constructed with the fixed action id 10625 and carrying a
 * single type code.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetRecommendRequestBean extends BaseRequest {

    private int type;

    public GetRecommendRequestBean(int type) {
        this.type = type;
        setActId(10625);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
