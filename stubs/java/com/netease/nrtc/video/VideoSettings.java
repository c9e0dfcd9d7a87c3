// Stand-in for the NetEase RTC engine's video encoder settings: bitrate, starting bitrate, the
// lowest bitrate allowed (limit) and how fast the bitrate may go up or down (weights, 0 when unset).
package com.netease.nrtc.video;

public class VideoSettings {
    public int bitrate;

    public int startBitrate;

    public int limit;

    public int upWeight;

    public int downWeight;
}
