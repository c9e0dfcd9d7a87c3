/*
 * Holds one encoded video frame's id, timestamp, payload length, key-frame and layer fields, on
 * top of FrameBase, which supplies width, height and payload. Frames order by frameId, so
 * FrameBuffer can keep its queue sorted.
 */
package com.netease.nrtc.video.frame;

public class EncodedFrame extends FrameBase implements Comparable {
    public long timestamp;
    public int length;
    public int frameId;
    public boolean isKeyFrame;
    public byte group;
    public byte temporalId;
    public byte frameType;
    public int flag;
    public long arrivalTime;

    /**
     * Orders frames by ascending frameId. A null or non-EncodedFrame argument returns -1, which
     * places this frame first.
     */
    public int compareTo(Object obj) {
        if (this == obj) {
            return 0;
        }
        if (obj == null) {
            return -1;
        }
        if (!(obj instanceof EncodedFrame)) {
            return -1;
        }
        EncodedFrame other = (EncodedFrame) obj;
        // Equal ids compare as 0, so the ordering stays symmetric.
        if (this.frameId == other.frameId) {
            return 0;
        }
        if (this.frameId < other.frameId) {
            return -1;
        }
        return 1;
    }

    public String toString() {
        return "id=" + this.frameId + " width=" + this.width + " height=" + this.height + " timestamp=" + this.timestamp + " length= " + this.length + " group=" + this.group + " temporalId=" + this.temporalId + " frameType=" + this.frameType + " flag=" + this.flag + " isKeyFrame=" + this.isKeyFrame;
    }
}
