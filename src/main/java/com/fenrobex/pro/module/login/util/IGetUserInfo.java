/*
 * Callback that receives a user-information string on success or failure.
 */
package com.fenrobex.pro.module.login.util;

public interface IGetUserInfo {
	public void onSuccess(String userInfo);

	public void onFailure(String userInfo);
}
