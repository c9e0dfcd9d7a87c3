// Stand-in for the QQ connect SDK: answers as when QQ is not installed or the user backs out.
// login() calls the listener's onCancel() and signs nobody in. The instance only keeps the session
// (openid, access token, expiry) of a login a test delivered, and isSessionValid() is true only while
// such a token is set and not expired; logout() forgets it. Only a test's own call can hand the app a
// login result, through setNextLoginResultForTest / setNextLoginErrorForTest.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class Tencent {

    private static Tencent instance;

    private static JSONObject nextLoginResult;
    private static UiError nextLoginError;

    private final String appId;
    private String openId;
    private String accessToken;
    /** Expiry as a wall-clock time in milliseconds; 0 when no token is set. */
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !TextUtils.equals(instance.appId, appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    /** Sets the access token and how many seconds from now it stays valid. */
    private synchronized void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = TextUtils.isEmpty(expiresInSeconds) ? 0 : Long.parseLong(expiresInSeconds.trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = TextUtils.isEmpty(accessToken) ? 0 : System.currentTimeMillis() + seconds * 1000;
    }

    public synchronized boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAt;
    }

    /**
     * Asks QQ to sign the user in. QQ is taken as absent, so the listener hears onCancel(), unless a
     * test has armed a result, which is then delivered once (and a JSON result becomes the session).
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Activity and scope are ignored, and the listener is called at once on the calling
        // thread; the real SDK opens QQ or a web page and answers later.
        JSONObject result;
        UiError error;
        synchronized (Tencent.class) {
            result = nextLoginResult;
            error = nextLoginError;
            nextLoginResult = null;
            nextLoginError = null;
        }
        if (listener == null) {
            return -1;
        }
        if (result != null) {
            synchronized (this) {
                openId = result.optString("openid");
                setAccessToken(result.optString("access_token"), result.optString("expires_in"));
            }
            listener.onComplete(result);
        } else if (error != null) {
            listener.onError(error);
        } else {
            listener.onCancel();
        }
        return 0;
    }

    /** Forgets the session. */
    public synchronized void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    // ---- hooks for tests only; the app never calls these ----

    /** The next login() call delivers this JSON (openid, access_token, expires_in) to onComplete. */
    public static synchronized void setNextLoginResultForTest(JSONObject values) {
        nextLoginResult = values;
        nextLoginError = null;
    }

    /** The next login() call delivers this error to onError. */
    public static synchronized void setNextLoginErrorForTest(UiError error) {
        nextLoginError = error;
        nextLoginResult = null;
    }

    /** Drops any armed result and the shared instance. */
    public static synchronized void resetForTest() {
        nextLoginResult = null;
        nextLoginError = null;
        instance = null;
    }
}
