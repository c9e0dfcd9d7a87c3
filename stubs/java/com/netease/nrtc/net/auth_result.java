// Stand-in for the NetEase RTC engine's network layer: the answer to joining a channel.
package com.netease.nrtc.net;

public class auth_result {
    public int code;

    public String filePath;

    public String fileName;
}
