/*
 * Two int ids, 0 and 1, telling the unread reminder kinds apart.
 */
package com.fenrobex.pro.component.netim.session.reminder;

public class ReminderId {
		// 会话未读
		public static final int SESSION = 0;

		// 通讯录未读
		public static final int CONTACT = 1;


}
