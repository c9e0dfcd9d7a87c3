// Stand-in for the NetEase RTC engine: keeps the peers told of this side's state (mute, camera, mode,
// recording) over the call's data channel. No call runs in the stand-in, so nothing is sent.
package com.netease.nrtc.engine;

import java.util.List;

final class SyncManager {
    interface Listener {
        void sendNetRelay(byte[] data, int size, int uid);

        void sendNetMedia(byte[] data, int size, int uid);

        void requestRemoteKeyFrame(long uid);
    }

    enum Type {
        SYNC_ALL_STATUS, SYNC_AUDIO_MUTE, SYNC_VIDEO_CAMERA, SYNC_MODE, SYNC_RECORD, REQ_VIDEO_KEY_FRAME
    }

    /** This side's state: audio muted, camera on, call mode, recording. */
    static final class LocalSnapshot {
        final boolean audioMuted;

        final boolean cameraOn;

        final int mode;

        final boolean recording;

        LocalSnapshot(boolean audioMuted, boolean cameraOn, int mode, boolean recording) {
            this.audioMuted = audioMuted;
            this.cameraOn = cameraOn;
            this.mode = mode;
            this.recording = recording;
        }
    }

    final Listener listener;

    boolean running;

    SyncManager(Listener listener) {
        this.listener = listener;
    }

    void start() {
        running = true;
    }

    void stop() {
        running = false;
    }

    void sync(Type type, LocalSnapshot snapshot, List targets) {
    }

    void sendData(String data, long uid) {
    }

    void syncUser(long uid) {
    }
}
