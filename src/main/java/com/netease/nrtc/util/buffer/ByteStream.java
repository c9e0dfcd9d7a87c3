/*
 * Reads and writes fixed-width integers and raw bytes at a single cursor, position, which reads
 * and writes share and advance. The array comes from the caller through the array constructor or
 * setBuffer, and both reset position to 0. The no-argument constructor leaves no array, so
 * setBuffer must come first. No method checks bounds, so going past the array end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.netease.nrtc.util.buffer;

// Little-endian reader/writer over a byte array.
public final class ByteStream {

    private byte[] buffer;

    /**
     * Public and shared by both directions, so reading back what was written needs position reset
     * first, for example through setBuffer.
     */
    public int position;

    public ByteStream() {
    }

    public ByteStream(byte[] buf) {
        buffer = buf;
        position = 0;
    }

    public final byte readByte() {
        return buffer[position++];
    }

    /**
     * Copies the first position bytes, the written prefix, only when dest can hold them, but
     * returns position either way. After writeInt and writeShort it returns 6, and a 4-byte dest
     * receives nothing, so callers must compare the result with dest.length.
     */
    public final int copyTo(byte[] dest) {
        int pos = position;
        if (pos <= dest.length) {
            System.arraycopy(buffer, 0, dest, 0, pos);
        }
        return pos;
    }

    public final ByteStream writeByte(byte data) {
        buffer[position++] = data;
        return this;
    }

    /**
     * Lowest byte first: 0x12345678 is stored as 78 56 34 12.
     */
    public final ByteStream writeInt(int data) {
        buffer[position + 0] = (byte) (data >> 0);
        buffer[position + 1] = (byte) (data >> 8);
        buffer[position + 2] = (byte) (data >> 16);
        buffer[position + 3] = (byte) (data >> 24);
        position += 4;
        return this;
    }

    public final ByteStream writeLong(long data) {
        buffer[position + 0] = (byte) (data >> 0);
        buffer[position + 1] = (byte) (data >> 8);
        buffer[position + 2] = (byte) (data >> 16);
        buffer[position + 3] = (byte) (data >> 24);
        buffer[position + 4] = (byte) (data >> 32);
        buffer[position + 5] = (byte) (data >> 40);
        buffer[position + 6] = (byte) (data >> 48);
        buffer[position + 7] = (byte) (data >> 56);
        position += 8;
        return this;
    }

    public final ByteStream writeShort(short data) {
        buffer[position + 0] = (byte) (data >> 0);
        buffer[position + 1] = (byte) (data >> 8);
        position += 2;
        return this;
    }

    public final ByteStream writeBytes(byte[] data, int size) {
        System.arraycopy(data, 0, buffer, position, size);
        position += size;
        return this;
    }

    /**
     * Each byte is masked with 0xFF before shifting so a negative byte cannot sign-extend over the
     * other; bytes FF 7F read back as 0x7FFF.
     */
    public final short readShort() {
        short result = (short) 0;
        result = (short) ((result & 0xFF00) | ((buffer[position + 0] & 0xFF) << 0));
        result = (short) ((result & 0xFFFF) | ((buffer[position + 1] & 0xFF) << 8));
        position += 2;
        return result;
    }

    public final void setBuffer(byte[] buf) {
        buffer = buf;
        position = 0;
    }

    /**
     * Fills dest from index 0, so dest must hold at least size bytes.
     */
    public final void readBytes(byte[] dest, int size) {
        System.arraycopy(buffer, position, dest, 0, size);
        position += size;
    }

    public final int readInt() {
        int result = 0;
        result = (result & 0xFFFFFF00) | ((buffer[position + 0] & 0xFF) << 0);
        result = (result & 0xFFFF00FF) | ((buffer[position + 1] & 0xFF) << 8);
        result = (result & 0xFF00FFFF) | ((buffer[position + 2] & 0xFF) << 16);
        result = (result & 0x00FFFFFF) | ((buffer[position + 3] & 0xFF) << 24);
        position += 4;
        return result;
    }

    /**
     * Each byte is widened to long before shifting, because an int shift of 32 or more would wrap
     * its distance and lose the upper four bytes.
     */
    public final long readLong() {
        long result = 0;
        result = (result & 0xFFFFFFFFFFFFFF00L) | (((long) buffer[position + 0] & 0xFF) << 0);
        result = (result & 0xFFFFFFFFFFFF00FFL) | (((long) buffer[position + 1] & 0xFF) << 8);
        result = (result & 0xFFFFFFFFFF00FFFFL) | (((long) buffer[position + 2] & 0xFF) << 16);
        result = (result & 0xFFFFFFFF00FFFFFFL) | (((long) buffer[position + 3] & 0xFF) << 24);
        result = (result & 0xFFFFFF00FFFFFFFFL) | (((long) buffer[position + 4] & 0xFF) << 32);
        result = (result & 0xFFFF00FFFFFFFFFFL) | (((long) buffer[position + 5] & 0xFF) << 40);
        result = (result & 0xFF00FFFFFFFFFFFFL) | (((long) buffer[position + 6] & 0xFF) << 48);
        result = (result & 0x00FFFFFFFFFFFFFFL) | (((long) buffer[position + 7] & 0xFF) << 56);
        position += 8;
        return result;
    }

}
