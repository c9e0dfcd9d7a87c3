// Stand-in for the NetEase RTC engine: reports a peer event to the engine's observer on the main thread.
package com.netease.nrtc.engine;

final class RecordStatusRunnable implements Runnable {
    final RtcEngineImpl engine;

    final long uid;

    final boolean recording;

    RecordStatusRunnable(RtcEngineImpl engine, long uid, boolean recording) {
        this.engine = engine;
        this.uid = uid;
        this.recording = recording;
    }

    @Override
    public void run() {
        if (engine.observer != null) {
            engine.observer.onUserRecordStatusChange(uid, recording);
        }
    }
}
