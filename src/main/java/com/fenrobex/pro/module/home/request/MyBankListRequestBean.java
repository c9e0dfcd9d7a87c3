/*
 * Request bean that holds an action id and an integer bank type; the constructor sets both through
 * their setters and does not check the range of bankType.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class MyBankListRequestBean extends BaseRequest {
    private int bankType;

    public MyBankListRequestBean(int actId, int bankType) {
        setActId(actId);
        setBankType(bankType);
    }

    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }
}
