/*
 * Holds one coupon as read-only data with getters only; the adapters show money as "¥" followed by
 * the number.
 */
package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

/**
 * 优惠券: id, name and the amount it takes off an order (whole yuan).
 */
public class VoucherBean implements Serializable {

    private int id;
    private String name;
    private int money;

    public VoucherBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }
}
