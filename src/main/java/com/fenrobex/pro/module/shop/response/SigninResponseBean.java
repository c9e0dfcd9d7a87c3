/*
 * Holds four integer values from a sign-in response: curPoint, dayNum, totalPoint and maxDay. The
 * setters accept any int, including negatives, and no field is derived from or checked against
 * another.
 */
package com.fenrobex.pro.module.shop.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class SigninResponseBean extends BaseRespone {

	private int curPoint;
	private int dayNum;
	private int totalPoint;
	private int maxDay;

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
