// Stand-in for the WeChat open SDK: the pay request the app hands to WeChat, with the fields the
// server's recharge order (10303) and shop order (21406) answers fill. With the stand-in no payment is ever made.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
}
