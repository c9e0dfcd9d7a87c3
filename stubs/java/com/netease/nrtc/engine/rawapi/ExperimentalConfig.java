// Stand-in for the NetEase RTC engine API: experimental engine switches (a null part is unset).
package com.netease.nrtc.engine.rawapi;

public class ExperimentalConfig {
    public Jitter jitter;

    public Object apm;

    public Object echo;

    public Object record;

    public Object render;

    public VoeCodec voeCodec;

    public PacketSize packetSize;

    public static class Jitter {
        public int jitter;
    }

    public static class VoeCodec {
        public int codec;
    }

    public static class PacketSize {
        public int size;
    }
}
