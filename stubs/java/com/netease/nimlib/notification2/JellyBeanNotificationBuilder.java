// Stand-in for NetEase IM SDK internals: builds a notification with the API 16 platform builder
// (the fields of the given notification, then the compat builder's values); NotificationCompat adds
// the actions and the expanded style and builds it.
package com.netease.nimlib.notification2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class JellyBeanNotificationBuilder {
    public final Notification.Builder platformBuilder;

    public JellyBeanNotificationBuilder(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
            PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax,
            int progress, boolean progressIndeterminate, boolean autoCancel, int priority, CharSequence subText) {
        platformBuilder = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel(autoCancel || (n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(false)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
    }

    public void addInboxStyle(CharSequence title, boolean showSummary, CharSequence summary,
            ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(platformBuilder).setBigContentTitle(title);
        if (showSummary) {
            style.setSummaryText(summary);
        }
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }
}
