/*
 * Supplies the video bitrate range for a level and network from a fixed nine-by-four table plus
 * optional per-network overrides. BitrateManager picks a table entry and passes it, with the
 * matching override, to adjustConfig. That method returns a fresh range whose bitrate is adjusted
 * and whose start bitrate is derived from it.
 */
package com.netease.nrtc.util.bitrate;

import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.video.BitrateRange;

public final class VideoBitrateTable {

    // rows: video level 1..9, columns: 2g, 3g, 4g, wifi
    static final BitrateRange[][] BITRATE_TABLE = {
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 150000),
            new BitrateRange(80000, 200000), new BitrateRange(80000, 200000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 200000),
            new BitrateRange(80000, 200000), new BitrateRange(80000, 200000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 200000),
            new BitrateRange(80000, 250000), new BitrateRange(80000, 300000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 200000),
            new BitrateRange(80000, 250000), new BitrateRange(80000, 300000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 300000),
            new BitrateRange(80000, 400000), new BitrateRange(150000, 400000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 400000),
            new BitrateRange(80000, 600000), new BitrateRange(200000, 600000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 600000),
            new BitrateRange(200000, 800000), new BitrateRange(300000, 900000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 600000),
            new BitrateRange(200000, 800000), new BitrateRange(300000, 900000)
        },
        {
            new BitrateRange(80000, 120000), new BitrateRange(80000, 600000),
            new BitrateRange(200000, 800000), new BitrateRange(300000, 900000)
        }
    };

    /**
     * Set by BitrateManager.applyNetworkState; stays null until that method first runs.
     */
    public BitrateRange settings;

    /**
     * Null, the value here and whenever BitrateManager gets no video options, leaves the table's
     * bitrate unchanged.
     */
    RtcConfig.CodecBitrate bitrate2g = null;

    RtcConfig.CodecBitrate bitrate3g = null;

    RtcConfig.CodecBitrate bitrate4g = null;

    RtcConfig.CodecBitrate bitrateWifi = null;

    public VideoBitrateTable(RtcConfig.CodecBitrate bitrate2g, RtcConfig.CodecBitrate bitrate3g,
            RtcConfig.CodecBitrate bitrate4g, RtcConfig.CodecBitrate bitrateWifi) {
            this.bitrate2g = bitrate2g;
            this.bitrate3g = bitrate3g;
            this.bitrate4g = bitrate4g;
            this.bitrateWifi = bitrateWifi;
    }

    /**
     * Works on a copy so the static table entries stay the same across calls. Operation 0
     * replaces, 1 caps and 2 floors the bitrate; any other code keeps the source's. The start
     * bitrate uses integer math with the multiply first, so 250000 gives 200000 and 123457
     * truncates to 98765.
     */
    static BitrateRange adjustConfig(BitrateRange source, RtcConfig.CodecBitrate operation) {
        BitrateRange result = new BitrateRange(source);
        if (operation != null) {
            switch (operation.operation) {
            case 0:

                result.bitrate = operation.value;
                break;
            case 1:

                result.bitrate = Math.min(source.bitrate, operation.value);
                break;
            case 2:

                result.bitrate = Math.max(source.bitrate, operation.value);
                break;
            }
        }
        // start at 80% of the chosen bitrate
        result.startBitrate = result.bitrate * 8 / 10;
        return result;
    }

}
