/*
 * Request body for a keyword search of food items in one food category: the constructor sets the
 * action id through the inherited setter, then stores the category id and keyword.
 */
package com.fenrobex.pro.module.food.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class FoodSearchRequest extends BaseRequest {
	private int foodCategoryId;
	private String keyWord;
	
	public FoodSearchRequest(int id, int foodCategoryId, String keyWord) { //根据关键字搜索食材
		super();
		setActId(id);
		setFoodCategoryId(foodCategoryId);
		setKeyWord(keyWord);
	}
	
	public int getFoodCategoryId() {
		return foodCategoryId;
	}
	public void setFoodCategoryId(int foodCategoryId) {
		this.foodCategoryId = foodCategoryId;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
}
