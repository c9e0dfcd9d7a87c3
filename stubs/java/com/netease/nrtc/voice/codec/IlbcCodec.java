// Stand-in for the NetEase RTC engine: iLBC settings (8 kHz; 40 ms short, 60 ms default packets).
package com.netease.nrtc.voice.codec;

public class IlbcCodec extends AudioCodec {
    public IlbcCodec(int sampleRate, int packetSize) {
        super(5, sampleRate, packetSize);
    }

    public static IlbcCodec createShort() {
        return new IlbcCodec(8000, 40);
    }

    public static IlbcCodec createDefault() {
        return new IlbcCodec(8000, 60);
    }
}
