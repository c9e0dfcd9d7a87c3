/*
 * Caps a displayed unread count at 99: 150 shows as 99, 5 stays 5.
 */
package com.fenrobex.pro.component.netim.session.reminder;

public class ReminderSettings {

	// 最大未读显示数
	public static final int MAX_UNREAD_SHOW_NUMBER = 99;

	/**
	 * 显示最大未读数
	 */
	public static int unreadMessageShowRule(int unread) {
		return Math.min(MAX_UNREAD_SHOW_NUMBER, unread);
	}

}
