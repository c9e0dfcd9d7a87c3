/*
 * Holds several result sets in one response: a product list, a brand list, a second ProductBean
 * list in hserviceList, and two integer counters. The lists start null and the ints start at zero
 * until their setters run.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.bean.ProductBrandBean;

import java.util.List;

public class GetProductExtendListResponseBean extends BaseRespone {

	private List<ProductBean> recordList;
	private List<ProductBrandBean> brandList;
	/**
	 * Uses the same element type as recordList, so both lists can hold the same kind of record,
	 * yet they are kept and set separately.
	 */
	private List<ProductBean> hserviceList;
	/**
	 * As a plain int, a value of zero cannot show whether the counter was zero or never set;
	 * orderCorner below behaves the same way.
	 */
	private int voucherCorner;
	private int orderCorner;

	public List<ProductBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ProductBean> recordList) {
		this.recordList = recordList;
	}

	public List<ProductBrandBean> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<ProductBrandBean> brandList) {
		this.brandList = brandList;
	}

	public List<ProductBean> getHserviceList() {
		return hserviceList;
	}

	public void setHserviceList(List<ProductBean> hserviceList) {
		this.hserviceList = hserviceList;
	}

	public int getVoucherCorner() {
		return voucherCorner;
	}

	public void setVoucherCorner(int voucherCorner) {
		this.voucherCorner = voucherCorner;
	}

	public int getOrderCorner() {
		return orderCorner;
	}

	public void setOrderCorner(int orderCorner) {
		this.orderCorner = orderCorner;
	}

}
