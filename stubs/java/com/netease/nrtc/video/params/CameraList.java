// Stand-in for the NetEase RTC engine: the device's cameras (id, facing: 1 front, 0 back), from
// android.hardware.Camera.
package com.netease.nrtc.video.params;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class CameraList {
    public final List<CameraEntry> entries = new ArrayList<>();

    public CameraList() {
        int count;
        try {
            count = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            count = 0;
        }
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            CameraEntry entry = new CameraEntry();
            entry.cameraId = id;
            entry.facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
            entries.add(entry);
        }
    }

    /** True when there is a front camera to start with. */
    public boolean defaultFrontCamera() {
        for (CameraEntry entry : entries) {
            if (entry.facing == 1) {
                return true;
            }
        }
        return false;
    }

    public static class CameraEntry {
        public int cameraId;

        public int facing;
    }
}
