// Stand-in for the NetEase RTC engine: Speex settings (16 kHz; 40 ms short, 60 ms default packets).
package com.netease.nrtc.voice.codec;

public class SpeexCodec extends AudioCodec {
    public SpeexCodec(int sampleRate, int packetSize) {
        super(6, sampleRate, packetSize);
    }

    public static SpeexCodec createShort() {
        return new SpeexCodec(16000, 40);
    }

    public static SpeexCodec createDefault() {
        return new SpeexCodec(16000, 60);
    }
}
