package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

/**
 * 商品品牌 in the extended product list; no screen reads its fields.
 */
public class ProductBrandBean implements Serializable {
}
