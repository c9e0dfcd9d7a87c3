// Stand-in for NetEase IM SDK internals: where the AV-chat engine keeps its files (under the app's
// cache folder, nrtc/<kind>).
package com.netease.nimlib.rtc.settings;

import com.netease.nimlib.AccountInfo;

import java.io.File;

public final class RtcSettings {
    private static final RtcSettings INSTANCE = new RtcSettings();

    public static RtcSettings getInstance() {
        return INSTANCE;
    }

    public String getPath(LogLevel type) {
        File root = AccountInfo.getContext() == null ? new File(System.getProperty("java.io.tmpdir"))
                : AccountInfo.getContext().getCacheDir();
        return new File(new File(root, "nrtc"), type.folder).getAbsolutePath();
    }
}
