// Stand-in for the WeChat open SDK: base of the answers WeChat sends back (auth, share, pay). With the
// stand-in no answer arrives unless a test delivers one through WXAPIFactory.deliverRespForTest.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** Result codes, as WXEntryActivity and WXPayEntryActivity read them (0 ok, -1 failed, -2 cancelled). */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errCode=" + errCode + ", errStr=" + errStr + "}";
    }
}
