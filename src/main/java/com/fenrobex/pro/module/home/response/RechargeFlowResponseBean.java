package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Answer to a data-flow recharge (10804); only errMsg is shown.
 */
public class RechargeFlowResponseBean extends BaseRespone {
}
