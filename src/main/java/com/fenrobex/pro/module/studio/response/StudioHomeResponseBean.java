/*
 * Bundles the counts, achievement data and two link strings for a studio home screen on top of
 * BaseRespone. The full constructor passes msg and resultCode to the parent and copies the other
 * eight arguments. The no-argument constructor leaves every int at 0 and every reference null, for
 * callers that fill the fields through setters.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.AchievementBean;

public class StudioHomeResponseBean extends BaseRespone {
	private int countPicAndWordConsult;// 图文咨询条数
	private int countTelConsult;// 电话咨询条数
	private int countSugarControl;// 血糖控制条数
	private int countFreeConsult;// 免费咨询
	private int countOrderService;// 预约服务
	/**
	 * teamId is not a parameter of the full constructor, so it stays 0 unless setTeamId is called
	 * afterwards.
	 */
	private int teamId; // 团队id

	private AchievementBean achievement; // 业绩bean
	private String scientficUrl;// 诊间管理
	private String pointUrl;// 服务点设置

	/**
	 * Argument order differs from field order: achievement comes between countSugarControl and
	 * countFreeConsult, so positional calls must follow this signature, not the field list.
	 */
	public StudioHomeResponseBean(String msg, int resultCode,
			int countPicAndWordConsult, int countTelConsult,
			int countSugarControl, AchievementBean achievement,
			int countFreeConsult, int countOrderService,String scientficUrl,
			String pointUrl) {
		super(msg, resultCode);
		this.countPicAndWordConsult = countPicAndWordConsult;
		this.countTelConsult = countTelConsult;
		this.countSugarControl = countSugarControl;
		this.achievement = achievement;
		this.countFreeConsult = countFreeConsult;
		this.countOrderService = countOrderService;
		this.scientficUrl = scientficUrl;
		this.pointUrl = pointUrl;
	}

	
	
	/**
	 * Implicitly calls BaseRespone's no-argument constructor, so the inherited state comes from
	 * there rather than from arguments.
	 */
	public StudioHomeResponseBean() {
	
	}



	public int getCountPicAndWordConsult() {
		return countPicAndWordConsult;
	}

	public void setCountPicAndWordConsult(int countPicAndWordConsult) {
		this.countPicAndWordConsult = countPicAndWordConsult;
	}

	public int getCountTelConsult() {
		return countTelConsult;
	}

	public void setCountTelConsult(int countTelConsult) {
		this.countTelConsult = countTelConsult;
	}

	public int getCountSugarControl() {
		return countSugarControl;
	}

	public void setCountSugarControl(int countSugarControl) {
		this.countSugarControl = countSugarControl;
	}

	public AchievementBean getAchievement() {
		return achievement;
	}

	public void setAchievement(AchievementBean achievement) {
		this.achievement = achievement;
	}

	public int getCountFreeConsult() {
		return countFreeConsult;
	}

	public void setCountFreeConsult(int countFreeConsult) {
		this.countFreeConsult = countFreeConsult;
	}

	public int getCountOrderService() {
		return countOrderService;
	}

	public void setCountOrderService(int countOrderService) {
		this.countOrderService = countOrderService;
	}

	public String getScientficUrl() {
		return scientficUrl;
	}

	public void setScientficUrl(String scientficUrl) {
		this.scientficUrl = scientficUrl;
	}

	public String getPointUrl() {
		return pointUrl;
	}

	public void setPointUrl(String pointUrl) {
		this.pointUrl = pointUrl;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}



}
