/*
 * Request body for a keyword search of cook entries in one cook category: the constructor sets the
 * action id through the inherited setter, then stores the category id and keyword.
 */
package com.fenrobex.pro.module.food.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class FoodCookSearchRequest extends BaseRequest {
	private int cookCategoryId;
	private String keyWord;
	
	public FoodCookSearchRequest(int id, int cookCategoryId, String keyWord) { //根据关键字搜索菜谱
		super();
		setActId(id);
		setCookCategoryId(cookCategoryId);
		setKeyWord(keyWord);
	}
	
	public int getCookCategoryId() {
		return cookCategoryId;
	}
	public void setCookCategoryId(int cookCategoryId) {
		this.cookCategoryId = cookCategoryId;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	
}
