/*
 * Request bean for a cash withdrawal that carries the action id, the amount, the id of the user's
 * bank record and a password, all set through setters in the constructor.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class WithDrawCashRequestBean extends BaseRequest {

    /**
     * Amount is a float, so a decimal value such as 0.1 is stored only approximately, and no
     * rounding or sign check happens here.
     */
    private float amount;
    private int userBankId;
    private String password;

    public WithDrawCashRequestBean(int actId, float amount, int userBankId, String password) {
        setActId(actId);
        setAmount(amount);
        setUserBankId(userBankId);
        setPassword(password);
    }


    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getUserBankId() {
        return userBankId;
    }

    public void setUserBankId(int userBankId) {
        this.userBankId = userBankId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
