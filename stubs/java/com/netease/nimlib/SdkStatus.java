// Stand-in for NetEase IM SDK internals: where the core records a new link status.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;

public final class SdkStatus {
    private SdkStatus() {
    }

    public static void update(StatusCode status) {
        ClientState.setStatus(status);
    }
}
