/*
 * Asks the RTC engine to rejoin its channel only while both a session and an engine exist. In
 * every case it sets the manager's reconnectable flag back to true.
 */
package com.netease.nimlib.avchat;

import android.util.Log;

import com.netease.nimlib.log.Logger;

final class ReconnectRunnable implements Runnable {

    final AVChatManagerImpl outer;

    ReconnectRunnable(AVChatManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    final public void run() {
        Log.i("AVChatManager", "开始重连...");
        if (outer.chatInfo != null && outer.rtcEngine != null) {
            Logger.info("AVChatManager", "rtcEngine reconnect");
            outer.rtcEngine.rejoinChannel();
        }
        outer.reconnectable = true;
    }
}
