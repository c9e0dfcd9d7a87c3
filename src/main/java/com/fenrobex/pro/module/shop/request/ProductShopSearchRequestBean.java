/*
 * Carries a free-text keyword for a product search, together with the doctor id and a fixed action
 * id. A null or empty keyword is stored as is, with no check.
 */
package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class ProductShopSearchRequestBean extends BaseRequest {
	private String keyword;

	public ProductShopSearchRequestBean(){}
	public ProductShopSearchRequestBean(int doctorId, String keyword) {
		setDoctorId(doctorId);
		setActId(21416);
		setKeyword(keyword);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
