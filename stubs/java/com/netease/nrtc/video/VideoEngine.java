// Stand-in for the NetEase RTC engine's video engine (native in the real engine). The stand-in has no
// media engine: nothing is captured, encoded or rendered, and starting a sender or receiver fails.
package com.netease.nrtc.video;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.nrtc.video.params.CameraList;
import com.netease.nrtc.video.params.VideoResolution;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEngine {
    final Context context;

    final Object host;

    public final CameraList cameras = new CameraList();

    public final Map<Long, Receiver> receivers = new HashMap<>();

    public Sender sender;

    public int bitrate;

    public int netType;

    public int protocolVersion;

    public long frameSendCount;

    public long frameReceiveCount;

    public long frameRenderCount;

    boolean cropEnabled;

    public VideoEngine(Context context, Object host) {
        this.context = context;
        this.host = host;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
    }

    /** False: no receiver can run without the media engine. */
    public boolean startReceive(long uid, int codec, SurfaceView view) {
        return false;
    }

    public void setLocalRender(SurfaceView view) {
    }

    public void setRemoteRender(long uid, SurfaceView view) {
    }

    /** The native video engine; never available in the stand-in. */
    public static class Engine {
        public boolean acquireRef(boolean create) {
            return false;
        }

        public void releaseRef() {
        }

        public int setSendRate(int bitrate, int frameRate) {
            return -1;
        }

        public int forceIntraFrame() {
            return -1;
        }
    }

    public class Sender {
        public final AtomicBoolean running = new AtomicBoolean();

        public final Engine engine = new Engine();

        final VideoSettings settings;

        public Sender(int codec, int cameraId, int rotation, int resolution, SurfaceView preview, SurfaceView render,
                VideoSettings settings, VideoResolution other) {
            this.settings = settings;
        }

        /** False: nothing can be captured without the media engine. */
        public boolean start() {
            return false;
        }

        public void stop() {
            running.set(false);
        }
    }

    public class Receiver {
        public void receivePacket(int timestamp, byte[] data, int length) {
        }

        public void stop() {
        }
    }
}
