// Stand-in for the NetEase RTC engine: reports a peer event to the engine's observer on the main thread.
package com.netease.nrtc.engine;

final class MuteStatusRunnable implements Runnable {
    final RtcEngineImpl engine;

    final long uid;

    final boolean mute;

    MuteStatusRunnable(RtcEngineImpl engine, long uid, boolean mute) {
        this.engine = engine;
        this.uid = uid;
        this.mute = mute;
    }

    @Override
    public void run() {
        if (engine.observer != null) {
            engine.observer.onUserMuteAudio(uid, mute);
        }
    }
}
