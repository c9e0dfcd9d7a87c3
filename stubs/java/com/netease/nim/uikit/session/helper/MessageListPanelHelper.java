// Stand-in for the NetEase UIKit: tells open chat screens that a session's local history was cleared.
package com.netease.nim.uikit.session.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onClearMessages(String account);
    }

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public synchronized void registerObserver(LocalMessageObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(final String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<LocalMessageObserver> targets;
                synchronized (MessageListPanelHelper.this) {
                    targets = new ArrayList<>(observers);
                }
                for (LocalMessageObserver observer : targets) {
                    observer.onClearMessages(account);
                }
            }
        });
    }
}
