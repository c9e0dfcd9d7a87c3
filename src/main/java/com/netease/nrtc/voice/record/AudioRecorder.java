/*
 * Captures mono 16-bit PCM from the microphone through AudioRecord, with sample rate and input
 * source taken from AudioConfig. The order of calls is init, start, then repeated read calls, then
 * stop. stop releases the recorder, so init must run again before another start. On API 16 and
 * later, init also attaches the device's audio effects to the recording session. read and stop
 * share one lock, so the recorder is not released in the middle of a read.
 */
package com.netease.nrtc.voice.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Process;

import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.AudioConfig;
import com.netease.nrtc.voice.effect.AudioEffects;

import java.util.concurrent.locks.ReentrantLock;

public final class AudioRecorder {

    public int sampleRate;
    private Context context;

    private AudioRecord audioRecord = null;
    private final ReentrantLock lock = new ReentrantLock();

    private int frameSize = 0;
    private boolean priorityPending = true;
    public boolean recording = false;

    private AudioEffects audioEffects;


    public AudioRecorder(Context context) {
        this.context = context;
    }

    public final int init() {
        sampleRate = AudioConfig.getInstance(context).sampleRate;
        OrcTrace.info("NeRtcAudioRecord-Java", "Create NeRtcAudioRecorcd sample rate:" + sampleRate);

        //get the minimum buffer size to run with the pre-set sample rate
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The record buffer is three times the platform minimum, or ten times on the matched
        // device model.
        int bufferSizeInBytes = minBufferSize * 3;

        // larger buffer for Samsung "YP-G" devices
        if (android.os.Build.MODEL.startsWith("YP-G")
                && android.os.Build.MANUFACTURER.compareToIgnoreCase("Samsung") == 0) {
            bufferSizeInBytes = minBufferSize * 10;
        }
        // Returned to callers as the frame length; for example 48000 Hz gives 240.
        frameSize = sampleRate / 200;

        //release any previous AudioRecord before creating a new one
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }

        try {
            audioRecord = new AudioRecord(AudioConfig.getInstance(context).audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);

        } catch (Exception e) {
            OrcTrace.error("NeRtcAudioRecord-Java", "Create AudioRecord error " + e.getMessage());
            return -1;
        }

        // A recorder that is built but not initialized gets -1, the same as a failed construction.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            OrcTrace.error("NeRtcAudioRecord-Java", "AudioRecord State error " + audioRecord.getState());
            return -1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && audioRecord != null) {
            audioEffects = new AudioEffects(audioRecord.getAudioSessionId());
            // Requests all three effects; AudioEffects skips any the device does not offer.
            audioEffects.enableEffects(true, true, true);
        }

        OrcTrace.info("NeRtcAudioRecord-Java", "Init recorder succeed. samplerate->" + audioRecord.getSampleRate() + ",channelConfig->"
                + audioRecord.getChannelConfiguration());
        return frameSize;
    }

    /**
     * Reads orderInBuffer bytes into inputBuffer from index 0. Returns frameSize on a full read,
     * -1 on a short read or an exception, and -2 when there is no recorder because init never ran
     * or stop released it.
     */
    public final int read(byte[] inputBuffer, int orderInBuffer) {
        lock.lock();
        try {
            if (audioRecord == null)
                return -2;

            // Applied to whichever thread calls read, on the first read and again on the first
            // read after each stop.
            if (priorityPending) {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                priorityPending = false;
            }

            int bytesRead = audioRecord.read(inputBuffer, 0, orderInBuffer);
            // A partial read counts as a failure, so callers should use the buffer only when the
            // result is frameSize.
            if (bytesRead != orderInBuffer) {
                OrcTrace.error("NeRtcAudioRecord-Java", "AudioRecord Read Data error: " + bytesRead + "#" + orderInBuffer);
                return -1;
            }

            return frameSize;

        } catch (Exception e) {
            OrcTrace.info("NeRtcAudioRecord-Java", "AudioRecord Record Data error: " + e);
            return -1;

        } finally {
            lock.unlock();
        }

    }

    /**
     * Needs a successful init first; it takes no lock and catches only IllegalStateException,
     * returning 0 on success or -1.
     */
    public final int start() {
        try {
            audioRecord.startRecording();

        } catch (IllegalStateException e) {
            OrcTrace.error("NeRtcAudioRecord-Java", "AudioRecord Start error " + e.getMessage());
            return -1;
        }

        recording = true;
        OrcTrace.info("NeRtcAudioRecord-Java", "Start recorder succeed");
        return 0;
    }

    /**
     * Returns 0 when the recorder is already released, and -1 if stopping throws, in which case
     * the recorder is kept.
     */
    public final int stop() {
        lock.lock();
        try {
            if (audioRecord == null)
                return 0;
            //stop recording
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    audioRecord.stop();

                } catch (IllegalStateException e) {
                    OrcTrace.error("NeRtcAudioRecord-Java", "AudioRecord Stop error " + e.getMessage());
                    return -1;
                }
            }
            // Nulling after release makes later read calls return -2 and later stop calls return
            // 0.
            audioRecord.release();
            audioRecord = null;

            //release the audio effects
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && audioEffects != null)
                audioEffects.release();

        } finally {
            // In finally, so the next read raises priority even after a failed stop, and the lock
            // is freed on every exit path.
            priorityPending = true;
            lock.unlock();
        }

        // Reached only after an existing recorder is stopped and released; the early returns above
        // leave the flag unchanged.
        recording = false;

        OrcTrace.info("NeRtcAudioRecord-Java", "Stop recorder succeed");

        return 0;
    }
}
