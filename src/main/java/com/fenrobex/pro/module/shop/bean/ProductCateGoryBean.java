package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

/**
 * 商品分类; no screen reads its fields.
 */
public class ProductCateGoryBean implements Serializable {
}
