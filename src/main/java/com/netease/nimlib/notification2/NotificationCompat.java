/*
 * Builds android Notification objects across platform versions. Callers fill a Builder: its
 * fields, plus the pre-made Notification where icon, sound, flags and similar are set directly.
 * getImpl then returns the NotificationImpl chosen once at class load from SDK_INT. The two oldest
 * implementations fill in and return the builder's own Notification. Those for API 11 and up copy
 * its values into a platform Notification.Builder and return a new object. Styles, actions,
 * subText and Builder.autoCancel are read only by the API 16 implementation.
 */
package com.netease.nimlib.notification2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class NotificationCompat {
    /**
     * An action button; the API 16 path passes icon, title and intent to addAction.
     */
    public static final class Action {
        public PendingIntent actionIntent;
        public int icon;
        public CharSequence title;
    }

    /**
     * Fields common to all styles. title becomes the expanded title, and summary is applied only
     * when showSummary is true.
     */
    public static abstract class StyleBase {
        CharSequence summary;
        boolean showSummary = false;
        CharSequence title;
    }

    public static final class BigTextStyle extends StyleBase {
        CharSequence bigText;
    }

    /**
     * bigIcon is applied only when showBigIcon is true; bigPicture is always set.
     */
    public static final class BigPictureStyle extends StyleBase {
        Bitmap bigIcon;
        Bitmap bigPicture;
        boolean showBigIcon;
    }

    /**
     * Starts empty; the lines are handed with title and summary to the inbox helper in the API 16
     * path.
     */
    public static final class InboxStyle extends StyleBase {
        ArrayList<CharSequence> lines = new ArrayList<>();
    }

    /**
     * Holds the data an implementation reads. The public fields are the ones callers outside this
     * package can set; the rest are package-private.
     */
    public static final class Builder {
        public PendingIntent contentIntent;
        public Bitmap largeIcon;
        public CharSequence contentText;
        public CharSequence contentTitle;
        int number;
        boolean autoCancel;
        RemoteViews contentView;
        PendingIntent fullScreenIntent;
        Context context;
        CharSequence contentInfo;
        StyleBase style;
        int progressMax;
        int progress;
        boolean progressIndeterminate;
        CharSequence subText;
        /**
         * Carries values that have no builder field (icon, iconLevel, tickerText, sound, vibrate,
         * lights, flags, defaults, deleteIntent). Below API 11 this object is the one returned, so
         * building twice returns the same instance.
         */
        public Notification notification = new Notification();
        ArrayList<Action> actions = new ArrayList<>();
        int priority;

        public Builder(Context context) {
            this.context = context;
            // Defaults to construction time; the API 11 and up paths copy it through setWhen.
            this.notification.when = System.currentTimeMillis();
            // With STREAM_DEFAULT, setSound in the API 11 and 14 paths uses the default stream
            // unless a caller changes it.
            this.notification.audioStreamType = Notification.STREAM_DEFAULT;
            // The pre-16 implementations only look at whether the priority is above 0, while
            // NotificationImplApi16 passes the value through.
            this.priority = Notification.PRIORITY_DEFAULT;
        }
    }

    /**
     * Used below API 9. It fills the standard layout with setLatestEventInfo and returns the
     * builder's own notification; fullScreenIntent is not applied here.
     */
    static class BaseImpl implements NotificationImpl {
        @Override
        public Notification build(Builder compatBuilder) {
            Notification notification = compatBuilder.notification;
            notification.setLatestEventInfo(compatBuilder.context, compatBuilder.contentTitle, compatBuilder.contentText, compatBuilder.contentIntent);
            // A positive priority marks the notification as high priority
            if (compatBuilder.priority > 0) {
                notification.flags |= Notification.FLAG_HIGH_PRIORITY;
            }
            return notification;
        }
    }

    /**
     * The single build step behind getImpl; each implementation reads the Builder and returns the
     * Notification to post.
     */
    public static abstract interface NotificationImpl {
        public abstract Notification build(Builder builder);
    }

    /**
     * Used on API 11 to 13. Because Notification.Builder starts empty, each template value and
     * flag bit is copied over by hand; progress, actions, style and Builder.priority are not read.
     */
    static final class NotificationImplApi11
            implements NotificationImpl {
        @Override
        public final Notification build(Builder compatBuilder) {
            Context context = compatBuilder.context;
            Notification notification = compatBuilder.notification;
            CharSequence contentTitle = compatBuilder.contentTitle;
            CharSequence contentText = compatBuilder.contentText;
            CharSequence contentInfo = compatBuilder.contentInfo;
            RemoteViews contentView = compatBuilder.contentView;
            int number = compatBuilder.number;
            PendingIntent contentIntent = compatBuilder.contentIntent;
            PendingIntent fullScreenIntent = compatBuilder.fullScreenIntent;
            Bitmap largeIcon = compatBuilder.largeIcon;
            android.app.Notification.Builder builder = new Notification.Builder(context).setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, contentView).setSound(notification.sound, notification.audioStreamType).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
            boolean ongoing;
            // Each flag bit becomes a boolean setter. For example, flags holding only
            // FLAG_AUTO_CANCEL give ongoing false, onlyAlertOnce false and autoCancel true.
            if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                ongoing = true;
            } else {
                ongoing = false;
            }
            android.app.Notification.Builder onlyAlertOnce = builder.setOngoing(ongoing);
            boolean onlyAlertOnce2;
            if ((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0) {
                onlyAlertOnce2 = true;
            } else {
                onlyAlertOnce2 = false;
            }
            android.app.Notification.Builder autoCancel = onlyAlertOnce.setOnlyAlertOnce(onlyAlertOnce2);
            boolean autoCancel2;
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                autoCancel2 = true;
            } else {
                autoCancel2 = false;
            }
            android.app.Notification.Builder defaults = autoCancel.setAutoCancel(autoCancel2).setDefaults(notification.defaults);
            android.app.Notification.Builder contentTitle2 = defaults.setContentTitle(contentTitle);
            android.app.Notification.Builder contentText2 = contentTitle2.setContentText(contentText);
            android.app.Notification.Builder contentInfo2 = contentText2.setContentInfo(contentInfo);
            android.app.Notification.Builder contentIntent2 = contentInfo2.setContentIntent(contentIntent);
            PendingIntent deleteIntent = notification.deleteIntent;
            android.app.Notification.Builder deleteIntent2 = contentIntent2.setDeleteIntent(deleteIntent);
            boolean fullScreen;
            // The high-priority argument of setFullScreenIntent comes from FLAG_HIGH_PRIORITY on
            // the template, which callers set themselves; Builder.priority is not consulted here.
            if ((notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0) {
                fullScreen = true;
            } else {
                fullScreen = false;
            }
            android.app.Notification.Builder fullScreenIntent2 = deleteIntent2.setFullScreenIntent(fullScreenIntent, fullScreen);
            android.app.Notification.Builder largeIcon2 = fullScreenIntent2.setLargeIcon(largeIcon);
            android.app.Notification.Builder number2 = largeIcon2.setNumber(number);
            // getNotification builds a new Notification, so the builder's template is left
            // unchanged.
            Notification n = number2.getNotification();
            return n;
        }
    }

    /**
     * Used on API 14 and 15. It repeats the API 11 copy and adds the progress bar values.
     */
    static final class NotificationImplApi14
            implements NotificationImpl {
        @Override
        public final Notification build(Builder compatBuilder) {
            Context context = compatBuilder.context;
            Notification notification = compatBuilder.notification;
            CharSequence contentTitle = compatBuilder.contentTitle;
            CharSequence contentText = compatBuilder.contentText;
            CharSequence contentInfo = compatBuilder.contentInfo;
            RemoteViews contentView = compatBuilder.contentView;
            int number = compatBuilder.number;
            PendingIntent contentIntent = compatBuilder.contentIntent;
            PendingIntent fullScreenIntent = compatBuilder.fullScreenIntent;
            Bitmap largeIcon = compatBuilder.largeIcon;
            int progressMax = compatBuilder.progressMax;
            int progress = compatBuilder.progress;
            boolean progressIndeterminate = compatBuilder.progressIndeterminate;
            android.app.Notification.Builder builder = new Notification.Builder(context).setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, contentView).setSound(notification.sound, notification.audioStreamType).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
            boolean ongoing;
            if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                ongoing = true;
            } else {
                ongoing = false;
            }
            android.app.Notification.Builder onlyAlertOnce = builder.setOngoing(ongoing);
            boolean onlyAlertOnce2;
            if ((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0) {
                onlyAlertOnce2 = true;
            } else {
                onlyAlertOnce2 = false;
            }
            android.app.Notification.Builder autoCancel = onlyAlertOnce.setOnlyAlertOnce(onlyAlertOnce2);
            boolean autoCancel2;
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                autoCancel2 = true;
            } else {
                autoCancel2 = false;
            }
            android.app.Notification.Builder defaults = autoCancel.setAutoCancel(autoCancel2).setDefaults(notification.defaults);
            android.app.Notification.Builder contentTitle2 = defaults.setContentTitle(contentTitle);
            android.app.Notification.Builder contentText2 = contentTitle2.setContentText(contentText);
            android.app.Notification.Builder contentInfo2 = contentText2.setContentInfo(contentInfo);
            android.app.Notification.Builder contentIntent2 = contentInfo2.setContentIntent(contentIntent);
            PendingIntent deleteIntent = notification.deleteIntent;
            android.app.Notification.Builder deleteIntent2 = contentIntent2.setDeleteIntent(deleteIntent);
            boolean fullScreen;
            if ((notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0) {
                fullScreen = true;
            } else {
                fullScreen = false;
            }
            android.app.Notification.Builder fullScreenIntent2 = deleteIntent2.setFullScreenIntent(fullScreenIntent, fullScreen);
            android.app.Notification.Builder largeIcon2 = fullScreenIntent2.setLargeIcon(largeIcon);
            android.app.Notification.Builder number2 = largeIcon2.setNumber(number);
            // The result is not reassigned; the platform builder's setters return the same
            // builder, so number2 still carries the progress.
            number2.setProgress(progressMax, progress, progressIndeterminate);
            Notification n = number2.getNotification();
            return n;
        }
    }

    /**
     * Used on API 16 and up. All builder fields, including autoCancel, priority and subText, go to
     * JellyBeanNotificationBuilder; then actions and the style are added to its platform builder
     * before building.
     */
    static final class NotificationImplApi16
            implements NotificationImpl {
        @Override
        public final Notification build(Builder compatBuilder) {
            Context context = compatBuilder.context;
            Notification notification = compatBuilder.notification;
            CharSequence contentTitle = compatBuilder.contentTitle;
            CharSequence contentText = compatBuilder.contentText;
            CharSequence contentInfo = compatBuilder.contentInfo;
            RemoteViews contentView = compatBuilder.contentView;
            int number = compatBuilder.number;
            PendingIntent contentIntent = compatBuilder.contentIntent;
            PendingIntent fullScreenIntent = compatBuilder.fullScreenIntent;
            Bitmap largeIcon = compatBuilder.largeIcon;
            int progressMax = compatBuilder.progressMax;
            int progress = compatBuilder.progress;
            boolean progressIndeterminate = compatBuilder.progressIndeterminate;
            JellyBeanNotificationBuilder builder = new JellyBeanNotificationBuilder(context, notification, contentTitle,
                    contentText, contentInfo, contentView, number, contentIntent, fullScreenIntent, largeIcon,
                    progressMax, progress, progressIndeterminate, compatBuilder.autoCancel, compatBuilder.priority,
                    compatBuilder.subText);
            // Actions are added in list order; an empty list adds none.
            for (Action action : compatBuilder.actions) {
                builder.platformBuilder.addAction(action.icon, action.title, action.actionIntent);
            }
            // Exact type checks choose the style. With a null style, or a StyleBase subclass other
            // than these three, the notification gets no expanded style.
            if (compatBuilder.style != null) {
                if (!(compatBuilder.style instanceof BigTextStyle)) {
                    if (!(compatBuilder.style instanceof InboxStyle)) {
                        if ((compatBuilder.style instanceof BigPictureStyle)) {
                            BigPictureStyle style = (BigPictureStyle) compatBuilder.style;
                            CharSequence title = style.title;
                            boolean showSummary = style.showSummary;
                            CharSequence summary = style.summary;
                            Bitmap bigPicture = style.bigPicture;
                            Bitmap bigIcon = style.bigIcon;
                            boolean showBigIcon = style.showBigIcon;
                            // The expanded title and picture are always set; the large icon and
                            // the summary are applied only when their flags are true.
                            Notification.BigPictureStyle platformStyle = new Notification.BigPictureStyle(builder.platformBuilder).setBigContentTitle(title).bigPicture(bigPicture);
                            if (showBigIcon) {
                                platformStyle.bigLargeIcon(bigIcon);
                            }
                            if (showSummary) {
                                platformStyle.setSummaryText(summary);
                            }
                        }
                    } else {
                        InboxStyle style = (InboxStyle) compatBuilder.style;
                        CharSequence title = style.title;
                        boolean showSummary = style.showSummary;
                        CharSequence summary = style.summary;
                        ArrayList<CharSequence> lines = style.lines;
                        // Inbox lines go through the helper rather than a platform style built
                        // here.
                        builder.addInboxStyle(title, showSummary, summary, lines);
                    }
                } else {
                    BigTextStyle style = (BigTextStyle) compatBuilder.style;
                    CharSequence title = style.title;
                    boolean showSummary = style.showSummary;
                    CharSequence summary = style.summary;
                    CharSequence bigText = style.bigText;
                    // The expanded text is set with its title; the summary is added only when
                    // showSummary is true.
                    Notification.BigTextStyle platformStyle = new Notification.BigTextStyle(builder.platformBuilder).setBigContentTitle(title).bigText(bigText);
                    if (showSummary) {
                        platformStyle.setSummaryText(summary);
                    }
                }
            }
            Notification n = builder.platformBuilder.build();
            return n;
        }
    }

    /**
     * Used on API 9 and 10. It does what BaseImpl does and also copies fullScreenIntent straight
     * onto the notification, which BaseImpl skips.
     */
    static final class NotificationImplApi9
            extends NotificationCompat.BaseImpl {
        @Override
        public final Notification build(Builder compatBuilder) {
            Notification notification = compatBuilder.notification;
            notification.setLatestEventInfo(compatBuilder.context, compatBuilder.contentTitle, compatBuilder.contentText, compatBuilder.contentIntent);
            notification.setLatestEventInfo(compatBuilder.context, compatBuilder.contentTitle, compatBuilder.contentText, compatBuilder.contentIntent);
            notification.fullScreenIntent = compatBuilder.fullScreenIntent;
            if (compatBuilder.priority > 0) {
                notification.flags |= Notification.FLAG_HIGH_PRIORITY;
            }
            return notification;
        }
    }

    /**
     * Evaluated once when the class loads, taking the first branch whose version check passes. SDK
     * 15 fails the JELLY_BEAN check and passes ICE_CREAM_SANDWICH, so it gets
     * NotificationImplApi14; SDK 10 gets NotificationImplApi9; anything below GINGERBREAD gets
     * BaseImpl.
     */
    private static final NotificationImpl IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new NotificationImplApi16() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? new NotificationImplApi14() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new NotificationImplApi11() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new NotificationImplApi9() : new BaseImpl();

    /**
     * Returns the same instance every time; it keeps no state, so one instance serves all builds.
     */
    public static NotificationImpl getImpl() {
        return IMPL;
    }
}
