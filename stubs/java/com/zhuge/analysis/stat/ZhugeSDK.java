// Stand-in for the Zhuge analytics SDK: records nothing remote. Events only go to the local log
// (when debug is on); the singleton just remembers whether it was initialised.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final String TAG = "ZhugeSDK";

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private volatile boolean initialized;
    private volatile boolean debug;

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
    }

    /** With debug on, events are written to the local log. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void onEvent(Context context, String eventName) {
        if (debug) {
            Log.d(TAG, "event " + eventName + (initialized ? "" : " (before init)"));
        }
    }

    /** Names the current user for later events; nothing leaves the device. */
    public void identify(Context context, String userId, JSONObject properties) {
        // The user id is only logged and never kept, so later events carry no user, unlike in the
        // real SDK.
        if (debug) {
            Log.d(TAG, "identify " + userId + (properties == null ? "" : " " + properties));
        }
    }
}
