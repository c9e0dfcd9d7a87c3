// Stand-in for NetEase IM SDK internals: a packet's property map (numeric tag -> value). Values are
// kept as text, the way the wire keeps them; a missing tag reads as null or 0.
package com.netease.nimlib.core.protocol.property;

import java.util.HashMap;
import java.util.Map;

public class PacketReader {
    protected final Map<Integer, String> values = new HashMap<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public void put(int tag, int value) {
        values.put(tag, String.valueOf(value));
    }

    public void put(int tag, long value) {
        values.put(tag, String.valueOf(value));
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInt(int tag) {
        return (int) getLong(tag);
    }

    public long getLong(int tag) {
        String value = values.get(tag);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
