// Stand-in for the NetEase RTC engine: Opus settings (16 kHz; 40 ms short, 60 ms default, 100 ms long
// packets).
package com.netease.nrtc.voice.codec;

public class OpusCodec extends AudioCodec {
    public OpusCodec(int sampleRate, int packetSize) {
        super(4, sampleRate, packetSize);
    }

    public static OpusCodec createShort() {
        return new OpusCodec(16000, 40);
    }

    public static OpusCodec createDefault() {
        return new OpusCodec(16000, 60);
    }

    public static OpusCodec createLong() {
        return new OpusCodec(16000, 100);
    }
}
