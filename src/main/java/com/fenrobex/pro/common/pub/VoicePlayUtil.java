/*
 * Plays one local audio file at a time through a shared singleton. startPlay always stops the
 * current player before making a new one. Every end of playback, whether stop, completion or
 * error, runs through stopPlay, which releases the player and reports STATE_IDLE. The one listener
 * receives all callbacks, and setting null silences them.
 */
package com.fenrobex.pro.common.pub;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays one voice file at a time with MediaPlayer and reports its state: STATE_IDLE / STATE_PLAYING
 * through onStateChanged, the end of playback through onComplete, and errors through onError
 * (ERROR_SDCARD_ACCESS 1 when the file cannot be read, ERROR_INTERNAL 2 when the player fails).
 */
public class VoicePlayUtil {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    /**
     * Shares the value 1 with STATE_PLAYING but arrives through onError, so the two are never
     * compared with each other.
     */
    public static final int ERROR_SDCARD_ACCESS = 1;
    public static final int ERROR_INTERNAL = 2;

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onError(int error);

        void onComplete();
    }

    private static VoicePlayUtil instance;
    private MediaPlayer player;
    private OnStateChangedListener listener;

    public static synchronized VoicePlayUtil getInstance() {
        if (instance == null) {
            instance = new VoicePlayUtil();
        }
        return instance;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void startPlay(String path) {
        stopPlay();
        if (path == null || !new File(path).canRead()) {
            if (listener != null) {
                listener.onError(ERROR_SDCARD_ACCESS);
            }
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stopPlay runs first, so the listener sees STATE_IDLE before onComplete.
                    stopPlay();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay();
                    if (listener != null) {
                        listener.onError(ERROR_INTERNAL);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // The synchronous prepare blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
            if (listener != null) {
                listener.onStateChanged(STATE_PLAYING);
            }
        } catch (Exception e) {
            stopPlay();
            if (listener != null) {
                listener.onError(ERROR_INTERNAL);
            }
        }
    }

    public void stopPlay() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in states that cannot stop, such as after a
                // failed prepare. Catching it lets release still run.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
            if (listener != null) {
                listener.onStateChanged(STATE_IDLE);
            }
        }
    }
}
