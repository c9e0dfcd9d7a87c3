/*
 * Stores and reads login-related settings through SharedUtil's key-value store and checks for
 * dictionary files in the app's files directory. A single shared instance is created lazily by
 * getInstance, while setLoginedUserId is static and needs no instance. Each save method writes
 * under a fixed key, and the matching getter supplies a default when that key is absent.
 */
package com.fenrobex.pro.module.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.JSONUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SharedUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class LoginDataUtil {
	private static final String HYPELINK = "hypelink";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	volatile static private LoginDataUtil instance;

	public static LoginDataUtil getInstance() {
		if (instance == null) {
			synchronized (LoginDataUtil.class) {
				if (instance == null) {
					instance = new LoginDataUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * @Title: saveIsStarted
	 * @Description: TODO(保存已经启动过的那个版本号)
	 * @param context   
	 * @return void   
	 * @throws
	 */
	public void saveIsStarted(Context context) {
		// The key includes the version code, so after an update to version code 25 the read uses
		// "isstarted25" and returns 0 until this method runs again.
		SharedUtil.setInt("isstarted" + AppUtil.getVersionCode(context), 1);
	}

	public void saveDicSN(int sn) {
		// 0 is stored as 1, and getDicSN also defaults to 1, so this method never writes 0.
		SharedUtil.setInt("dicsn", sn == 0 ? 1 : sn);
	}

	public static void setLoginedUserId(int id) {
		SharedUtil.setInt("session_userid", id);
	}

	public int getIsStarted(Context context) {
		return SharedUtil.getInt("isstarted" + AppUtil.getVersionCode(context), 0);
	}

	public int getDicSN() {
		return SharedUtil.getInt("dicsn", 1);
	}

	public String getUUID(Context context) {
		String uuid = SharedUtil.getString("uuid", "");
		// The identifier is made once and cached, and later calls return the stored value without
		// calling AppUtil.
		if (TextUtils.isEmpty(uuid)) {
			uuid = AppUtil.getUUID(context);
			SharedUtil.setString("uuid", uuid);
		}

		return uuid;
	}

	/**
	 * @Title: checkDictFileExists
	 * @Description: TODO(检测字典文件是否存在)
	 * @param @return   
	 * @return boolean   
	 * @throws
	 */
	public boolean checkDictFileExists() {
		// Stops at the first missing file, so when both files are missing only districts is
		// logged.
		if (!checkDictFileExists("districts")) {
			MyUtil.showLog("LoginDataUtil", "checkDictFileExists.[] districts;check failed ");
			return false;
		}
		if (!checkDictFileExists("levels")) {
			MyUtil.showLog("LoginDataUtil", "checkDictFileExists.[] levels; check failed ");
			return false;
		}
		return true;
	}

	private boolean checkDictFileExists(String dictName) {
		try {
			// Builds a path such as <filesDir>/districts.dic; any exception is swallowed and
			// reported as false.
			String path = String.format(Locale.CHINESE, "%s/%s.%s", MyApplication
					.getInstance().getFilesDir().toString(), dictName, "dic");
			File file = new File(path);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {

		}

		return false;
	}

	public void saveList(List objList, String fileName) {
		// Null or empty lists return early, so updateDict is never called with nothing to write.
		if (null == objList || objList.size() == 0) {
			return;
		}
		JSONUtil.updateDict(objList, fileName);
	}

	public void saveObject(Object object, String key) {
		if (object == null) {
			return;
		}
		String json = JSONUtil.beanToJSONString(object);
		// An object whose JSON is empty leaves any earlier value under the key untouched.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		SharedUtil.setString(key, json);
	}

	public <T> T getObject(String key, Class<T> clazz) {
		String json = SharedUtil.getString(key, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JSONUtil.jsonStringToBean(json, clazz);
	}

	/**
	 * @Title: 腾讯快速登录
	 * @Description: TODO(保存腾讯的openid，过期时间和access token)
	 * @param @param expires
	 */
	public void saveTencentQuickLoginInfo(String openId, long expires, String accessToken) {
		// Each key ends with the logged-in user id, for example "tencent_openId42" for user 42, so
		// that id must be set before this call.
		SharedUtil.setString("tencent_openId" + DataModule.getInstance().getLoginedUserId(), openId);
		SharedUtil.setLong("tencent_expires" + DataModule.getInstance().getLoginedUserId(),
				expires);
		SharedUtil.setString(
				"tencent_access_token" + DataModule.getInstance().getLoginedUserId(),
				accessToken);
	}
	public void saveRecommendPatientUrl(String url) {
		SharedUtil.setString("recommendurl_patient", url);
	}
	public void saveRecommendDoctorUrl(String url) {
		SharedUtil.setString("recommendurl_doctor", url);
	}


	/**
	 * @param
	 * @Title: saveZfbURl
	 * @Description: TODO(保存支付宝url)
	 * @return void
	 */
	public void saveZfbURl(String url) {
		// Blank URLs are ignored and the previously saved one is kept; getZfbUrl returns an empty
		// string when none was saved.
		if(!StringUtil.isBlank(url)){
			SharedUtil.setString("zfbUrl", url);
		}
	}
	public String getZfbUrl(){
		return SharedUtil.getString("zfbUrl","");
	}
	/**
	 * @param
	 * @Title: saveShopindexUrl
	 * @Description: TODO(保存商店模块URL)
	 * @return void
	 */
	public void saveShopindexUrl(String url) {
		if(!StringUtil.isBlank(url)){
			SharedUtil.setString("shopIndexUrl", url);
		}
	}
	public String getShopindexUrl(){
		return SharedUtil.getString("shopIndexUrl","");
	}

	/**
	 * 保存开屏图信息
	 *
	 * @param hypelink
	 * @param name
	 * @param bannertype
	 */
	public void saveSplashAd(String hypelink, String name, int bannertype) {
		MyUtil.showLog("保存  开屏图信息  hypelink " + hypelink + " name " + name + " bannertype " + bannertype);
		// The keys "type" and "name" are generic, so other code using them in the same store would
		// overwrite or be overwritten by these values.
		SharedUtil.setString(HYPELINK, hypelink);
		SharedUtil.setString("name", name);
		SharedUtil.setInt("type", bannertype);
	}

	/**
	 * Removes exactly the three keys that saveSplashAd writes.
	 */
	public void clearSplashAdInfo() {
		SharedUtil.removeData(HYPELINK);
		SharedUtil.removeData("type");
		SharedUtil.removeData("name");
	}
}
