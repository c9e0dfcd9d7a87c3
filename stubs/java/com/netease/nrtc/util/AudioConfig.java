// Stand-in for the NetEase RTC engine's audio settings: the system AudioManager, the recording
// source and sample rate.
package com.netease.nrtc.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

public final class AudioConfig {
    private static AudioConfig instance;

    public final AudioManager audioManager;

    public final int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    public final int sampleRate = 16000;

    private AudioConfig(Context context) {
        audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AudioConfig(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public static AudioConfig get(Context context) {
        return getInstance(context);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public void setMode(int mode) {
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }
}
