// Stand-in for the NetEase RTC engine's trace log (native in the real engine): written to
// android.util.Log, filtered by level.
package com.netease.nrtc.trace;

import android.util.Log;

public final class OrcTrace {
    public enum TraceLevel {
        kTraceError(4), kTraceWarning(2), kTraceInfo(1);

        public final int level;

        TraceLevel(int level) {
            this.level = level;
        }
    }

    private static volatile int filter = TraceLevel.kTraceInfo.level;

    private OrcTrace() {
    }

    public static void create() {
    }

    public static void destroy() {
    }

    public static void setTraceFilter(int level) {
        filter = level;
    }

    /** The trace goes to the system log only; no trace file is written. */
    public static void setTraceFile(String path, boolean append) {
    }

    public static void info(String tag, String message) {
        if (filter <= TraceLevel.kTraceInfo.level) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
