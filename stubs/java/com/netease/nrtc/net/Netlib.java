// Stand-in for the NetEase RTC engine's native network library loader. There is no native library in
// the stand-in, so initialising fails (0).
package com.netease.nrtc.net;

public final class Netlib {
    private Netlib() {
    }

    public static int init(NetEngine engine, rtc_parameter parameter, auth_result result) {
        return 0;
    }
}
