/*
 * Response carrying the other side's department ID and a string ID for the notice that was sent;
 * both are plain fields with getters and setters.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * 转诊时检查返回的信息
 */
public class CheckReferralDoctorResponseBean extends BaseRespone {
	/* 对方科室ID */
	private int departmentId;
	/* 本次发的通知ID */
	private String departmentNeteaseId;
	
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}	
	/**
	 * When unset this returns null and getDepartmentId returns 0, so a zero department ID cannot
	 * be told apart from a missing one.
	 */
	public String getDepartmentNeteaseId() {
		return departmentNeteaseId;
	}
	public void setDepartmentNeteaseId(String departmentNeteaseId) {
		this.departmentNeteaseId = departmentNeteaseId;
	}
}
