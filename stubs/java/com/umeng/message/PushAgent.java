// Stand-in for the Umeng push SDK: no push server is contacted and no message ever arrives. The agent
// only notes, in memory and in the log, whether the user has pushes switched on.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private volatile boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Called when the app starts; records nothing remote. */
    public void onAppStart() {
        Log.d(TAG, "onAppStart (local stand-in, pushes " + (enabled ? "on" : "off") + ")");
    }

    /** Turns pushes on; there is still no server, so no messages follow. */
    public void enable() {
        enabled = true;
        Log.d(TAG, "pushes on");
    }

    public void disable() {
        enabled = false;
        Log.d(TAG, "pushes off");
    }
}
