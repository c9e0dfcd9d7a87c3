// Stand-in for the BJCA TMS (医网签) sign-in SDK: answers as when the TMS app is not installed. OAuthLogin
// starts nothing, and messageHandle reports a failure, so nobody is signed in. Only a test's own call
// (setNextProductSignForTest) can make the next messageHandle report a success with a product sign.
package com.bjca.tms.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.org.bjca.broadcastcloud.restsdk.uams.IOAuthLogin;

public class TMSUtil {

    private static final String TAG = "TMSUtil";

    /** Failure code handed to IOAuthLogin.onFailure when no authorisation came back. */
    public static final String ERR_NOT_AUTHORIZED = "TMS_NOT_INSTALLED";

    private static String nextProductSign;

    private TMSUtil() {
    }

    /**
     * Would open the TMS app to authorise this package (its answer comes back to
     * onActivityResult with request code 1000). The app is taken as absent, so nothing starts.
     */
    public static void OAuthLogin(Activity activity, String packageName, String appId, String appSecret) {
        Log.i(TAG, "OAuthLogin: TMS app not installed, nothing started");
    }

    /**
     * Reads the TMS answer from onActivityResult and tells the listener. Without a result armed by a
     * test this is a failure.
     */
    public static void messageHandle(Activity activity, int requestCode, int resultCode, Intent data,
            IOAuthLogin listener) {
        // requestCode, resultCode and data are ignored here, whereas the SDK reads its answer from
        // them. Only a sign armed by a test decides success, and each armed sign is used once.
        String sign;
        synchronized (TMSUtil.class) {
            sign = nextProductSign;
            nextProductSign = null;
        }
        if (listener == null) {
            return;
        }
        if (sign != null) {
            listener.onSuccess(sign);
        } else {
            listener.onFailure(ERR_NOT_AUTHORIZED);
        }
    }

    // ---- hooks for tests only; the app never calls these ----

    /** The next messageHandle call reports success with this product sign. */
    public static synchronized void setNextProductSignForTest(String productSign) {
        nextProductSign = productSign;
    }

    public static synchronized void resetForTest() {
        nextProductSign = null;
    }
}
