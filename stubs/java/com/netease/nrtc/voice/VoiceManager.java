// Stand-in for the NetEase RTC engine's voice engine (native in the real engine). The stand-in has no
// media engine: the native engine is never available, so nothing is recorded, sent or played.
package com.netease.nrtc.voice;

import android.content.Context;

import com.netease.nrtc.util.AudioConfig;

import java.util.HashSet;
import java.util.Set;

public class VoiceManager {
    final Context context;

    final Object host;

    public final Engine engine = new Engine();

    public final Config config;

    public Sender sender;

    final Set<Long> users = new HashSet<>();

    boolean muted;

    int jitter;

    public VoiceManager(Context context, Object host) {
        this.context = context;
        this.host = host;
        this.config = new Config(AudioConfig.getInstance(context).sampleRate);
    }

    public void addUser(long uid) {
        users.add(uid);
    }

    public void removeUser(long uid) {
        users.remove(uid);
    }

    public void startUser(long uid) {
    }

    public void stopUser(long uid) {
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    /** -1: the packet size can't change without the native engine. */
    public int adjustPacketSize(boolean smaller) {
        return -1;
    }

    public static class Config {
        public final int recordRate;

        public final int playRate;

        public final int channels = 1;

        Config(int sampleRate) {
            recordRate = sampleRate;
            playRate = sampleRate;
        }
    }

    /** The native voice engine; never available in the stand-in (acquireRef is false, calls fail). */
    public static class Engine {
        public boolean acquireRef(boolean create) {
            return false;
        }

        public void releaseRef() {
        }

        public int init(boolean aec, boolean ns, boolean agc, int recordRate, int playRate, int channels) {
            return -1;
        }

        public boolean isMute() {
            return false;
        }

        public void setSendCodecRate(long rate) {
        }

        public void setAecmMode(int mode) {
        }

        public void receivePacket(long uid, byte[] data, int offset, int length, long timestamp) {
        }

        public void setSendCodec(int type, int sampleRate, int channels, int packetSize, int bitrate) {
        }

        public void setEngineManualMode(int type, int sampleRate) {
        }

        public int startSend() {
            return -1;
        }

        public int stopSend() {
            return -1;
        }

        public int startPlayout() {
            return -1;
        }

        public int stopPlayout() {
            return -1;
        }

        public void startPlayoutOnChannel(long uid) {
        }

        public void stopPlayoutOnChannel(long uid) {
        }

        public boolean getReceiveChannelStatistics(long uid, int[] stats) {
            return false;
        }

        public boolean getSendChannelStatistics(int[] stats) {
            return false;
        }

        public void enableApmDump() {
        }

        public void enableLocalReceive() {
        }

        public void enableRecordDump() {
        }

        public void enableRenderDump() {
        }
    }

    public class Sender {
        private boolean running;

        public boolean isRunning() {
            return running;
        }

        /** False: nothing can be recorded without the native engine. */
        public boolean start() {
            return false;
        }

        public void stop() {
            running = false;
        }
    }
}
