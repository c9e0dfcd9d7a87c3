// Stand-in for the NetEase RTC engine's network tuning: per network type the highest (value) and
// lowest (limit) round-trip time, from the call's optional settings (0 when unset), the network
// chosen, and the thresholds the network layer is given.
package com.netease.nrtc.util.bitrate;

import com.netease.nrtc.engine.rawapi.RtcConfig;

public final class NetConfig {
    public int netType;

    public int netMode;

    public int netLevel;

    public int currentValue;

    public int currentLimit;

    int value2g;

    int value3g;

    int value4g;

    int valueWifi;

    int limit2g;

    int limit3g;

    int limit4g;

    int limitWifi;

    public int rttMax;

    public int rttMin;

    public int bandwidthThreshold;

    public int packetLossThreshold;

    public NetConfig() {
    }

    public NetConfig(RtcConfig.NetOptionalParam.Threshold threshold, RtcConfig.NetOptionalParam.RttRange rtt2g,
            RtcConfig.NetOptionalParam.RttRange rtt3g, RtcConfig.NetOptionalParam.RttRange rtt4g,
            RtcConfig.NetOptionalParam.RttRange rttWifi) {
        if (threshold != null) {
            bandwidthThreshold = threshold.bandwidth_threshold;
            packetLossThreshold = threshold.packet_loss_threshold;
        }
        if (rtt2g != null) {
            value2g = rtt2g.max;
            limit2g = rtt2g.min;
        }
        if (rtt3g != null) {
            value3g = rtt3g.max;
            limit3g = rtt3g.min;
        }
        if (rtt4g != null) {
            value4g = rtt4g.max;
            limit4g = rtt4g.min;
        }
        if (rttWifi != null) {
            valueWifi = rttWifi.max;
            limitWifi = rttWifi.min;
        }
    }
}
