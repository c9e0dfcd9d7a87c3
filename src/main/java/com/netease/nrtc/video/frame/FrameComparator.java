/*
 * Adapts EncodedFrame.compareTo into the Comparator that FrameBuffer uses to sort its queue by
 * frameId.
 */
package com.netease.nrtc.video.frame;

import java.util.Comparator;

final class FrameComparator implements Comparator {
    FrameComparator(FrameBuffer frameBuffer) {
    }

    public final int compare(Object obj, Object obj2) {
        return ((EncodedFrame) obj).compareTo((EncodedFrame) obj2);
    }
}
