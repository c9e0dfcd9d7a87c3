/*
 * Stores, reads and clears one token in a private shared preferences file, so the token outlasts
 * the current process.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams;

import android.content.Context;
import android.content.SharedPreferences;

public class TmsSdkSharedPreference {

	// 保存令牌
	private static final String TOKEN = "oauth_token";
	private static final String TOKEN_FILE = "token";

	public static boolean saveToken(Context context, String token) {
		SharedPreferences.Editor sp = context.getSharedPreferences(TOKEN_FILE,
				Context.MODE_PRIVATE).edit();
		sp.putString(TOKEN, token);
		// commit writes synchronously and returns whether the write succeeded.
		return sp.commit();
	}

	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TOKEN_FILE,
				Context.MODE_PRIVATE);
		// Null when no token was saved or after clearToken.
		return sp.getString(TOKEN, null);
	}

	public static boolean clearToken(Context context) {
		boolean result = false;
		try {
			SharedPreferences.Editor sp = context.getSharedPreferences(
					TOKEN_FILE, Context.MODE_PRIVATE).edit();
			// Removes every entry in the file, not only the token key.
			sp.clear();
			result = sp.commit();
		} catch (Exception e) {
			// Any exception is printed and reported as false.
			e.printStackTrace();
		}
		return result;

	}

}
