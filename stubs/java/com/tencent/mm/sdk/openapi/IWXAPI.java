// Stand-in for the WeChat open SDK: the handle the app talks to WeChat through. The one WXAPIFactory
// returns behaves as if WeChat were not installed (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** Hands a request (sign-in, share) to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Reads a WeChat answer out of the intent that started an entry activity; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
