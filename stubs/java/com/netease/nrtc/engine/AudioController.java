// Stand-in for the NetEase RTC engine's audio routing (speaker, headset, volumes), on the system
// AudioManager. The listener hears of nothing in the stand-in: no call audio runs.
package com.netease.nrtc.engine;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.sdk.toolbox.ScreenLocker;
import com.netease.nrtc.util.AudioConfig;

final class AudioController {
    interface Listener {
    }

    final Context context;

    final Listener listener;

    boolean started;

    int rtcType;

    boolean headsetOn;

    Boolean savedSpeaker;

    RtcConfig.ClientOptionalParam clientParam;

    final ProximityMonitor proximityMonitor = new ProximityMonitor();

    AudioController(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    private AudioManager manager() {
        return AudioConfig.get(context).audioManager;
    }

    /** The audio mode (AudioManager.MODE_*), or 0 without an AudioManager. */
    int getMode() {
        return manager() == null ? 0 : manager().getMode();
    }

    int getRingVolume() {
        return manager() == null ? 0 : manager().getStreamVolume(AudioManager.STREAM_RING);
    }

    void setRingVolume(int volume) {
        if (manager() != null) {
            manager().setStreamVolume(AudioManager.STREAM_RING, volume, 0);
        }
    }

    int getCallVolume() {
        return manager() == null ? 0 : manager().getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    void setCallVolume(int volume) {
        if (manager() != null) {
            manager().setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        }
    }

    boolean isSpeakerOn() {
        return manager() != null && manager().isSpeakerphoneOn();
    }

    void setSpeaker(boolean on) {
        if (manager() != null) {
            manager().setSpeakerphoneOn(on);
        }
    }

    /** A null choice keeps the current route. */
    void setSpeakerOn(Boolean on) {
        if (on != null) {
            setSpeaker(on);
        }
    }

    void release() {
        started = false;
    }

    static final class ProximityMonitor {
        ScreenLocker screenLocker;
    }
}
