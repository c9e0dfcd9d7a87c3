// Stand-in for the NetEase RTC engine's device profile: how capable the device is (level 0 unknown),
// the network type as the engine numbers it (1 2G, 2 3G, 3 4G, 10 Wi-Fi, 0 none), surfaces for video,
// and the video resolutions.
package com.netease.nrtc.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;

import com.netease.nrtc.video.params.VideoResolution;

import java.util.ArrayList;
import java.util.List;

final class DeviceProfile {
    static List<VideoResolution> resolutions;

    private DeviceProfile() {
    }

    /** 0: the device's media capability is not known without the media engine. */
    static int getLevel() {
        return 0;
    }

    static boolean isSupported(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    static SurfaceView createSurfaceView(Context context) {
        return new SurfaceView(context);
    }

    static void loadResolutions() {
        resolutions = new ArrayList<>();
    }

    /** The index of the screen resolution (none known to the stand-in: 0). */
    static int getScreenResolution(int width, int height) {
        return 0;
    }

    static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 10;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 2;
        }
    }
}
