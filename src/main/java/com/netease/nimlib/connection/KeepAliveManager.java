/*
 * Holds the clocks and the scheduled check shared with IdleCheckRunnable, while subclasses supply
 * the ping and timeout actions. ConnectionCallback starts the checks and ConnectionManager clears
 * them on close.
 */
package com.netease.nimlib.connection;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 维持连接存活
 */
public class KeepAliveManager {
    Handler handler;
    Runnable checkTask = new IdleCheckRunnable(this);
    long lastWriteTime;
    long lastReadTime;
    /**
     * Non-zero while a ping waits for any read; IdleCheckRunnable treats a non-zero value on its
     * next run as a timeout.
     */
    long timeoutStart;

    /**
     * 发送心跳，子类实现
     */
    protected void sendPing() {
    }

    /**
     * 记录读写时间
     */
    public final void recordActivity(boolean write) {
        long now = SystemClock.elapsedRealtime();
        if (write) {
            lastWriteTime = now;
        } else {
            lastReadTime = now;
            // Any read, not only a ping reply, cancels a pending timeout.
            timeoutStart = 0L;
        }
    }

    /**
     * 读超时事件，子类实现
     */
    protected void onReadTimeout() {
    }
}
