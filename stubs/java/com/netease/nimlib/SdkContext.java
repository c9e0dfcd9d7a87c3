// Stand-in for NetEase IM SDK internals: process facts the core asks about. The stand-in runs in the
// app's one process, and with no link there is never a login sync to complete.
package com.netease.nimlib;

public final class SdkContext {
    private SdkContext() {
    }

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isLoginSynced() {
        return false;
    }
}
