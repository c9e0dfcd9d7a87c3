// Stand-in for the NetEase media library's native AAC tools. The stand-in has no media engine, so a
// conversion always fails (-1).
package com.netease.media.internal.util;

public final class AacUtil {
    private AacUtil() {
    }

    public static int ToWav(String aacPath, String wavPath) {
        return -1;
    }
}
