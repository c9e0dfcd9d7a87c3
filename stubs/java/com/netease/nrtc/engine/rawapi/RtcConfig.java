// Stand-in for the NetEase RTC engine API: a call's engine settings (channel, users, encryption,
// servers) and the optional per-network tuning.
package com.netease.nrtc.engine.rawapi;

import java.util.List;

public class RtcConfig {
    public int rtc_type;

    public long channel;

    public long user_id;

    public int user_type;

    public int peer_user_type;

    public int encrypt_type;

    public byte[] encrypt_token;

    /** Groups of relay server addresses. */
    public List<List<String>> turn;

    public List<String> proxy;

    public NetOptionalParam net_optional_param;

    public AudioOptionalParam audio_optional_param;

    public VideoOptionalParam video_optional_param;

    public ClientOptionalParam client_optional_param;

    public ServerOptionalParam server_optional_param;

    /** A value and how it applies to the default: 0 replaces it, 1 caps it, 2 raises it. */
    public static class CodecBitrate {
        public int operation;

        public int value;
    }

    /** An on/off switch. */
    public static class Switch {
        public boolean enable;
    }

    public static class NetOptionalParam {
        public Threshold threshold;

        public RttRange rtt_2g;

        public RttRange rtt_3g;

        public RttRange rtt_4g;

        public RttRange rtt_wifi;

        public P2PStatus p2p;

        public Switch dTunnel;

        public static class P2PStatus extends Switch {
        }

        /** Round-trip times (ms) a network type is expected to stay within. */
        public static class RttRange {
            public int min;

            public int max;
        }

        public static class Threshold {
            public int bandwidth_threshold;

            public int packet_loss_threshold;
        }
    }

    public static class AudioOptionalParam {
        public BitrateWeight weight;

        public CodecBitrate bitrate_2g;

        public CodecBitrate bitrate_3g;

        public CodecBitrate bitrate_4g;

        public CodecBitrate bitrate_wifi;

        public static class BitrateWeight {
            public int down;

            public int up;
        }
    }

    public static class VideoOptionalParam {
        public int dimens;

        public CodecBitrate bitrate_2g;

        public CodecBitrate bitrate_3g;

        public CodecBitrate bitrate_4g;

        public CodecBitrate bitrate_wifi;
    }

    public static class ClientOptionalParam {
        public boolean takeOverProximity;
    }

    public static class ServerOptionalParam {
        public Switch retention;
    }
}
