// Stand-in for the NetEase RTC engine: a video frame (size, the pooled buffer, the encoded bytes).
package com.netease.nrtc.video.frame;

public class FrameBase {
    public int width;

    public int height;

    /** The buffer taken from the frame pool. */
    public byte[] data;

    /** The frame's encoded bytes. */
    public byte[] payload;
}
