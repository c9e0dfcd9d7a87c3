// Stand-in for the WeChat open SDK: base of the requests the app hands to WeChat. With the stand-in no
// request ever reaches a WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;
}
