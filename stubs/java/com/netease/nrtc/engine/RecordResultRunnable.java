// Stand-in for the NetEase RTC engine: reports a peer event to the engine's observer on the main thread.
package com.netease.nrtc.engine;

final class RecordResultRunnable implements Runnable {
    final RtcEngineImpl engine;

    final String[] files;

    final int status;

    RecordResultRunnable(RtcEngineImpl engine, String[] files, int status) {
        this.engine = engine;
        this.files = files;
        this.status = status;
    }

    @Override
    public void run() {
        if (engine.observer != null) {
            engine.observer.onRecordEnd(files, status);
        }
    }
}
