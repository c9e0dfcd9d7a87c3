/*
 * Paged request for knowledge records in one category, carrying a caller-chosen action id, page
 * number, doctor id and an optional keyword.
 */
package com.fenrobex.pro.module.knowledge.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class KnowledgeListRequestBean extends BaseRequest {
	
	private int catagoryId;
	private int page;
	/**
	 * Null unless it is set by the five-argument constructor or by setKeyword.
	 */
	private String keyword;

	public KnowledgeListRequestBean(){
		super();
	}
	
	public KnowledgeListRequestBean(int actId ,int catagoryId, int page,
									String keyword, int iDoctorId) {

		super();
		this.setCatagoryId(catagoryId);
		this.setKeyword(keyword);
		this.setDoctorId(iDoctorId);
		this.setPage(page);
		this.setActId(actId);
	}
	/**
	 * Same as the five-argument form but without a keyword, so keyword stays null.
	 */
	public KnowledgeListRequestBean(int actId ,int catagoryId, int page,
									int iDoctorId) {

		super();
		this.setCatagoryId(catagoryId);
		this.setDoctorId(iDoctorId);
		this.setPage(page);
		this.setActId(actId);
	}

	public int getCatagoryId() {
		return catagoryId;
	}

	public void setCatagoryId(int catagoryId) {
		this.catagoryId = catagoryId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
