/*
 * Carries the reply to a product detail query, wrapping a single ProductBean that stays null if
 * the reply has none.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.ProductBean;

/**
 * 商品详情 (21402).
 */
public class ProductResponseBean extends BaseRespone {

    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }
}
