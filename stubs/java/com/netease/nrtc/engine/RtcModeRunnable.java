// Stand-in for the NetEase RTC engine: reports that a peer switched between audio (mode 1) and video
// to the engine's observer on the main thread.
package com.netease.nrtc.engine;

final class RtcModeRunnable implements Runnable {
    final RtcEngineImpl engine;

    final int mode;

    final long uid;

    RtcModeRunnable(RtcEngineImpl engine, int mode, long uid) {
        this.engine = engine;
        this.mode = mode;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (engine.observer == null) {
            return;
        }
        if (mode == 1) {
            engine.observer.onUserSwitchToAudio(uid);
        } else {
            engine.observer.onUserSwitchToVideo(uid);
        }
    }
}
