/*
 * Response carrying one FriendsBean, which stays null until setFriend is called.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

public class DoMessageReadResponseBean extends BaseRespone {
	private FriendsBean friend;

	public FriendsBean getFriend() {
		return friend;
	}

	public void setFriend(FriendsBean friend) {
		this.friend = friend;
	}
}
