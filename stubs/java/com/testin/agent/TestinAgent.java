// Stand-in for the Testin crash-reporting SDK: nothing is uploaded anywhere. Reported exceptions go to
// the local log only, and the user id is kept in memory.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

    private static final String TAG = "TestinAgent";

    private static volatile String userInfo;

    private TestinAgent() {
    }

    /** Starts the agent; kept local, nothing is contacted. */
    public static void init(Context context) {
        Log.d(TAG, "init (local stand-in, nothing is reported)");
    }

    /** Marks later reports with this user; kept in memory only. */
    public static void setUserInfo(String user) {
        userInfo = user;
    }

    /** Logs a caught exception locally instead of uploading it. */
    public static void uploadException(Context context, String message, Throwable cause) {
        Log.w(TAG, "exception (user " + userInfo + "): " + message, cause);
    }
}
