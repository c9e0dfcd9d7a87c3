/*
 * Reorders incoming encoded video frames by frameId and hands them to a consumer in decodable
 * order. offer stamps each frame, appends it to the live slice frames[head, tail) and re-sorts
 * that slice, while poll and pollNext take from head. Both polls first wait for a key frame
 * (frameType 1), then follow nextFrameId, and on a gap jump ahead to a later queued key frame.
 * poll also falls back to group and temporal-layer rules when no key frame is queued. All state is
 * changed under one ReentrantLock, and a frame whose flag differs from the last one resets the
 * buffer and its statistics.
 */
package com.netease.nrtc.video.frame;

import android.os.SystemClock;

import com.netease.nrtc.trace.OrcTrace;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.locks.ReentrantLock;

public final class FrameBuffer {
    /**
     * Stays true until offer has queued at least two frames, so polls return null for a lone
     * frame. A poll that finds the slice drained sets it back to true.
     */
    private volatile boolean empty = true;
    /**
     * False until a key frame has been handed out. Until then, polls skip everything up to the
     * first queued key frame.
     */
    private volatile boolean keyFrameSynced = false;
    /**
     * Id the consumer expects next. It is -1 after reset, so offer rejects only ids below -1 until
     * output starts.
     */
    private volatile long nextFrameId = -1;
    private volatile long lastTimestamp = -1;
    /**
     * Number of key frames queued. offer raises it, and it drops when a key frame is returned or
     * dropped at capacity.
     */
    private volatile int pendingKeyFrames = 0;
    /**
     * Group of the last key frame returned by poll. While no key frame is queued, poll compares
     * the head frame's group with it.
     */
    private volatile int lastGroup = -1;
    /**
     * Flag of the current stream. A value of -1 means no frame has been seen since reset, and
     * reset then skips logging.
     */
    private volatile int lastFlag = -1;
    /**
     * Bit 0 of the current flag, e.g. flag 3 gives 1 and flag 2 gives 0.
     */
    public volatile int baseLayer = 0;
    private final Comparator comparator = new FrameComparator(this);

    /**
     * Live frames occupy [head, tail) and are kept sorted by frameId. Slots outside that range are
     * stale.
     */
    private EncodedFrame[] frames;
    private volatile int head;
    private volatile int tail;

    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Limit on live frames. Past it, offer drops the oldest frame, and offer compacts the array
     * when tail reaches it.
     */
    private int capacity = 60;

    private StallListener listener;
    private long timeoutMs;

    public interface StallListener {
        /**
         * Receives the configured timeout when a key frame is needed: either the first frame after
         * reset isn't one, or poll meets a new group with no key frame queued.
         */
        void onTimeout(long timeout);
    }

    public FrameBuffer(int capacity, long timeoutMs, StallListener listener){

        this.listener = listener;
        this.timeoutMs = timeoutMs;

        frames = new EncodedFrame[60];
        head = 0;
        tail = 0;
    }

