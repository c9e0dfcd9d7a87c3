// Stand-in for the NetEase IM SDK (public API): the SDK entry point. getService hands out proxies
// built on the SDK's own dispatch classes (RpcInvocationHandler -> EventStore), served in-process by
// com.netease.nimlib.local. Tests drive the "other side" (patients, teams, rooms) through
// com.netease.nimlib.local.LocalServer.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.dispatch.RpcInvocationHandler;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class, Object> services = new HashMap<>();

    private static SDKOptions options;

    /** Starts the SDK; with a valid LoginInfo it logs that account in, as an automatic login. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        LocalServer.setContext(context == null ? null : context.getApplicationContext());
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
        LocalServer.install();
        if (info != null && info.valid()) {
            getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            LocalServer.install();
            service = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new RpcInvocationHandler());
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return LocalServer.getStatus();
    }

    public static SDKOptions getOptions() {
        return options;
    }
}
