/*
 * Base receiver whose only work is logging the action it received.
 */
package com.fenrobex.pro.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrobex.pro.common.util.MyUtil;

/**
 * Receiver for Intent.ACTION_DATE_CHANGED / ACTION_TIME_CHANGED. The screens subclass it and reset
 * their touch throttle in onReceive after calling super, which only logs the change.
 */
public class DateTimeListsnerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged as null instead of throwing, so subclasses that call super need
        // no guard of their own.
        MyUtil.showLog("DateTimeListsnerReceiver " + (intent == null ? null : intent.getAction()));
    }
}
