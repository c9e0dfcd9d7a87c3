/*
 * Bank card record used in both directions: cards listed by the server are read through getters,
 * and a card to save is built through setters. Some fields have only one side: bankDesc, bankId,
 * isDefault, accountType and walletPassword can be set but not read back, while id and cardType
 * can only be read.
 */
package com.fenrobex.pro.module.home.bean;

import java.io.Serializable;

/**
 * A bank card of the doctor's wallet; sent in DoMyBankInfoRequestBean (30409) and listed by 30408.
 */
public class BankCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id and cardType are boxed and may be null, so compare them with equals.
     */
    private Integer id;
    /**
     * bankId, isDefault and accountType are primitive ints and read 0 when never set.
     */
    private int bankId; // 银行id
    private String bankName;
    private String bankDesc;
    private String bankIcon;
    private String bankImg;
    /**
     * Holds the card number as text, so leading zeros are kept and no numeric overflow can occur.
     */
    private String bankCard; // 卡号
    private Integer cardType; // 卡类型
    private int isDefault; // 是否默认
    private int accountType; // 账户类型
    private String walletPassword; // 提现密码（首次绑卡时设置）

    public Integer getId() {
        return id;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankDesc(String bankDesc) {
        this.bankDesc = bankDesc;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setWalletPassword(String walletPassword) {
        this.walletPassword = walletPassword;
    }
}
