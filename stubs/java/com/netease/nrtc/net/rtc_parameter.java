// Stand-in for the NetEase RTC engine's network layer: what the two sides agreed on for a call.
package com.netease.nrtc.net;

public class rtc_parameter {
    public int audio_parameter;

    public int video_parameter;

    public int video_resolution;

    public int other_screen_resolution;

    public int my_protocal_version;

    public int other_protocal_version;

    public int other_net_type;
}
