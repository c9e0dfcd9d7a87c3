// Stand-in for the WeChat open SDK: the sign-in ("auth") request and its answer. Nobody is signed in by
// the stand-in; a Resp with a code only reaches the app when a test delivers it.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** Permissions asked for, e.g. "snsapi_userinfo". */
        public String scope;
        /** Echoed back in the answer so the caller can match it. */
        public String state;
    }

    public static class Resp extends BaseResp {
        /** One-time code the app exchanges for an access token. */
        public String code;
        public String state;
    }
}
