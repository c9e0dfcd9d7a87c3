/*
 * Starts the IM SDK and UI kit when the process starts, and keeps a weak list of activities that
 * screens register through addActivity. A broadcast whose action is the package name followed by
 * "exit" finishes every registered activity still alive and then empties the list.
 */
package com.fenrobex.pro.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.component.netim.util.NetIMUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化云信 SDK、UIKit 和会话扩展，记住打开过的页面，
 * 收到 "包名+exit" 广播时关闭所有仍在的页面。
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Weak references let finished activities be collected; entries are never removed one at a
     * time, only all together on exit.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                // Activities already finishing are skipped, so finish is not called on them a
                // second time.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activities.clear();
        // Registered once for the life of the process and never unregistered. The action has no
        // separator, so package a.b listens for a.bexit.
        registerReceiver(exitReceiver, new IntentFilter(getPackageName() + "exit"));

        // The IM client is initialised first; NimUIKit and SessionHelper follow in this order.
        NIMClient.init(this, NetIMUtil.getLoginInfo(), NetIMUtil.getOptions(null));
        NimUIKit.init(this);
        SessionHelper.init();
    }
}
