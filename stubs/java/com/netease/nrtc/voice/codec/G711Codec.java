// Stand-in for the NetEase RTC engine: G.711 settings (8 kHz; 30 ms short packets, 60 ms by default).
package com.netease.nrtc.voice.codec;

public class G711Codec extends AudioCodec {
    public G711Codec(int sampleRate, int packetSize) {
        super(2, sampleRate, packetSize);
    }

    public static G711Codec createDefault() {
        return new G711Codec(8000, 60);
    }
}
