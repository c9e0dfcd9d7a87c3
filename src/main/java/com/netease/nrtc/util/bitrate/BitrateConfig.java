/*
 * Holds per-network audio bitrates, limits and up/down weights, built from fixed defaults or from
 * optional RtcConfig overrides; BitrateManager.applyNetworkState later fills targetBitrate and
 * limitBitrate from the chosen network's values.
 */
package com.netease.nrtc.util.bitrate;

import com.netease.nrtc.engine.rawapi.RtcConfig;

public final class BitrateConfig {

    public int targetBitrate;

    public int limitBitrate;

    int bitrate2g;

    int bitrate3g;

    int bitrate4g;

    int bitrateWifi;

    int threshold2g;

    int threshold3g;

    int threshold4g;

    int thresholdWifi;

    public int weightDown;

    public int weightUp;

    public BitrateConfig(RtcConfig.AudioOptionalParam.BitrateWeight weight,
            RtcConfig.CodecBitrate bitrate2g, RtcConfig.CodecBitrate bitrate3g,
            RtcConfig.CodecBitrate bitrate4g, RtcConfig.CodecBitrate bitrateWifi) {
            // A null weight gives 10 for both directions, and each network's override is resolved
            // on its own, so a null for one network keeps only that network's default.
            this(weight != null ? weight.down : 10, weight != null ? weight.up : 10,
                    BitrateConfig.resolveBitrate(14000, bitrate2g), BitrateConfig.resolveBitrate(20000, bitrate3g),
                    BitrateConfig.resolveBitrate(20000, bitrate4g), BitrateConfig.resolveBitrate(26000, bitrateWifi),
                    10000, 10000, 10000, 10000);
    }

    /**
     * Operation 0 replaces the default, 1 caps it and 2 floors it; a null config or any other code
     * keeps it. With default 20000 and value 16000, operation 1 gives 16000 and operation 2 gives
     * 20000.
     */
    private static int resolveBitrate(int defaultValue, RtcConfig.CodecBitrate config) {
        if (config == null) {
            return defaultValue;
        }
        switch (config.operation) {
        case 0:

            return config.value;
        case 1:

            return Math.min(defaultValue, config.value);
        case 2:

            return Math.max(defaultValue, config.value);
        default:
            return defaultValue;
        }
    }

    public BitrateConfig() {
        this(10, 10, 14000, 20000, 20000, 26000, 10000, 10000, 10000, 10000);
    }

    private BitrateConfig(int weightDown, int weightUp, int bitrate2g, int bitrate3g, int bitrate4g, int bitrateWifi,
            int threshold2g, int threshold3g, int threshold4g, int thresholdWifi) {
        this.weightDown = weightDown;
        this.weightUp = weightUp;
        this.bitrate2g = bitrate2g;
        this.bitrate3g = bitrate3g;
        this.bitrate4g = bitrate4g;
        this.bitrateWifi = bitrateWifi;
        // Every threshold is 10000 after construction, so each per-network audio limit starts from
        // 10000.
        this.threshold2g = 10000;
        this.threshold3g = 10000;
        this.threshold4g = 10000;
        this.thresholdWifi = 10000;
    }

}
