// Stand-in for NetEase IM SDK internals: the SDK's notice mode (2 marks notices as already handled).
// The stand-in sets no mode.
package com.netease.nimlib.protocol.notify;

public final class SdkConfig {
    public static int mode;

    private SdkConfig() {
    }
}
