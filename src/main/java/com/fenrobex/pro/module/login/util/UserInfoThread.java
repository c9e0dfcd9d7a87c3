package com.fenrobex.pro.module.login.util;

import android.content.Context;

import cn.org.bjca.broadcastcloud.restsdk.uams.rest.spi.BjcaRestSdk;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Fetches user attributes by OAuth2 code and reports the result through iGetUserInfo.
 */
public class UserInfoThread implements Runnable {
	String code;
	Context mconContext;
	String url;
	IGetUserInfo iGetUserInfo;
	/** Setting: the BJCA account server to use instead of the address the caller names. */
	public static final String AM_URL_PROPERTY = "bjca.am.url";

	public UserInfoThread(Context context, String url, String code,
			IGetUserInfo iGetUserInfo) {
		super();
		this.code = code;
		this.url = System.getProperty(AM_URL_PROPERTY, url);
		this.mconContext = context;
		this.iGetUserInfo = iGetUserInfo;
	}

	@Override
	public void run() {
		Map info;
		try {
			info = getInfofromTMS(url, code);
		} catch (Exception e1) {
			e1.printStackTrace();
			iGetUserInfo.onFailure("没有找到用户信息");
			return;
		}
		if (info == null) {
			// A null map is reported as a failure.
			iGetUserInfo.onFailure("没有找到用户信息");
			return;
		}
		// Only status 0 counts as success; a missing status key counts as failure.
		Object status = info.get("status");
		if (status != null && Integer.valueOf(status.toString()) == 0) {
			iGetUserInfo.onSuccess(getJsonFromObject(info));
		} else {
			iGetUserInfo.onFailure(getJsonFromObject("获取用户信息失败"));
		}
	}

	/**
	 * Sets the SDK server URL on the shared instance before each call, so concurrent runs with
	 * different URLs affect each other.
	 */
	public Map getInfofromTMS(String url, String code) throws Exception {
		try {
			BjcaRestSdk.getInstance().setServerUrl(url);
			return BjcaRestSdk.getInstance().getAllUserAttributesByOAuth2(code);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	public static String getJsonFromObject(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}
}
