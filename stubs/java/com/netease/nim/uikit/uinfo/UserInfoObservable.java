// Stand-in for the NetEase UIKit: the list of observers told when user profiles change. Observers
// are called on the main thread.
package com.netease.nim.uikit.uinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {

    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerObserver(UserInfoObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(final List<String> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        final List<String> copy = new ArrayList<>(accounts);
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<UserInfoObserver> targets;
                synchronized (UserInfoObservable.this) {
                    targets = new ArrayList<>(observers);
                }
                for (UserInfoObserver observer : targets) {
                    observer.onUserInfoChanged(copy);
                }
            }
        });
    }
}