    /**
     * Returns decodable's frame, or a new key frame after missing frames, or null if frame might be missing.
     * @return EncodedFrame
     */
    public EncodedFrame poll() {
        lock.lock();
        try {
            EncodedFrame outFrame;
            if (empty) {
                outNullCount++;
                return null;
            }
            else if (tail <= head) {
                empty = true;
                outNullCount++;
                return null;
            }

            int i = head;
            if (keyFrameSynced) {
                outFrame = frames[head];
                long intervalMs;
                // In-order case, e.g. nextFrameId 7 with head id 7 returns that frame and then
                // expects 8.
                if (outFrame != null && outFrame.frameId == nextFrameId) {
                    nextFrameId = outFrame.frameId + 1;
                    lastTimestamp = outFrame.timestamp;
                    if (outFrame.frameType == 1) {
                        pendingKeyFrames--;
                        lastGroup = outFrame.group;
                        outKeyCount++;
                    }
                    head = head + 1;
                    hitNextCount++;
                    outCount++;
                    return outFrame;
                } else if (pendingKeyFrames > 0) {
                    outFrame = null;
                    boolean found = false;
                    while (i < tail) {
                        outFrame = frames[i];
                        if (outFrame.frameType == 1) {
                            found = true;
                            break;
                        }
                        i++;
                    }
                    if (found) {
                        nextFrameId = outFrame.frameId + 1;
                        lastTimestamp = outFrame.timestamp;
                        pendingKeyFrames--;
                        outDropCount += i - head;
                        hitNextKeyCount++;
                        outKeyCount++;
                        outCount++;
                        lastGroup = outFrame.group;
                        head = i + 1;
                        return outFrame;
                    }
                }
                else{
                    // wait key frame
                    outFrame = frames[head];
                    intervalMs = outFrame.timestamp - lastTimestamp;

                    // A group other than the last key frame's is not decoded. The listener is told
                    // once 3 frames are queued or the timestamp is 300 past the last output, and
                    // null is returned.
                    if(outFrame.group !=lastGroup){
                        // new group: notify once enough frames are queued or enough time has passed
                        if ((tail - head >= 3) || (intervalMs >= 300)) {
                            if (listener != null) {
                                listener.onTimeout(timeoutMs);
                            }
                        }
                    }
                    else{
                        // Same group with 5 or more frames waiting: the missing ids are given up
                        // and the head frame is output.
                        if(tail - head >= 5){
                            // output the head frame in order
                            nextFrameId = outFrame.frameId + 1;
                            lastTimestamp = outFrame.timestamp;
                            head ++;
                            hitGroupCount ++;
                            outCount++;
                            return outFrame;
                        }
                        else if (tail - head >= 3) {
                            outFrame = null;
                            for (int idx = head; idx < tail; idx ++){
                                outFrame = frames[idx];
                                if (outFrame.temporalId == 0) {
                                    // skip to the next base-layer frame
                                    outDropCount += idx - head;
                                    hitGroupL0Count++;
                                    outCount++;
                                    head = idx + 1;
                                    nextFrameId = outFrame.frameId + 1;
                                    lastTimestamp = outFrame.timestamp;
                                    return outFrame;
                                }
                            }
                        }
                    }
                }
            } else if (pendingKeyFrames != 0) {
                for (;i < tail;i ++) {
                    outFrame = frames[i];
                    if (outFrame != null && outFrame.frameType == 1) {
                        keyFrameSynced = true;
                        nextFrameId = outFrame.frameId + 1;
                        lastTimestamp = outFrame.timestamp;
                        pendingKeyFrames --;
                        lastGroup = outFrame.group;
                        head = i + 1;
                        outKeyCount++;
                        outCount++;
                        return outFrame;
                    }
                    outDropCount ++ ;
                }
            }
            // Nothing usable is at the head yet, and the queued frames stay for a later poll.
            outNullCount++;
        } finally{
            lock.unlock();
        }
        return null;
    }

