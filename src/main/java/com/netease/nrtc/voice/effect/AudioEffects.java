/*
 * Finds which of the platform's noise suppressor, echo canceler and automatic gain control effects
 * the device offers, then attaches the offered ones to one audio session and turns them on.
 * Availability is checked once per instance in the constructor. enableEffects creates the effect
 * objects lazily, and release frees them so a later enableEffects creates them again. Both methods
 * are synchronized on the instance, so creation and release do not interleave.
 */
package com.netease.nrtc.voice.effect;

import android.annotation.TargetApi;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class AudioEffects {

    /**
     * Effect type identifiers, matched against the type field of each descriptor that queryEffects
     * returns.
     */
    private static UUID agcEffectType = UUID.fromString("0a8abfe0-654c-11e0-ba26-0002a5d5c51b");
    private static UUID aecEffectType = UUID.fromString("7b491460-8d4d-11e0-bd61-0002a5d5c51b");
    private static UUID nsEffectType = UUID.fromString("58b4b260-8e06-11e0-aa8e-0002a5d5c51b");
    /**
     * Returns true on the first installed effect whose type matches; a null type, a failed query
     * or a null result all count as unavailable.
     */
    private static boolean isEffectAvailable(UUID effectType) {
        if (effectType == null) return false;
        AudioEffect.Descriptor[] effects;
        try {
            effects = AudioEffect.queryEffects();

        } catch (Exception e) {
            e.printStackTrace();
            effects = null;
        }
        if (effects == null) {
            return false;
        }
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null) {
                if (effectType.equals(effects[i].type)) {
                    return true;
                }
            }
        }
        return false;
    }


    private NoiseSuppressor noiseSuppressor = null;
    private AcousticEchoCanceler echoCanceler = null;
    private AutomaticGainControl gainControl = null;

    /**
     * Set only in the constructor, so an effect that is missing at construction is never created
     * by this instance.
     */
    private boolean hasNoiseSuppressor = false;
    private boolean hasEchoCanceler = false;
    private boolean hasGainControl = false;

    private int audioSessionId;

    public AudioEffects(int audioSessionId) {
        hasNoiseSuppressor = isEffectAvailable(nsEffectType);
        hasEchoCanceler = isEffectAvailable(aecEffectType);
        hasGainControl = isEffectAvailable(agcEffectType);
        this.audioSessionId = audioSessionId;
    }

    /**
     * Each effect is released and then nulled, so a second call does nothing.
     */
    public final synchronized void release() {
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }

        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }

        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }

    public final synchronized void enableEffects(boolean isNsOpen, boolean isAecOpen, boolean isAgcOpen) {
        // NoiseSuppressor
        if (hasNoiseSuppressor) {
            if (noiseSuppressor == null) {
                // create can return null, which the next check handles; the field then stays null,
                // so the next call tries again.
                noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            }

            // Enables only an effect that is currently off, so repeated calls are cheap; if
            // enabling fails, the error is printed and the effect stays attached.
            if (noiseSuppressor != null && !noiseSuppressor.getEnabled()) {

                try {
                    noiseSuppressor.setEnabled(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // AcousticEchoCanceler
        if (hasEchoCanceler) {
            if (echoCanceler == null) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId);
            }
            if (echoCanceler != null && !echoCanceler.getEnabled()) {
                try {
                    echoCanceler.setEnabled(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // AutomaticGainControl
        if (hasGainControl) {
            if (gainControl == null) {
                gainControl = AutomaticGainControl.create(audioSessionId);
            }

            if (gainControl != null && !gainControl.getEnabled()) {
                try {
                    gainControl.setEnabled(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
