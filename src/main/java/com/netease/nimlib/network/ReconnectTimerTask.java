/*
 * Timer tick that counts reconnect retries and asks the Reconnector to relogin on a thinning
 * schedule, checking four times as often while owner.connected is true.
 */
package com.netease.nimlib.network;

import java.util.TimerTask;

import com.netease.nimlib.log.Logger;

/**
 * 重连定时任务
 */
final class ReconnectTimerTask extends TimerTask {
    final Reconnector owner;

    ReconnectTimerTask(Reconnector rc) {
        super();
        owner = rc;
    }

    @Override
    public final void run() {
        int count = owner.retryCount.incrementAndGet();
        int interval = owner.connected.get() ? 16 : 64;
        // 前期在次数为2的幂时触发，之后每interval次触发一次
        boolean relogin = count > 0 && (count < interval << 1 ? (count - 1 & count) == 0 : count % interval == interval - 1);
        if (relogin && owner.tryRelogin()) {
            Logger.debug("core", "relogin because of reconnect timer");
        }
    }
}
