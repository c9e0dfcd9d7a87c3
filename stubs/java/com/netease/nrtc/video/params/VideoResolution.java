// Stand-in for the NetEase RTC engine: a video resolution (width, height, and its aspect ratio).
package com.netease.nrtc.video.params;

public class VideoResolution {
    public final int width;

    public final int height;

    public final float ratio;

    public VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
        this.ratio = height == 0 ? 0f : (float) width / height;
    }
}
