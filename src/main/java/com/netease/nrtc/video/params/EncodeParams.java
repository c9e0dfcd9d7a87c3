/*
 * Holds the target width, height and frame rate for encoding. The three-argument constructor sets
 * the size and fixes the frame rate at 15.
 */
package com.netease.nrtc.video.params;

public final class EncodeParams {
    public int width = 0;
    public int height = 0;
    public int frameRate = 0;

    public EncodeParams(int width, int height, int adaptLevr) {
        this.width = width;
        this.height = height;
        this.frameRate = 15;
    }

    public EncodeParams() {}
}