    public void offer(EncodedFrame frame) {
        if (frame == null) {
            return;
        }
        lock.lock();
        frame.arrivalTime = SystemClock.elapsedRealtime();
        // A new flag starts a new stream. reset clears lastFlag to -1, so the new flag must be
        // stored after it, and the reentrant lock lets reset lock again here.
        if (frame.flag != lastFlag) {
            reset();
            lastFlag = frame.flag;
            if ((lastFlag & 1) != 0) {
                baseLayer = 1;
            } else {
                baseLayer = 0;
            }
        }
        inCount++;

        try {
            // The first frame after reset isn't a key frame, so a key frame is requested at once.
            if (inCount == 1) {
                if (frame.frameType != 1 && listener != null) {
                    listener.onTimeout(timeoutMs);
                }
            }
            // Frames older than the expected id have already been passed over.
            if (frame.frameId < nextFrameId) {
                inDropCount ++;
                return;
            }
            // An emptied slice rewinds to the start of the array.
            if (tail == head) {
                head = 0;
                tail = 0;
            }
            // At capacity the oldest frame is dropped, even a key frame, which is then no longer
            // counted in pendingKeyFrames.
            if (tail - head >= capacity) {
                //FIFO drop
                if (frames[head] != null && frames[head].frameType == 1) {
                    pendingKeyFrames --;
                }
                head ++;
                inDropCount ++;
            }
            // Compact once the slice reaches the array end. For example, head 10 and tail 60 copy
            // 50 frames to slots 0–49 and set tail to 50.
            if (tail >= capacity) {
                int ofs = tail - head;
                System.arraycopy(frames, head, frames, 0, ofs);
                head = 0;
                tail = ofs;
            }
            frames[tail ++] = frame;
            // Re-sorting puts late arrivals in id order. The object sort is stable, so frames with
            // equal ids keep their arrival order.
            Arrays.sort(frames, head, tail, comparator);
            if (tail - head >= 2) {
                empty = false;
            }
            if (frame.frameType == 1) {
                pendingKeyFrames ++;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns decodable's frame, or a new key frame after missing frames, or null if frame might be missing.
     * @return EncodedFrame
     */
    public EncodedFrame pollNext() {
        lock.lock();
        try {
            EncodedFrame outFrame;
            if (empty) {
                outNullCount ++;
                return null;
            }
            else if (tail <= head) {
                empty = true;
                outNullCount++;
                return null;
            }

            // Same sync and key-frame jump as poll. When synced with a gap and no key frame queued
            // it returns null, and it updates neither lastTimestamp nor lastGroup.
            int i = head;
            if (!keyFrameSynced) {
                if (pendingKeyFrames != 0) {
                    while (i < tail) {
                        outFrame = frames[i];
                        // Empty slots count as drops, like skipped non-key frames.
                        if (outFrame == null) {
                            outDropCount ++ ;
                        }
                        else if (outFrame.frameType == 1) {
                            keyFrameSynced = true;
                            nextFrameId = outFrame.frameId + 1;
                            pendingKeyFrames --;
                            outKeyCount++;
                            outCount++;
                            head = i + 1;
                            return outFrame;
                        }
                        else{
                            outDropCount ++ ;
                        }
                        i ++;
                    }
                }
            } else {
                outFrame = frames[head];
                if (outFrame != null && outFrame.frameId == nextFrameId) {
                    nextFrameId = outFrame.frameId + 1;
                    if(outFrame.frameType == 1)
                    {
                        pendingKeyFrames --;
                        outKeyCount++;
                    }
                    head = head + 1;
                    hitNextCount++;
                    outCount++;
                    return outFrame;
                }
                else if (pendingKeyFrames > 0) {
                    boolean found = false;
                    outFrame = null;
                    while (i < tail) {
                        outFrame = frames[i];
                        if (outFrame.frameType == 1) {
                            found = true;
                            break;
                        }
                        i ++;
                    }
                    if (found) {
                        nextFrameId = outFrame.frameId + 1;
                        pendingKeyFrames --;
                        outDropCount += i - head;
                        hitNextKeyCount++;
                        outKeyCount++;
                        outCount++;
                        head = i + 1;
                        return outFrame;
                    }
                }
            }
            outNullCount++;
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Statistics only: offer and the polls count them, and reset logs and clears them.
     */
    private volatile int outDropCount = 0;
    private volatile int inDropCount = 0;
    private volatile int outKeyCount = 0;
    private volatile int hitNextCount = 0;
    private volatile int hitNextKeyCount = 0;
    private volatile int hitGroupCount = 0;
    private volatile int hitGroupL0Count = 0;
    private volatile int hitGroupL1Count = 0;
    private volatile int outNullCount = 0;
    private volatile int outCount = 0;
    private volatile int inCount = 0;
    /**
     * Time of the last reset, used for the logged duration.
     */
    private volatile long startTime = 0;

    /**
     * Logs the statistics if a stream was seen, then restores the initial state: empty, unsynced,
     * no expected id, no pending key frames and zeroed counters.
     */
    public final void reset() {
        lock.lock();
        try {
            if (lastFlag >= 0) {
                OrcTrace.info("VideoBuffer", "Statistic " + "{ " +
                        "OutNull:" + outNullCount + " " +
                        "OutKey:" + outKeyCount + " " +
                        "OutDrop:" + outDropCount + " " +
                        "InDrop:" + inDropCount + " " +
                        "HitNext:" + hitNextCount + " " +
                        "HitNextKey:" + hitNextKeyCount + " " +
                        "HitGroup:" + hitGroupCount + " " +
                        "HitGroupL0:" + hitGroupL0Count + " " +
                        "HitGroupL1:" + hitGroupL1Count + " " +
                        "Out:" + outCount + " " +
                        "In:" + inCount + " " +
                        "Duration:" + (SystemClock.elapsedRealtime() - startTime) + " }");
            }
            head = 0;
            tail = 0;
            keyFrameSynced = false;
            lastGroup = -1;
            nextFrameId = -1;
            pendingKeyFrames = 0;
            empty = true;
            lastFlag = -1;
            baseLayer = 0;

            inDropCount = 0;
            outDropCount = 0;
            outKeyCount = 0;
            hitNextCount = 0;
            hitNextKeyCount = 0;
            hitGroupCount = 0;
            hitGroupL0Count = 0;
            hitGroupL1Count = 0;
            outNullCount = 0;
            outCount = 0;
            inCount = 0;

            startTime = SystemClock.elapsedRealtime();
        } finally {
            lock.unlock();
        }
    }
}
