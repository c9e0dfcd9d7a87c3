/*
 * Idle check run through the keep-alive handler. While reads and writes are recent, it reschedules
 * itself for the nearer deadline. Otherwise it records timeoutStart, sends a ping and checks again
 * in 15 s. If that later run still finds timeoutStart set, recordActivity saw no read in the
 * meantime, and a read timeout is reported.
 */
package com.netease.nimlib.connection;

import android.os.SystemClock;

import com.netease.nimlib.log.Logger;

/**
 * 读写空闲检测
 */
final class IdleCheckRunnable implements Runnable {
    final KeepAliveManager owner;

    IdleCheckRunnable(KeepAliveManager mgr) {
        owner = mgr;
    }

    @Override
    public final void run() {
        long now = SystemClock.elapsedRealtime();
        if (owner.timeoutStart == 0L) {
            // The read deadline is 180 s and the write deadline 195 s. Example: a last read 100 s
            // ago and a last write 50 s ago leave 80000 and 145000 ms, so the next run is in 80000
            // ms. The 5000 ms floor stops rapid re-posting near a deadline.
            if ((now - owner.lastReadTime < 180000L) && now - owner.lastWriteTime < 195000L) {
                long untilWriteDeadline = (195000L - (now - owner.lastWriteTime));
                long untilReadDeadline = (180000L - (now - owner.lastReadTime));
                long delay = Math.max(Math.min(untilWriteDeadline, untilReadDeadline), 5000L);
                owner.handler.postDelayed(owner.checkTask, delay);
            } else {
                owner.timeoutStart = SystemClock.elapsedRealtime();
                owner.sendPing();
                owner.handler.postDelayed(owner.checkTask, 15000L);
            }
        } else {
            Logger.info("core", "reader idle timeout.");
            // No reschedule follows; the subclass decides what happens next, and ClientKeepAlive
            // closes the connection.
            owner.onReadTimeout();
        }
    }
}
