/*
 * Extends BaseBean with four int counters: curPoint, dayNum, totalPoint and maxDay. Each starts at
 * 0 and is read and written through plain getters and setters, with no checks on the values.
 */
package com.fenrobex.pro.module.shop.bean;

import com.fenrobex.pro.common.bean.BaseBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;

public class SigninBean extends BaseBean{

	private int curPoint;
	private int dayNum;
	private int totalPoint;
	private int maxDay;

	
	public SigninBean() { }

	/**
	 * Hands title, subtitle, content and layout type to BaseBean and leaves all four counters at
	 * 0.
	 */
	public SigninBean(String title, String subTitle, String content,
			RecordLayoutType type) {
		super(title, subTitle, content, type);
	}

	public int getCurPoint() {
		return curPoint;
	}

	public void setCurPoint(int curPoint) {
		this.curPoint = curPoint;
	}

	public int getDayNum() {
		return dayNum;
	}

	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public int getMaxDay() {
		return maxDay;
	}

	public void setMaxDay(int maxDay) {
		this.maxDay = maxDay;
	}


}
