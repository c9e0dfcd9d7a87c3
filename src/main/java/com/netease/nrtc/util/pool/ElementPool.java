/*
 * Recycles FrameBase objects by the length of their data arrays. acquire hands out the smallest
 * pooled frame that fits, or builds a new one through the class's no-argument constructor. release
 * inserts a frame in size order and then drops the smallest frames while the pool exceeds its byte
 * or count limit. Both methods synchronize on the pool instance.
 */
package com.netease.nrtc.util.pool;

import com.netease.nrtc.video.frame.FrameBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ElementPool {

    private List elements = new ArrayList(64);

    private int maxBytes;

    private int poolCount;

    private int totalBytes;

    private Class elementClass;

    /**
     * count must lie in 1..64 and clazz must be FrameBase or a subclass; maxBytes is not checked.
     */
    public ElementPool(Class clazz, int count, int bytes) {
        maxBytes = bytes;
        poolCount = count;
        if (count <=0 || count > 64) {
            throw new IllegalArgumentException("The pool count must be >0 and <64");
        }
        elementClass = clazz;
        if (!FrameBase.class.isAssignableFrom(elementClass)) {
            throw new IllegalArgumentException("The element type error");
        }
    }

    /**
     * The list is kept in ascending length, so the first fit is the smallest. The frame may be
     * longer than size, so callers should rely on size rather than data.length. Returns null when
     * reflection fails.
     */
    public synchronized FrameBase acquire(Integer size) {
        for (int i = 0; i < elements.size(); i++) {
            FrameBase f = (FrameBase) elements.get(i);
            if (f.data.length >= size.intValue()) {
                totalBytes -= f.data.length;
                elements.remove(i);
                return f;
            }
        }
        try {
            FrameBase f = (FrameBase) elementClass.newInstance();
            f.data = new byte[size.intValue()];
            return f;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized boolean release(FrameBase f) {
        if (f == null) {
            return false;
        }
        if (elements.contains(f)) {
            return false;
        }
        // keep the pool sorted by buffer size, then evict the smallest while over the limits
        int index = Collections.binarySearch(elements, f, sizeComparator);
        if (index < 0) {
            index = -1 - index;
        }
        elements.add(index, f);
        totalBytes += f.data.length;
        // This can evict the frame just added. With a 1000-byte limit, pooled frames of 400 and
        // 500 and a released 300 make 1200, so the 300 goes first, leaving 900, and release still
        // returns true.
        while (totalBytes > maxBytes || elements.size() > poolCount) {
            FrameBase ft = (FrameBase) elements.remove(0);
            totalBytes -= ft.data.length;
        }
        return true;
    }

    private static Comparator sizeComparator = new Comparator() {
        public int compare(Object obj, Object obj1) {
            FrameBase frame = (FrameBase)obj;
            FrameBase other = (FrameBase)obj1;
            if (frame.data.length > other.data.length) {
                return 1;
            }
            return frame.data.length != other.data.length ? -1 : 0;
        }

    };

}
