/*
 * Asks for a single product by its integer id for a doctor. The two-argument constructor also
 * fixes the action id to a constant.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class ProductRequestBean extends BaseRequest {
	private int productId;

	public ProductRequestBean() {

	}

	public ProductRequestBean(int doctorId, int productId) {
		setProductId(productId);
		setDoctorId(doctorId);
		setActId(21402);
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

}
