// Stand-in for the NetEase RTC engine's network layer: the settings a channel is joined with.
package com.netease.nrtc.net;

public class net_config {
    public int checkproxy;

    public int client_type;

    public int peer_client_type;

    public String proxyip;

    public String turnip;

    public String id;

    public String channel;

    public int checkp2p;

    public boolean double_tunnel;

    public int checkpull;

    public String log_path;

    public String client_name;

    public int log_level;

    public int video_parameter;

    public int video_resolution;

    public int audio_parameter;

    public int voip_mode;

    public byte[] encrypt_token;

    public int encrypt_type;

    public int net_type;

    public int bandwidth_threshold;

    public int packetloss_threshold;

    public int codec_rate_max_threshold;

    public int codec_rate_min_threshold;

    public int rate_down_weight;

    public int rate_up_weight;

    public int rtt_max_threshold;

    public int rtt_min_threshold;

    public int isp_type;

    public int os_type;

    public int screen_resolution;

    public boolean support_record;
}
