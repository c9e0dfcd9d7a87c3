/*
 * Response bean that adds no fields to BaseRespone.
 */
package com.fenrobex.pro.module.pub.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class CommonResponseBean extends BaseRespone {
    public CommonResponseBean() {
    }

}
