/*
 * Carries the reply to saving a delivery address and holds only the id the address was saved
 * under.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to saving an address (21411): the address id.
 */
public class DoDeliverResponseBean extends BaseRespone {

    private int id;

    public int getId() {
        return id;
    }
}
