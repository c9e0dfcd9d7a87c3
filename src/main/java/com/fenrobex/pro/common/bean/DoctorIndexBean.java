/*
 * Bundles two integer flags, isunread and isadd, with a list of QuesionBean entries, and copies
 * all three through copyFrom, which both setData and getData use.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorIndexBean implements Serializable {

	private Integer isunread;// 是否有未读消息，1：有，0：无
	private Integer isadd;// 未关注的是否需要显示\"+\"号，1：是，0：否
	private List<QuesionBean> questions;

	public DoctorIndexBean() {

	}

	public DoctorIndexBean(Integer isunread, Integer isadd,
			List<QuesionBean> questions) {
		this.isunread = isunread;
		this.isadd = isadd;
		this.questions = questions;
	}

	/**
	 * The questions list is assigned by reference, so a copy from getData and this bean see the
	 * same list and its changes; a null argument throws NullPointerException.
	 */
	public void copyFrom(DoctorIndexBean one) {
		this.isunread = one.isunread;
		this.isadd = one.isadd;
		this.questions = one.questions;
	}

	public void setData(DoctorIndexBean bean) {
		copyFrom(bean);
	}

	public DoctorIndexBean getData() {
		DoctorIndexBean one = new DoctorIndexBean();
		one.copyFrom(this);
		return one;
	}

	public void setIsunread(Integer isunread) {
		this.isunread = isunread;
	}

	public void setIsadd(Integer isadd) {
		this.isadd = isadd;
	}

	public void setQuestions(List<QuesionBean> questions) {
		this.questions = questions;
	}

	public Integer getIsunread() {
		return isunread;
	}

	public Integer getIsadd() {
		return isadd;
	}

	public List<QuesionBean> getQuestions() {
		return questions;
	}
}
