// Stand-in for the NetEase RTC engine: a video bitrate range from the bitrate table (lowest bitrate,
// bitrate), used as the encoder's settings.
package com.netease.nrtc.video;

public class BitrateRange extends VideoSettings {
    public BitrateRange(int limit, int bitrate) {
        this.limit = limit;
        this.bitrate = bitrate;
    }

    public BitrateRange(BitrateRange source) {
        this.limit = source.limit;
        this.bitrate = source.bitrate;
        this.startBitrate = source.startBitrate;
        this.upWeight = source.upWeight;
        this.downWeight = source.downWeight;
    }
}
