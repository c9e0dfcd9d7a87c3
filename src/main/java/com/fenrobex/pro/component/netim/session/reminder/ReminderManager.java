package com.fenrobex.pro.component.netim.session.reminder;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒：保存会话未读数（ReminderId.SESSION）和通讯录未读数（ReminderId.CONTACT），
 * 数值变化时在主线程通知注册的回调（如主界面的角标）。
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        /**
         * @param reminderId ReminderId.SESSION 或 ReminderId.CONTACT
         * @param unread     未读数
         */
        void onUnreadNumChanged(int reminderId, int unread);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final int[] unreadNums = new int[2];

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        update(ReminderId.SESSION, unreadNum);
    }

    public void updateContactUnreadNum(int unreadNum) {
        update(ReminderId.CONTACT, unreadNum);
    }

    public int getUnreadNum(int reminderId) {
        synchronized (unreadNums) {
            return unreadNums[reminderId];
        }
    }

    public synchronized void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public synchronized void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        callbacks.remove(cb);
    }

    private void update(final int reminderId, int unreadNum) {
        final int unread = Math.max(0, unreadNum);
        synchronized (unreadNums) {
            unreadNums[reminderId] = unread;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<UnreadNumChangedCallback> targets;
                synchronized (ReminderManager.this) {
                    targets = new ArrayList<>(callbacks);
                }
                for (UnreadNumChangedCallback cb : targets) {
                    cb.onUnreadNumChanged(reminderId, unread);
                }
            }
        });
    }
}
