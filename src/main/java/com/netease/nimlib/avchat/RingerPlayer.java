/*
 * Plays a sound for call progress events. The sound resource and the looping flag come from a
 * ringer config, and play does nothing until that config is set. Each play first releases the
 * previous stream and sound. It then builds one shared SoundPool and AudioManager on first use and
 * starts a load whose completion goes to a listener holding this player. Playback state sits in
 * package-visible fields so that listener can read and change it.
 */
package com.netease.nimlib.avchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;

public final class RingerPlayer {
    AVChatRingerConfig ringerConfig;
    int playingStreamId;
    int loadedSoundId;
    /**
     * Set on each play from the chosen event's config entry; an event not in the switch leaves the
     * earlier value in place.
     */
    boolean loopForever;
    private Context context;
    private SoundPool soundPool;
    AudioManager audioManager;
    public RingerPlayer(Context context) {
        this.context = context;
    }
    public final synchronized void play(int callEvent) {
        if (ringerConfig == null) {
            return;
        }
        int resId = 0;
        // An event outside these five leaves resId at 0, so nothing is released or loaded.
        switch (callEvent) {
            case CallEvent.NO_RESPONSE:
                resId = ringerConfig.res_no_response;
                loopForever = ringerConfig.no_response_loop_forever;
                break;
            case CallEvent.PEER_BUSY:
                resId = ringerConfig.res_peer_busy;
                loopForever = ringerConfig.peer_busy_loop_forever;
                break;
            case CallEvent.PEER_REJECT:
                resId = ringerConfig.res_peer_reject;
                loopForever = ringerConfig.peer_reject_loop_forever;
                break;
            case CallEvent.CONNECTING:
                resId = ringerConfig.res_connecting;
                loopForever = ringerConfig.connecting_loop_forever;
                break;
            case CallEvent.RING:
                resId = ringerConfig.res_ring;
                loopForever = ringerConfig.ring_loop_forever;
                break;
        }
        if (resId != 0) {
            // Releasing first stops and unloads the previous sound, so the single-stream pool
            // holds one sound at a time.
            release();
            if (soundPool == null) {
                // One stream at a time, default quality; the pool is kept across calls and only its
                // sound is unloaded.
                soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
                audioManager = (AudioManager) context.getSystemService("audio");
            }
            // In silent or vibrate mode nothing is loaded, and loadedSoundId stays 0 after the
            // release above.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                loadedSoundId = soundPool.load(context, resId, 1);
            }
        }
    }
    /**
     * Stops the current stream and unloads its sound, resetting both ids to 0 so a second call
     * does nothing; the pool is kept for the next play.
     */
    public final void release() {
        if (soundPool != null) {
            if (playingStreamId != 0) {
                soundPool.stop(playingStreamId);
                playingStreamId = 0;
            }
            if (loadedSoundId != 0) {
                soundPool.unload(loadedSoundId);
                loadedSoundId = 0;
            }
        }
    }
    public static final class CallEvent {
        public static final int CONNECTING = 1;
        public static final int NO_RESPONSE = 2;
        public static final int PEER_BUSY = 3;
        public static final int PEER_REJECT = 4;
        public static final int RING = 5;
        private static final int[] VALUES = new int[]{CONNECTING, NO_RESPONSE, PEER_BUSY, PEER_REJECT, RING};
        protected CallEvent() {
        }
        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }
    }
}
