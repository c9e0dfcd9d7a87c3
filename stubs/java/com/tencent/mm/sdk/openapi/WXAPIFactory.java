// Stand-in for the WeChat open SDK: makes the IWXAPI handles. They answer as when WeChat is not
// installed: isWXAppInstalled() and registerApp() give false, sendReq() sends nothing and gives false,
// and handleIntent() finds no WeChat answer, so nobody is signed in and no payment is ever reported
// as made. Only a test's own call can change that, through the *ForTest hooks below.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.lang.ref.WeakReference;

public class WXAPIFactory {

    private static boolean appInstalled;
    private static BaseReq lastSentReq;
    private static WeakReference<IWXAPIEventHandler> lastHandler;
    private static BaseResp pendingResp;

    private WXAPIFactory() {
    }

    /**
     * Context and appId are ignored, and every handle shares the static state below instead of
     * reaching an installed WeChat app as the real SDK's handle does.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI();
    }

    // ---- hooks for tests only; the app never calls these ----

    /** Makes the handles report WeChat as installed, so sendReq records the request and gives true. */
    public static synchronized void setWXAppInstalledForTest(boolean installed) {
        appInstalled = installed;
    }

    /** The last request sendReq accepted while WeChat was marked installed, or null. */
    public static synchronized BaseReq getLastSentReqForTest() {
        return lastSentReq;
    }

    /**
     * Delivers a WeChat answer as WeChat would: to the handler of the latest handleIntent call if it
     * is still alive (returns true), otherwise it is kept and handed to the next handleIntent call
     * (returns false).
     */
    public static boolean deliverRespForTest(BaseResp resp) {
        IWXAPIEventHandler handler;
        synchronized (WXAPIFactory.class) {
            handler = lastHandler == null ? null : lastHandler.get();
            if (handler == null) {
                pendingResp = resp;
                return false;
            }
        }
        handler.onResp(resp);
        return true;
    }

    /**
     * The WeChat user named signs in: delivers a successful sign-in answer carrying a new auth code
     * issued for that user (see deliverRespForTest). The code is {@code <random>.<user>}, as WeChat's
     * OAuth API stand-in (stubserver.WeixinApi) reads it.
     */
    public static boolean deliverSignInForTest(String user, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = java.util.UUID.randomUUID() + "." + user;
        resp.state = state;
        return deliverRespForTest(resp);
    }

    /** Back to "WeChat not installed", with no stored request, handler or answer. */
    public static synchronized void resetForTest() {
        appInstalled = false;
        lastSentReq = null;
        lastHandler = null;
        pendingResp = null;
    }

    private static final class LocalWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String id) {
            synchronized (WXAPIFactory.class) {
                return appInstalled;
            }
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            synchronized (WXAPIFactory.class) {
                return appInstalled;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                if (!appInstalled || req == null) {
                    return false;
                }
                lastSentReq = req;
                return true;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // The intent is never read: the real SDK takes WeChat's answer from the intent's
            // extras, while this hands over only an answer a test stored, and only once.
            if (handler == null) {
                return false;
            }
            BaseResp resp;
            synchronized (WXAPIFactory.class) {
                lastHandler = new WeakReference<IWXAPIEventHandler>(handler);
                resp = pendingResp;
                pendingResp = null;
            }
            if (resp == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
