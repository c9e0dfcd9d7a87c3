package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

/**
 * 地址列表项; the address screen shows DeliverBean data and keeps no fields here.
 */
public class AddressBean implements Serializable {
}
