// Stand-in for the NetEase RTC engine: reports a peer event to the engine's observer on the main thread.
package com.netease.nrtc.engine;

final class CameraStatusRunnable implements Runnable {
    final RtcEngineImpl engine;

    final long uid;

    final boolean enabled;

    CameraStatusRunnable(RtcEngineImpl engine, long uid, boolean enabled) {
        this.engine = engine;
        this.uid = uid;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (engine.observer != null) {
            engine.observer.onUserMuteVideo(uid, !enabled);
        }
    }
}
