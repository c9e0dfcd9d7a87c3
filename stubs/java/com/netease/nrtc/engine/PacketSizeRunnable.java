// Stand-in for the NetEase RTC engine: with the automatic voice packet size, asks the engine for a
// smaller packet size some time after the call starts.
package com.netease.nrtc.engine;

final class PacketSizeRunnable implements Runnable {
    final RtcEngineImpl engine;

    PacketSizeRunnable(RtcEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.setVoicePacketSize(-1);
    }
}
