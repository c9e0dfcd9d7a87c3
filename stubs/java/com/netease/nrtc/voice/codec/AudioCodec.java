// Stand-in for the NetEase RTC engine: a voice codec setting (type as the call negotiates it: 2 G.711,
// 4 Opus, 5 iLBC, 6 Speex; sample rate; packet length in ms; channels; bitrate).
package com.netease.nrtc.voice.codec;

public class AudioCodec {
    public final int codecType;

    public final int sampleRate;

    public final int packetSize;

    public int channels = 1;

    public int bitrate;

    protected AudioCodec(int codecType, int sampleRate, int packetSize) {
        this.codecType = codecType;
        this.sampleRate = sampleRate;
        this.packetSize = packetSize;
    }
}
