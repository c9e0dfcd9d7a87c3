// Stand-in for the NetEase RTC engine's call recorder. With no media engine there is nothing to
// record: starting fails.
package com.netease.nrtc.rec;

import com.netease.nrtc.video.VideoEngine;
import com.netease.nrtc.voice.VoiceManager;

public class RecordManager {
    public interface Callback {
        void onRecordWarning(long uid);
    }

    final Callback callback;

    final VideoEngine video;

    final VoiceManager voice;

    public RecordManager(Callback callback, VideoEngine video, VoiceManager voice) {
        this.callback = callback;
        this.video = video;
        this.voice = voice;
    }

    public boolean start(String path) {
        return false;
    }

    public void stop() {
    }

    public boolean isRecording() {
        return false;
    }
}
