/*
 * Groups fixed patient-group ids with display names, using 0 and negative ids for pseudo groups,
 * and lists integer codes for a doctor's authentication and signing status.
 */
package com.fenrobex.pro.module.patient;

public interface PatientConfig {
	enum GroupConfig {
		NONE_GROUP(0, "未分组"),
		INTERNET_GROUP(-1, "互联网患者"),
		FOLLOW_UP_GROUP(-2, "随访患者");

		GroupConfig(int type, String name) {
			this.type = type;
			this.name = name;
		}

		int type;
		String name;

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Plain int codes, compared directly rather than through an enum.
	 */
	interface DoctorStatus {
		// 医生状态
		int UNAUTH = 0, // 未认证
				AUTHED = 1, // 已认证
				REJECT = 2, // 拒绝
				AUTH_VERIFING = 3, // 认证中
				SIGNED = 4, // 已签约注册
				AUTH_SIGN_VERIFING = 5;// 认证签约中
	}
}
