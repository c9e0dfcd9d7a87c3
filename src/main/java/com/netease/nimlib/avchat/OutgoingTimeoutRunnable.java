/*
 * Runs when an outgoing call gets no answer in time. It hangs up with no callback, then tells
 * timeout listeners OUTGOING_TIMEOUT.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

final class OutgoingTimeoutRunnable implements Runnable {

    final AVChatManagerImpl outer;

    OutgoingTimeoutRunnable(AVChatManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    final public void run() {
        outer.hangUp(null);
        AVChatManagerImpl.notifyObservers(outer.timeoutObservers, AVChatTimeOutEvent.OUTGOING_TIMEOUT);
        Logger.info("AVChatManager", "outgoing timeout");
    }
}
