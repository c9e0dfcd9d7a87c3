/*
 * Request bean that pairs an action id with one BankCardBean; the constructor stores the card by
 * reference, so later changes to that object also show here.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.home.bean.BankCardBean;

public class DoMyBankInfoRequestBean extends BaseRequest {

    private BankCardBean bankCard;

    public DoMyBankInfoRequestBean(int actId, BankCardBean bankCard) {
        setActId(actId);
        setBankCard(bankCard);
    }


    public BankCardBean getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCardBean bankCard) {
        this.bankCard = bankCard;
    }


}
