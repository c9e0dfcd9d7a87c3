/*
 * Serializes an EncodedFrame into out as a header followed by its payload, with the header layout
 * chosen by codecType. Unknown types return -1. Bytes are built in one static scratch buffer,
 * which grows to fit and is reused across calls.
 */
package com.netease.nrtc.video.frame;

import com.netease.nrtc.util.buffer.ByteStream;

public final class FramePacker {
    private static byte[] buffer = new byte[1];

    public static int pack(EncodedFrame frame, byte[] out, int codecType) {
        ByteStream stream;
        switch (codecType) {
            case 0:
                // The type 0 header takes 20 bytes: length int 4, timestamp long 8, then width and
                // height ints 4 each.
                if (buffer.length < frame.length + 20) {
                    buffer = new byte[(frame.length + 20)];
                }
                stream = new ByteStream(buffer);
                stream.writeInt(frame.length).writeLong(frame.timestamp);
                stream.writeInt(frame.width).writeInt(frame.height);
                stream.writeBytes(frame.payload, frame.length);
                return stream.copyTo(out);
            case 1:
                if (buffer.length < frame.length + 24) {
                    buffer = new byte[(frame.length + 24)];
                }
                stream = new ByteStream(buffer);
                break;
            case 2:
                if (buffer.length < frame.length + 24) {
                    buffer = new byte[(frame.length + 24)];
                }
                stream = new ByteStream(buffer);
                break;
            default:
                return -1;
        }
        // Types 1 and 2 share a 24-byte header that starts with that size as an int. It is 4 +
        // timestamp 8 + width and height as shorts 4 + group, frameType, temporalId and a zero
        // byte 4 + flag 4.
        stream.writeInt(24).writeLong(frame.timestamp);
        stream.writeShort((short) frame.width).writeShort((short) frame.height);
        stream.writeByte(frame.group).writeByte(frame.frameType);
        stream.writeByte(frame.temporalId).writeByte((byte) 0);
        stream.writeInt(frame.flag);
        stream.writeBytes(frame.payload, frame.length);
        return stream.copyTo(out);
    }
}
