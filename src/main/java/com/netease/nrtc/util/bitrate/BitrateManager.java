/*
 * Turns a network type, audio codec and video level into current network, audio and video bitrate
 * settings. The constructor builds the three holders, each from defaults when its RtcConfig part
 * is null. applyNetworkState then writes its results into those holders' fields instead of
 * returning them, so callers read netConfig, audioConfig and videoConfig afterwards, and each call
 * overwrites what the previous one set.
 */
package com.netease.nrtc.util.bitrate;

import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.video.BitrateRange;

public final class BitrateManager {

    public NetConfig netConfig;

    public BitrateConfig audioConfig;

    public VideoBitrateTable videoConfig;

    public BitrateManager(RtcConfig.NetOptionalParam netCfg, RtcConfig.AudioOptionalParam audioCfg,
            RtcConfig.VideoOptionalParam videoCfg) {
        // Each holder takes only its own part of the options, so a null audio or video part does
        // not discard the network settings.
        netConfig = netCfg == null ? new NetConfig() : new NetConfig(netCfg.threshold, netCfg.rtt_2g, netCfg.rtt_3g, netCfg.rtt_4g, netCfg.rtt_wifi);
        audioConfig = audioCfg == null ? new BitrateConfig() : new BitrateConfig(audioCfg.weight, audioCfg.bitrate_2g,
            audioCfg.bitrate_3g, audioCfg.bitrate_4g, audioCfg.bitrate_wifi);
        videoConfig = videoCfg == null ? new VideoBitrateTable(null, null, null, null) :
            new VideoBitrateTable(videoCfg.bitrate_2g, videoCfg.bitrate_3g, videoCfg.bitrate_4g, videoCfg.bitrate_wifi);
    }

    /**
     * Recognised netType codes are 2, 3, 10 and 1, each picking its own column of values. Any
     * other code is handled like 2g for the network and audio figures but gets a fixed video
     * range.
     */
    public final void applyNetworkState(int netType, int audioCodec, int videoLevel, int videoCodec) {
        if (netType == 2) {
            netConfig.netMode = 1;
            netConfig.currentValue = netConfig.value3g;
            netConfig.currentLimit = netConfig.limit3g;
        } else if (netType == 3) {
            netConfig.netMode = 12;
            netConfig.currentValue = netConfig.value4g;
            netConfig.currentLimit = netConfig.limit4g;
        } else if (netType == 10) {
            netConfig.netMode = 2;
            netConfig.currentValue = netConfig.valueWifi;
            netConfig.currentLimit = netConfig.limitWifi;
        } else if (netType == 1) {
            netConfig.netMode = 11;
            netConfig.currentValue = netConfig.value2g;
            netConfig.currentLimit = netConfig.limit2g;
        } else {
            // Unrecognised types reuse the 2g values but get netMode 0 instead of the 11 given to
            // netType 1, so the two cases stay distinguishable.
            netConfig.netMode = 0;
            netConfig.currentValue = netConfig.value2g;
            netConfig.currentLimit = netConfig.limit2g;
        }
        netConfig.netType = netType;

        int targetBitrate;
        if (netType == 2) {
            targetBitrate = audioConfig.bitrate3g;
            audioConfig.limitBitrate = audioConfig.threshold3g;
        } else if (netType == 3) {
            targetBitrate = audioConfig.bitrate4g;
            audioConfig.limitBitrate = audioConfig.threshold4g;
        } else if (netType == 10) {
            targetBitrate = audioConfig.bitrateWifi;
            audioConfig.limitBitrate = audioConfig.thresholdWifi;
        } else {
            // Serves netType 1 and every unrecognised type alike.
            targetBitrate = audioConfig.bitrate2g;
            audioConfig.limitBitrate = audioConfig.threshold2g;
        }
        audioConfig.targetBitrate = targetBitrate;

        // Audio codec 4 lowers both audio figures by 2000; with the 3g default, the target goes
        // from 20000 to 18000 and the limit from 10000 to 8000.
        if (audioCodec == 4) {
            audioConfig.targetBitrate -= 2000;
            audioConfig.limitBitrate -= 2000;
        }

        // Levels outside 1..9 would index past the nine table rows, so they fall back to level 4.
        // For example, videoLevel 0 with netType 10 reads row 3, column 3.
        if (videoLevel <= 0 || videoLevel > 9) {
            videoLevel = 4;
        }
        BitrateRange config;
        if (netType == 2) {
            BitrateRange baseConfig = VideoBitrateTable.BITRATE_TABLE[videoLevel - 1][1];
            RtcConfig.CodecBitrate operation = videoConfig.bitrate3g;
            config = VideoBitrateTable.adjustConfig(baseConfig, operation);
        } else if (netType == 3) {
            BitrateRange baseConfig = VideoBitrateTable.BITRATE_TABLE[videoLevel - 1][2];
            RtcConfig.CodecBitrate operation = videoConfig.bitrate4g;
            config = VideoBitrateTable.adjustConfig(baseConfig, operation);
        } else if (netType == 10) {
            BitrateRange baseConfig = VideoBitrateTable.BITRATE_TABLE[videoLevel - 1][3];
            RtcConfig.CodecBitrate operation = videoConfig.bitrateWifi;
            config = VideoBitrateTable.adjustConfig(baseConfig, operation);
        } else if (netType == 1) {
            BitrateRange baseConfig = VideoBitrateTable.BITRATE_TABLE[videoLevel - 1][0];
            RtcConfig.CodecBitrate operation = videoConfig.bitrate2g;
            config = VideoBitrateTable.adjustConfig(baseConfig, operation);
        } else {
            // Row 3 is level 4 and column 1 is 3g. This copy skips adjustConfig, so no override
            // applies and startBitrate is not recomputed.
            BitrateRange baseConfig = VideoBitrateTable.BITRATE_TABLE[3][1];
            config = new BitrateRange(baseConfig);
        }
        // Both branches produce a new range object, so the shared static table entries are never
        // written here.
        videoConfig.settings = config;
    }

}
