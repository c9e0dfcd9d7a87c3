// Stand-in for the NetEase RTC engine API. The media engine is native code that the stand-in does
// not have, so create() always fails; the methods are those the call manager and the engine use.
package com.netease.nrtc.engine.rawapi;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.nrtc.sdk.toolbox.ScreenLocker;

public abstract class IRtcEngine {
    /** Always throws: there is no media engine in the stand-in. */
    public static IRtcEngine create(Context context, String logPath) {
        throw new UnsupportedOperationException("no media engine in the stand-in");
    }

    public static String version() {
        return "stand-in";
    }

    public abstract boolean audioMuteEnabled();

    public abstract void adjustVolumeRaise();

    public abstract void adjustVolumeLower();

    public abstract int setVoiceBitrate(int bitrate);

    public abstract int setVideoBitrate(int bitrate);

    public abstract void setDeviceOrientation(int orientation);

    public abstract void sendCommand(String cmd, long uid);

    public abstract int setVoicePacketSize(int size);

    public abstract void setCapturePreview(SurfaceView view);

    public abstract boolean speakerEnabled();

    public abstract void setAudioMode(int mode);

    public abstract int getRtcMode();

    public abstract boolean joinChannel();

    public abstract void leaveChannel();

    public abstract void rejoinChannel();

    public abstract boolean setUserVideoMuted(long uid, boolean mute);

    public abstract int getAudioMode();

    public abstract boolean setVideoMute(boolean mute);

    public abstract boolean hasMultipleCameras();

    public abstract void switchCamera();

    public abstract boolean frontCameraIsSet();

    public abstract void setObserver(IRtcEventHandler observer);

    public abstract void dispose();

    public abstract void setAudioMute(boolean mute);

    public abstract void setLocalExtraConfigPath(String path);

    public abstract void setExperimentalConfig(ExperimentalConfig config);

    public abstract boolean videoMuteEnabled();

    public abstract boolean isReceivingVideo();

    public abstract boolean switchToAudioMode();

    public abstract boolean switchToVideoMode();

    public abstract boolean isVoiceRunning();

    public abstract boolean isVideoRunning();

    public abstract boolean isSendingVideo();

    public abstract boolean isRecording();

    public abstract boolean startRecorder();

    public abstract void stopRecorder();

    public abstract void switchRender(long uid1, long uid2);

    public abstract SurfaceView getSurfaceRender(long uid);

    public abstract StatisticInfo getStatistic();

    public abstract void setRtcConfig(RtcConfig config);

    public abstract void setScreenLocker(ScreenLocker locker);

    public abstract void setSpeaker(boolean enabled);
}
