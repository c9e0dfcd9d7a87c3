// Stand-in for NetEase IM SDK internals: applies a call's extension settings (sent by the server with
// the call) on top of the engine settings. The stand-in receives no calls from a server and knows no
// extension settings, so the settings are returned as they are.
package com.netease.nimlib.rtc;

import com.netease.nrtc.engine.rawapi.RtcConfig;

public final class RtcConfigFactory {
    private RtcConfigFactory() {
    }

    public static RtcConfig create(String extension, RtcConfig config) {
        return config;
    }
}
