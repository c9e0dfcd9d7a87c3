// Stand-in for NetEase IM SDK internals: the device's identity sent at login. The stand-in knows of
// none and sends none.
package com.netease.nimlib.core;

public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    public static String get() {
        return null;
    }
}
