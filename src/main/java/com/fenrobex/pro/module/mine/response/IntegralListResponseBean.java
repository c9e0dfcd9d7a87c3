/*
 * Response for a page of point records together with two totals, totalAddPoint and
 * totalReducePoint; the totals are stored as sent and are not computed from recordList.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PointBean;

import java.util.List;

public class IntegralListResponseBean extends BaseRespone{
    private List<PointBean> recordList;
	/**
	 * Both totals are ints that default to 0 when unset, so a missing total reads the same as a
	 * real zero.
	 */
	private int totalAddPoint;
	private int totalReducePoint;
    
	public List<PointBean> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<PointBean> recordList) {
		this.recordList = recordList;
	}
	
	public int getTotalAddPoint() {
		return totalAddPoint;
	}
	/**
	 * The modifier sits on a line of its own, but this is still an ordinary public setter.
	 */
	public
	void setTotalAddPoint(int totalAddPoint) {
		this.totalAddPoint = totalAddPoint;
	}
	public int getTotalReducePoint() {
		return totalReducePoint;
	}
	public void setTotalReducePoint(int totalReducePoint) {
		this.totalReducePoint = totalReducePoint;
	}
	
}
