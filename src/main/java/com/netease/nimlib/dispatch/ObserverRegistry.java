/*
 * Maps each service/method key to the observers registered for it and delivers a transaction's
 * first argument to all of them. The key is the same service/method string that
 * RpcInvocationHandler builds.
 */
package com.netease.nimlib.dispatch;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Observer Registry.
 */
public final class ObserverRegistry {

    /**
     * key: invocation key (service/method)
     * value: Observer List
     */
    final Map<String, List<Observer>> observers;

    /**
     * Created from the same Handler passed to the constructor.
     */
    final HandlerPoster poster;


    ObserverRegistry(Handler handler) {
        observers = new ConcurrentHashMap<>();
        poster = new HandlerPoster(handler);
    }

    /**
     * Returns false when no list exists for the key, letting the caller tell an unobserved event
     * apart from a delivered one. The list is copied while holding its own lock, so observers
     * added or removed during delivery cause no ConcurrentModificationException. Delivery happens
     * on the calling thread, and each observer gets only args[0].
     */
    final boolean dispatch(Transaction transaction) {
        String key = transaction.call.key;
        List<Observer> observerList = observers.get(key);
        if (observerList == null) {
            return false;
        }
        List<Observer> observersCopy;
        synchronized (observerList) {
            observersCopy = new ArrayList<>(observerList);
        }
        for (Observer observer : observersCopy) {
            observer.onEvent(transaction.call.args[0]);
        }

        return true;
    }
}
