/*
 * Request body for a keyword search of recipes in one recipe category: the constructor sets the
 * action id through the inherited setter, then stores the category id and keyword.
 */
package com.fenrobex.pro.module.food.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class FoodRecipeSearchRequest extends BaseRequest {
	private int recipeCategoryId;
	private String keyWord;
	
	public FoodRecipeSearchRequest(int id, int recipeCategoryId, String keyWord) { //根据关键字搜索食谱
		super();
		setActId(id);
		setRecipeCategoryId(recipeCategoryId);
		setKeyWord(keyWord);
	}
	
	public int getRecipeCategoryId() {
		return recipeCategoryId;
	}
	public void setRecipeCategoryId(int recipeCategoryId) {
		this.recipeCategoryId = recipeCategoryId;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
}
