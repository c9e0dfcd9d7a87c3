// Stand-in for NetEase IM SDK internals: the SDK-side view of the link status (same as ClientState).
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;

public final class SDKState {
    private SDKState() {
    }

    public static StatusCode getStatus() {
        return ClientState.getStatus();
    }
}
