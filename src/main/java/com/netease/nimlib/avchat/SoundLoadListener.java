/*
 * Plays the ringtone once SoundPool finishes loading it. It reads the sound id, audio manager and
 * loop flag from the owning RingerPlayer and writes the returned stream id back to it.
 */
package com.netease.nimlib.avchat;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 铃声载入监听器
 */
final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final RingerPlayer owner;

    SoundLoadListener(RingerPlayer player) {
        this.owner = player;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Plays only if a sound id was recorded and the load status is 0.
        if (owner.loadedSoundId != 0 && status == 0) {
            // Silent and vibrate modes skip playback.
            if (owner.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                float volume = owner.audioManager.getStreamVolume(AudioManager.STREAM_RING);
                // A loop count of -1 repeats until stopped, 0 plays once.
                owner.playingStreamId = soundPool.play(
                        owner.loadedSoundId,
                        volume,
                        volume,
                        1,
                        owner.loopForever ? -1 : 0,
                        1.f
                );
            }
        }
    }
}
