/*
 * Drives a real-time voice and video call with a single remote peer on Android by tying together
 * native libraries, a network engine, a voice engine, a video engine, a sync manager and a
 * recorder. setRtcConfig must run first: it validates the config and derives codec and resolution
 * indices from the device level. joinChannel then builds a net_config from those indices and moves
 * the AtomicInteger status from 1 (stopped) through 2 to 3 (running). Call-level callbacks such as
 * onCallEstablished and onUserLeave return early unless status is 3; they pick the audio send
 * codec, start voice and video, and register the peer in renderViews, whose uid keys also serve as
 * the participant list for playout and status sync. Peer status changes and record results are
 * posted to the main looper as runnables, leaveChannel stops media and collects statistics, and
 * dispose tears every engine down.
 */
package com.netease.nrtc.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.nrtc.engine.rawapi.ExperimentalConfig;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.StatisticInfo;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.NetEngine;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.rec.RecordManager;
import com.netease.nrtc.sdk.toolbox.ScreenLocker;
import com.netease.nrtc.trace.OrcTrace;
import com.netease.nrtc.util.AudioConfig;
import com.netease.nrtc.util.ExtraConfig;
import com.netease.nrtc.util.bitrate.BitrateManager;
import com.netease.nrtc.video.VideoEngine;
import com.netease.nrtc.video.VideoSettings;
import com.netease.nrtc.video.params.CameraList;
import com.netease.nrtc.video.params.VideoResolution;
import com.netease.nrtc.voice.VoiceManager;
import com.netease.nrtc.voice.codec.AudioCodec;
import com.netease.nrtc.voice.codec.G711Codec;
import com.netease.nrtc.voice.codec.IlbcCodec;
import com.netease.nrtc.voice.codec.OpusCodec;
import com.netease.nrtc.voice.codec.SpeexCodec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements
        AudioController.Listener,
        SyncManager.Listener,
        EchoListener,
        NetEngine.Callback,
        RecordManager.Callback {
    /**
     * Built in setRtcConfig from the optional net, audio and video params. Each use calls
     * applyNetworkState first and then reads its audioConfig, netConfig and videoConfig, so
     * joinChannel and the network callbacks depend on setRtcConfig having run.
     */
    private BitrateManager qualityConfig;
    /**
     * Bound to the main looper. Peer status changes, record results and the delayed packet size
     * task are posted here rather than run on the calling thread.
     */
    Handler mainHandler;
    private AudioController audioManager;
    private SyncManager syncManager = null;
    /**
     * Its native engine is reference counted. Every acquireRef(false) in this class is followed by
     * releaseRef, even when the acquire returned false.
     */
    VoiceManager voiceEngine;
    private VideoEngine videoEngine;
    private NetEngine netEngine;
    private RecordManager recorder;
    private StatisticInfo statistic;
    /**
     * Maps each Long uid (the own user_id and the remote peer) to its SurfaceView, or to null when
     * no view is needed yet. The key set doubles as the participant list for voice playout, video
     * receive and sync targets.
     */
    private Map renderViews;
    private SurfaceView capturePreview;
    /**
     * Peer screen resolution looked up by index in onCallEstablished and handed to the video
     * sender. It is set back to null when the negotiated protocol version is below 10.
     */
    private VideoResolution otherResolution;
    private Context context;
    IRtcEventHandler observer;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    RtcConfig rtcConfig;
    /**
     * Encode resolution index. setRtcConfig chooses it from the device level and caps it by the
     * video dimens option, then onCallEstablished lowers it to the peer's decode resolution.
     */
    private int encodeResolution;
    private int videoResolution;
    /**
     * Last peer network type passed to mapNetType, which stores it here. startVideoSend and
     * rejoinChannel feed it back through mapNetType.
     */
    private int netType;
    private int defaultVideoParam;
    private int audioCodec;
    private int videoCodec;
    private boolean frontCamera;
    private boolean videoSendEnabled;
    private boolean audioMuted;
    private int audioParam;
    /**
     * Null until setSpeaker is called after the call is established. onCallEstablished passes it
     * to the audio controller, including on reconnect.
     */
    private Boolean speakerOn = null;
    /**
     * Degrees reported through setDeviceOrientation, -1 until then. startVideoSend rounds it to a
     * multiple of 90 when computing the capture rotation.
     */
    private int deviceOrientation = -1;
    /**
     * Voice packet size taken from the extra config file or the experimental config. Its sign
     * selects packetSizeMode.
     */
    private int packetSize = 0;
    /**
     * 0 when packetSize is 0. 1 when packetSize is positive, in which case onCallEstablished picks
     * the codec frame length from it and setVoicePacketSize is allowed. -1 when it is negative, in
     * which case a PacketSizeRunnable is scheduled after the call is established.
     */
    private int packetSizeMode = 0;
    private boolean voiceEnabled;
    private boolean videoMode;
    /**
     * Extra config path received before setRtcConfig. setRtcConfig applies it once rtcConfig
     * exists and then clears it.
     */
    private String pendingConfigPath = null;
    private int otherVideoResolution;
    // 1: stopped, 2: joining, 3: running, 4: leaving
    private AtomicInteger status = new AtomicInteger(1);
    /**
     * Uid of the first user reported by onUserJoin. 0 means none yet, and later joins are only
     * logged.
     */
    private long self_uid = 0L;
    boolean voiceRunning;
    private boolean videoRunning;
    private boolean sendingVideo;
    /**
     * Set by the first onCallEstablished; a later call to it is treated as a reconnect. It gates
     * syncStatus and sendCommand, and leaveChannel clears it.
     */
    private boolean callEstablished;
    private String cachePath;
    private String recordPath;

    /**
     * Native libraries are loaded before anything else because Netlib.init and the voice engine
     * below call into them. The wake and Wi-Fi locks are taken here and released in dispose. A
     * failure of the net or voice engine init throws RuntimeException.
     */
    public RtcEngineImpl(Context context, String path) {
        loadLibraries();

        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        cachePath = path;
        updateLocks(true);

        OrcTrace.create();
        OrcTrace.setTraceFilter(OrcTrace.TraceLevel.kTraceInfo.level);

        // Trace output goes to nrtc_engine.log inside cachePath only when a path is given. The
        // directory is created first if it is missing.
        if (!TextUtils.isEmpty(cachePath)) {
            File logPath = new File(cachePath);
            if (!logPath.exists()) {
                logPath.mkdirs();
            }
            OrcTrace.setTraceFile(new File(cachePath, "nrtc_engine.log").getAbsolutePath(), false);
        }

        OrcTrace.info("RtcEngine_Java", "Version:" + version() + "");
        logHostInfo();

        audioManager = new AudioController(this.context, this);
        netEngine = new NetEngine(this);
        voiceEngine = new VoiceManager(this.context, this);
        voiceEnabled = true;
        voiceRunning = false;
        videoEngine = new VideoEngine(this.context, this);
        capturePreview = null;
        videoMode = false;
        otherResolution = null;
        videoSendEnabled = true;
        videoRunning = false;
        sendingVideo = false;
        callEstablished = false;
        renderViews = new HashMap();
        // Starts on the camera that the camera list reports as the default front one. switchCamera
        // toggles the choice and getCameraId resolves it to an id.
        frontCamera = videoEngine.cameras.defaultFrontCamera();

        OrcTrace.create();

        OrcTrace.info("NetEngine_Java", "init start");
        boolean init = false;
        int result = Netlib.init(netEngine, new rtc_parameter(), new auth_result());
        // Any positive result counts as success; 1 versus a larger value only changes the log
        // text. The static NetEngine flags are reset here because dispose reads them to decide
        // whether to destroy the net engine.
        if (result > 0) {
            init = true;
            NetEngine.destroyed.set(false);
            NetEngine.logoutDone.set(false);
            NetEngine.loggingOut.set(false);
        }
        String info = "";
        if (init) {
            info = result == 1 ? "" : "YIXIN";
            info += ")";
        } else {
            info = "error";
        }
        OrcTrace.info("NetEngine_Java", "init -> " + info);

        if (!checkResult(init, "net engine init ")) {
            throw new RuntimeException("net engine init error");
        }

        // This acquireRef(true) has no releaseRef in the constructor; dispose drops it. The three
        // init flags come from the device level, so level 3, for example, gives true, false, true.
        boolean voe_init = voiceEngine.engine.acquireRef(true);
        if (voe_init) {
            voe_init = voiceEngine.engine.init(DeviceProfile.getLevel() >= 2, DeviceProfile.getLevel() >= 4,
                    DeviceProfile.getLevel() > 0, voiceEngine.config.recordRate, voiceEngine.config.playRate,
                    voiceEngine.config.channels) == 0;
        }
        // Voice init failure is fatal. The video engine has no separate init step here, so its
        // check is logged as passed.
        if (!checkResult(voe_init, "voe create ")) {
            throw new RuntimeException("voe create error");
        } else if (videoEngine != null) {
            checkResult(true, "vie create ");
        }

        // Cropping is enabled for one specific host package. onCallEstablished turns it off again
        // once the peer protocol version reaches 10.
        if ("im.yixin".equals(this.context.getPackageName())) {
            videoEngine.setCropEnabled(true);
        }

        // Created last; syncStatus tests syncManager for null.
        syncManager = new SyncManager(this);
        recorder = new RecordManager(this, videoEngine, voiceEngine);
    }

    /**
     * Sends the local mute, video send, rtc type and recording flags to peers, but only after the
     * call is established. A positive uid targets that peer alone. Otherwise every renderViews key
     * except the own user_id is targeted, so keys {100, 200} with user_id 100 and uid -1 give
     * [200].
     */
    private void syncStatus(SyncManager.Type type, long uid) {
        if (syncManager != null && callEstablished) {
            SyncManager.LocalSnapshot snapshot = new SyncManager.LocalSnapshot(audioMuteEnabled(), videoSendEnabled,
                    rtcConfig.rtc_type, recorder.isRecording());

            List target;
            if (uid > 0L) {
                target = new ArrayList();
                target.add(Long.valueOf(uid));
            } else {
                target = new ArrayList(renderViews.keySet());
                target.remove(Long.valueOf(rtcConfig.user_id));
            }

            syncManager.sync(type, snapshot, target);
        }
    }

    /**
     * Tries the plain library name first, then lib_<abi> for each supported ABI in order
     * (SUPPORTED_ABIS from Lollipop on, CPU_ABI before), then lib_armeabi. For nrtc_engine on an
     * arm64-v8a device the second attempt is nrtc_engine_arm64-v8a. An UnsatisfiedLinkError is
     * thrown only when every attempt fails; it lists the ABIs and the matching files found in the
     * app lib directory.
     */
    private void loadNativeLibrary(String lib) {
        try {
            System.loadLibrary(lib);
        } catch (UnsatisfiedLinkError e) {
            String[] support_abis = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                support_abis = Build.SUPPORTED_ABIS;
            }
            if (support_abis == null) {
                support_abis = new String[]{ Build.CPU_ABI };
            }

            boolean load = false;
            for (String abi : support_abis) {
                String libName = lib + "_" + abi;
                try {
                    System.loadLibrary(libName);
                    load = true;
                } catch (UnsatisfiedLinkError e1) {
                    e1.printStackTrace();
                }
                if (load) {
                    break;
                }
            }
            if (!load) {
                try {
                    System.loadLibrary(lib + "_" + "armeabi");
                } catch (UnsatisfiedLinkError e2) {
                    StringBuilder sb = new StringBuilder(" Supported ABI[ ");
                    for (String abi : support_abis) {
                        sb.append(abi).append(" ");
                    }
                    sb.append("]");

                    Set libs = listLibraries(lib);
                    StringBuilder sb2 = new StringBuilder(" Available library[ ");
                    Iterator libs_iter = libs.iterator();
                    while (libs_iter.hasNext()) {
                        sb2.append((String) libs_iter.next()).append(" ");
                    }
                    sb2.append("]");

                    throw new UnsatisfiedLinkError("Can not load " + lib + " library. \n" +
                            sb + sb2 + "\n" +
                            "Please use lib" + lib + "_{@link #Build.SUPPORTED_ABIS}.so");
                }
            }
        }
    }

    /**
     * Logs the outcome and returns the input unchanged, so callers can log and test in one
     * expression.
     */
    private static boolean checkResult(boolean check, String title) {
        OrcTrace.info("RTC-CHECK", title + "->" + check);
        return check;
    }

    /**
     * Collects the file names in the app's private lib directory that start with the given prefix;
     * only the link error message uses them. Any exception yields whatever was collected so far.
     */
    private Set listLibraries(String lib) {
        Set libraries = new HashSet();
        try {
            File libDir = new File(context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath());
            if (!TextUtils.isEmpty(libDir.getAbsolutePath()) && libDir.isDirectory()) {
                File[] files = libDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName();
                        if (name.startsWith(lib)) {
                            libraries.add(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return libraries;
    }

    /**
     * Does nothing in either direction unless the app holds WAKE_LOCK. Both locks are not
     * reference counted, so one release frees each of them however often acquire ran.
     */
    private void updateLocks(boolean acquire) {
        boolean enable = context.getPackageManager().checkPermission("android.permission.WAKE_LOCK",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (enable) {
            if (acquire) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // High-performance Wi-Fi mode where the platform supports it (Honeycomb MR1 and
                // later), plain full mode otherwise.
                wifiLock = wifi.createWifiLock(DeviceProfile.isSupported(Build.VERSION_CODES.HONEYCOMB_MR1) ? WifiManager.WIFI_MODE_FULL_HIGH_PERF
                        : WifiManager.WIFI_MODE_FULL, "com.netease.nrtc.wifilock");
                wifiLock.setReferenceCounted(false);
                if (!wifiLock.isHeld()) {
                    // The Wi-Fi lock is taken only when the supplicant state maps to obtaining an
                    // address or connected. Without an active Wi-Fi connection it stays unheld.
                    WifiInfo wifiInfo = wifi.getConnectionInfo();
                    if (wifiInfo != null) {
                        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                        if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR
                                || state == NetworkInfo.DetailedState.CONNECTED) {
                            wifiLock.acquire();
                        }
                    }
                }
            } else if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
                wifiLock = null;
            }

            if (acquire) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The wake lock object is created only when absent and reused after that. A
                // partial lock keeps the CPU running while the screen is off.
                if (wakeLock == null) {
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.netease.nrtc.wakelock");
                    wakeLock.setReferenceCounted(false);
                }
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        }
    }

    /**
     * Loads the network library first, then the engine library.
     */
    private void loadLibraries() {
        loadNativeLibrary("nrtc_network");
        loadNativeLibrary("nrtc_engine");
    }

    /**
     * Writes the host package, version, device model and ABI list to the trace. Any failure, such
     * as the package lookup throwing, logs an unknown host instead.
     */
    private void logHostInfo() {
        try {
            PackageManager manager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            String app = info.packageName;
            String version = info.versionName;
            int code = info.versionCode;
            String[] abis = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{ Build.CPU_ABI };
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SUPPORTED_ABIS:[ ");
            if (abis != null) {
                for (String abi : abis) {
                    sb.append(abi).append(" ");
                }
            }
            sb.append("]");

            OrcTrace.info("RtcEngine_Java",
                    "Host App->{" + "[" + app + "]" + "#version:" + version + "#build:" + code + "}");
            OrcTrace.info("RtcEngine_Java",
                    "Host Device->{MANUFACTURER:" + Build.MANUFACTURER + "#MODEL:" + Build.MODEL +
                            "#VERSION.RELEASE:" + Build.VERSION.RELEASE + "#VERSION.SDK_INT:" + Build.VERSION.SDK_INT +
                            "#" + sb + "}");
        } catch (Exception e) {
            OrcTrace.info("RtcEngine_Java", "Host -> " + "{Unknown}");
        }
    }

    /**
     * Reads three receive counters for one peer into statistic.voEStatRXMap as gap, out and
     * freeze. Nothing is stored if the engine ref or the native read fails. statistic must already
     * exist, which joinChannel ensures.
     */
    private void fetchVoiceStats(long uid) {
        int[] info = null;
        boolean rc = voiceEngine.engine.acquireRef(false);
        if (rc) {
            int[] stats = new int[3];
            if (voiceEngine.engine.getReceiveChannelStatistics(uid, stats)) {
                info = stats;
            }
        }
        voiceEngine.engine.releaseRef();
        if (info != null) {
            StatisticInfo.VoEStatRX rxStat = new StatisticInfo.VoEStatRX();
            rxStat.gap = info[0];
            rxStat.out = info[1];
            rxStat.freeze = info[2];

            statistic.voEStatRXMap.put(uid, rxStat);
        }
    }

    /**
     * Logs, but still carries on, when voice was not running. Playout is stopped first so per-peer
     * receive stats are captured, then the sender thread, then native sending. The send step
     * counts as success when the engine ref cannot be acquired, because stopSend is then skipped.
     */
    private void stopVoice() {
        if (!voiceRunning) {
            OrcTrace.error("RtcEngine_Java", "VoE not started");
        }

        boolean rc;
        rc = stopVoicePlayout();
        checkResult(rc, "VoE stop playout ");

        if (voiceEngine.sender != null && voiceEngine.sender.isRunning()) {
            voiceEngine.sender.stop();
            voiceEngine.sender = null;
        }
        rc = !voiceEngine.engine.acquireRef(false) || voiceEngine.engine.stopSend() == 0;
        voiceEngine.engine.releaseRef();
        checkResult(rc, "VoE stop send ");

        voiceRunning = false;
    }

    /**
     * Returns false for the own user_id. With -1, every remote entry in renderViews gets a view if
     * it had none and a receiver started, and the result is then forced to true whatever the
     * individual results were. For a single uid, false is returned when that uid is not in
     * renderViews.
     */
    private boolean startUserVideo(long uid) {
        if (rtcConfig.user_id == uid) {
            return false;
        }
        boolean rc = false;
        if (uid == -1L) {
            Set targets = renderViews.entrySet();
            Iterator iterator = targets.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!((Long) entry.getKey()).equals(rtcConfig.user_id)) {
                    if (entry.getValue() == null) {
                        entry.setValue(DeviceProfile.createSurfaceView(context));
                    }
                    rc = this.videoEngine.startReceive(
                            ((Long) entry.getKey()).longValue(), this.videoCodec,
                            (SurfaceView) this.renderViews.get(entry.getKey())
                    );
                }
            }
            rc = true;
        } else if (renderViews.containsKey(uid)) {
            if (renderViews.get(uid) == null) {
                renderViews.put(uid, DeviceProfile.createSurfaceView(context));
            }
            rc = videoEngine.startReceive(uid, videoCodec, (SurfaceView) renderViews.get(Long.valueOf(uid)));
        }
        return rc;
    }

    /**
     * Registers and starts every remote peer in renderViews, catching failures per peer so one bad
     * peer does not block the rest. The result reflects only whether native startPlayout returned
     * 0 or more.
     */
    private boolean startVoicePlayout() {
        boolean rc;

        Set targets = renderViews.keySet();
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            long id = ((Long) iterator.next()).longValue();
            if (id != rtcConfig.user_id) {
                try {
                    voiceEngine.addUser(id);
                    voiceEngine.startUser(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        rc = voiceEngine.engine.acquireRef(false) && voiceEngine.engine.startPlayout() >= 0;
        voiceEngine.engine.releaseRef();
        return rc;
    }

    /**
     * -1 stops and clears every receiver and returns true. A single uid returns false when it has
     * no receiver, and the own user_id always returns false.
     */
    private boolean stopUserVideo(long uid) {
        if (rtcConfig.user_id != uid) {
            if (uid != -1L) {
                VideoEngine.Receiver receiver = videoEngine.receivers.get(uid);
                if (receiver != null) {
                    receiver.stop();
                    videoEngine.receivers.remove(Long.valueOf(uid));
                    return true;
                }
                return false;
            }
            Iterator iterator = videoEngine.receivers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ((VideoEngine.Receiver) entry.getValue()).stop();
            }
            videoEngine.receivers.clear();
            return true;
        }
        return false;
    }

    /**
     * Stores the peer code in netType, translates it (1 to 2, 2 to 10, 11 to 1, 12 to 3, anything
     * else to 0) and combines it with the local type. When both are non-zero the smaller wins:
     * local 3 with peer 11 gives min(3, 1) = 1. When either is 0 the local type is returned
     * unchanged.
     */
    private int mapNetType(int peerNetType) {
        netType = peerNetType;

        int selfType = DeviceProfile.getNetworkType(context);
        int peerType;
        switch (peerNetType) {
            case 1:
                peerType = 2;
                break;
            case 2:
                peerType = 10;
                break;
            case 11:
                peerType = 1;
                break;
            case 12:
                peerType = 3;
                break;
            default:
                peerType = 0;
                break;
        }

        if (selfType != 0 && peerType != 0) {
            selfType = Math.min(selfType, peerType);
        }

        return selfType;
    }

    /**
     * Stats are fetched before each peer is removed so leaveChannel can still report them.
     * Failures are caught per peer.
     */
    private boolean stopVoicePlayout() {
        boolean rc = false;

        Set targets = renderViews.keySet();
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            long id = ((Long) iterator.next()).longValue();
            if (id != rtcConfig.user_id) {
                try {
                    fetchVoiceStats(id);
                    voiceEngine.removeUser(id);
                    voiceEngine.stopUser(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        rc = voiceEngine.engine.acquireRef(false) && voiceEngine.engine.stopPlayout() >= 0;
        voiceEngine.engine.releaseRef();
        return rc;
    }

    /**
     * status is 0 when called from stopRecorder and 1 from onRecordWarning. After the recorder
     * stops, the new recording state is synced to all peers and every entry directly inside
     * recordPath is collected. files stays null when the path is unset, not a directory or cannot
     * be listed. The list and status are posted to the main looper.
     */
    private void finishRecording(int status) {
        if (recorder != null) {
            recorder.stop();
        }

        syncStatus(SyncManager.Type.SYNC_RECORD, -1L);
        File file;
        String files[] = null;
        if (!TextUtils.isEmpty(recordPath)) {
            file = new File(recordPath);
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                if (subFiles != null) {
                    files = new String[subFiles.length];
                    for (int i = 0; i < subFiles.length; i++) {
                        files[i] = subFiles[i].getAbsolutePath();
                    }
                    OrcTrace.info("RtcEngine_Java",
                            "Record file path->" + file.getAbsolutePath() + "#count->" + subFiles.length);
                }
            }
        }

        mainHandler.post(new RecordResultRunnable(this, files, status));
    }

    /**
     * Returns true at once if video is already running. The flag is set before sending starts, and
     * only the send result is returned; a receive failure is logged but not returned.
     */
    private boolean startVideo() {
        boolean rc = true;
        if (videoRunning) {
            OrcTrace.error("RtcEngine_Java", "ViE already started");
            return videoRunning;
        }
        videoRunning = true;

        boolean sent = startVideoSend();
        checkResult(sent, "ViE start send ");

        rc = startUserVideo(-1L);
        checkResult(rc, "ViE start receive ");
        return sent;
    }

    /**
     * Logs, but still carries on, when video was not running, and always clears videoRunning at
     * the end.
     */
    private void stopVideo() {
        boolean rc = false;
        if (!videoRunning) {
            OrcTrace.error("RtcEngine_Java", "ViE not started");
        }
        rc = stopVideoSend();
        checkResult(rc, "ViE stop send ");

        rc = stopUserVideo(-1L);
        checkResult(rc, "ViE stop receive ");

        videoRunning = false;
    }

    /**
     * Returns true without starting anything when not in video mode or when video sending is
     * muted. Otherwise the network state is reapplied so the video settings given to the sender
     * match the current peer type, and a local render view is created if missing.
     */
    private boolean startVideoSend() {
        boolean rc = true;
        if (!videoMode || !videoSendEnabled) {
            return rc;
        }
        qualityConfig.applyNetworkState(mapNetType(netType), audioCodec, encodeResolution, videoCodec);
        SurfaceView renderView = (SurfaceView) renderViews.get(rtcConfig.user_id);
        if (renderView == null) {
            renderView = DeviceProfile.createSurfaceView(context);
            renderViews.put(rtcConfig.user_id, renderView);
        }

        int codec = this.videoCodec;
        int cameraId = getCameraId();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        int cameraOrientation = info.orientation;
        // round the device orientation to a multiple of 90 degrees, mirrored for the front camera
        double orientation = deviceOrientation;
        // Worked example: orientation 100 rounds to 90. A front camera mirrors it to (360 - 90) %
        // 360 = 270, and with a sensor orientation of 270 the rotation is (270 + 270) % 360 = 180.
        // The unset value -1 rounds to 0, and 350 rounds to 360, which becomes 0.
        int rounded = (int) (Math.round(orientation / 90.0) * 90L) % 360;
        int rotation = ((frontCamera ? (360 - rounded) % 360 : rounded) + cameraOrientation) % 360;
        int resolution = this.encodeResolution;
        SurfaceView preview = capturePreview;
        VideoSettings settings = qualityConfig.videoConfig.settings;
        VideoResolution other = otherResolution;

        // A missing sender is created and started. An existing sender that is no longer running
        // yields false rather than being replaced. A running sender is left as it is and counts as
        // success.
        if (videoEngine.sender == null) {
            videoEngine.sender = videoEngine.new Sender(codec, cameraId, rotation, resolution, preview, renderView,
                    settings, other);
            rc = videoEngine.sender.start();
        } else if (!videoEngine.sender.running.get()) {
            rc = false;
        } else {
            OrcTrace.info("VideoEngine-Java", "video sender is running");
            rc = true;
        }

        if (rc) {
            sendingVideo = true;
        }
        return rc;
    }

    /**
     * sendingVideo is cleared even when no sender exists. The result is true only when a sender
     * was actually stopped.
     */
    private boolean stopVideoSend() {
        boolean rc = false;
        sendingVideo = false;

        if (videoEngine.sender != null) {
            videoEngine.sender.stop();
            videoEngine.sender = null;
            rc = true;
        }
        return rc;
    }

    /**
     * Returns the first camera whose facing matches the current choice (1 front, 0 back, as in
     * Camera.CameraInfo), or 0 when none matches.
     */
    private int getCameraId() {
        boolean front = frontCamera;
        for (CameraList.CameraEntry entry : videoEngine.cameras.entries) {
            if (front) {
                if (entry.facing == 1) {
                    return entry.cameraId;
                }
                continue;
            }
            if (entry.facing == 0) {
                return entry.cameraId;
            }
        }
        return 0;
    }

    /**
     * While voice runs, the native mute state is reported, or false if the engine ref cannot be
     * taken. Otherwise the value cached by setAudioMute is returned.
     */
    @Override
    public final boolean audioMuteEnabled() {
        boolean mute = false;
        if (voiceRunning) {
            mute = voiceEngine.engine.acquireRef(false) ? voiceEngine.engine.isMute() : false;
            voiceEngine.engine.releaseRef();
        } else {
            mute = audioMuted;
        }
        return mute;
    }

    /**
     * In call or communication mode the call volume steps up by one, and in ringtone mode the ring
     * volume does. In any other mode the platform adjustVolume raise runs with the volume UI
     * shown, provided an AudioManager is available.
     */
    @Override
    public final void adjustVolumeRaise() {
        int mode = audioManager.getMode();
        if (mode != AudioManager.MODE_IN_CALL && mode != AudioManager.MODE_IN_COMMUNICATION) {
            if (mode == AudioManager.MODE_RINGTONE) {
                audioManager.setRingVolume(audioManager.getRingVolume() + 1);
                return;
            }
            AudioConfig audioConfig = AudioConfig.get(audioManager.context);
            if (audioConfig.audioManager != null) {
                audioConfig.audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
            return;
        }
        audioManager.setCallVolume(audioManager.getCallVolume() + 1);
    }

    /**
     * Mirror of adjustVolumeRaise that steps down by one in each mode.
     */
    @Override
    public final void adjustVolumeLower() {
        int mode = audioManager.getMode();
        if (mode != AudioManager.MODE_IN_CALL && mode != AudioManager.MODE_IN_COMMUNICATION) {
            if (mode == AudioManager.MODE_RINGTONE) {
                audioManager.setRingVolume(audioManager.getRingVolume() - 1);
                return;
            }
            AudioConfig audioConfig = AudioConfig.get(audioManager.context);
            if (audioConfig.audioManager != null) {
                audioConfig.audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
            return;
        }
        audioManager.setCallVolume(audioManager.getCallVolume() - 1);
    }

    /**
     * A status other than running is only logged. The rate is still applied whenever voice runs,
     * and 0 is returned in every case.
     */
    @Override
    public final int setVoiceBitrate(int bitrate) {
        OrcTrace.info("RtcEngine_Java", "Voice bitrate->" + bitrate);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
        }

        if (voiceEngine != null && voiceRunning) {
            long rate = bitrate;
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.setSendCodecRate(rate);
            }
            voiceEngine.engine.releaseRef();
        }

        return 0;
    }

    /**
     * Passes straight to the static NetEngine call once the net engine exists, with no status
     * check; sendNetMedia below works the same way.
     */
    @Override
    public final void sendNetRelay(byte[] data, int size, int uid) {
        if (netEngine != null) {
            NetEngine.sendRelay(data, size, uid);
        }
    }

    @Override
    public final void sendNetMedia(byte[] data, int size, int uid) {
        if (netEngine != null) {
            NetEngine.sendMedia(data, size, uid);
        }
    }

    /**
     * Returns -1 unless status is running. When video runs, the bitrate is stored on the video
     * engine and pushed to the active sender with a fixed second argument of 15. Without a sender
     * only the stored value changes.
     */
    @Override
    public final int setVideoBitrate(int bitrate) {
        OrcTrace.info("RtcEngine_Java", "Video bitrate->" + bitrate);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return -1;
        }

        if (videoRunning) {
            videoEngine.bitrate = bitrate;
            if (videoEngine.sender != null) {
                VideoEngine.Sender sender = videoEngine.sender;
                if (sender.engine.acquireRef(false)) {
                    sender.engine.setSendRate(bitrate, 15);
                }
                sender.engine.releaseRef();
            }
        }

        return 0;
    }

    @Override
    public final void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    /**
     * Commands go out only after the call is established and while running; otherwise they are
     * dropped with a log line.
     */
    @Override
    public final void sendCommand(String cmd, long uid) {
        if (callEstablished && status.get() == 3 && netEngine != null) {
            NetEngine.sendCommand(cmd, uid);
        } else {
            OrcTrace.info("RtcEngine_Java", "can not send command");
        }
    }

    /**
     * Sets mode 3 when loud; otherwise mode 1 with the speakerphone on and mode 2 with it off.
     * Nothing happens until the audio controller has started.
     */
    @Override
    public final void onAecmModeChange(boolean loud) {
        if (audioManager.started) {
            int mode = loud ? 3 : AudioConfig.get(audioManager.context).isSpeakerphoneOn() ? 1 : 2;
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.setAecmMode(mode);
            }
            voiceEngine.engine.releaseRef();
        }
    }

    /**
     * Forwarded to the observer only while running.
     */
    @Override
    public final void onProtocolIncompatible(int protocol) {
        OrcTrace.info("RtcEngine_Java", "onProtocolIncompatible->" + protocol);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        if (observer != null) {
            observer.onProtocolIncompatible(protocol);
        }
    }

    /**
     * Stores the local network type on the video engine and reports it to the observer as network
     * quality.
     */
    @Override
    public final void onNetChange(int type) {
        OrcTrace.info("RtcEngine_Java", "onNetChange->" + type);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        if (videoEngine != null) {
            videoEngine.netType = type;
        }
        if (observer != null) {
            observer.onNetworkQuality(type);
        }
    }

    /**
     * Recomputes the network state from the peer's new type and pushes the resulting audio
     * bitrate, RTT and video weight thresholds to the net engine.
     */
    @Override
    public final void onPeerNetChange(int type) {
        OrcTrace.info("RtcEngine_Java", "onPeerNetChange->" + type);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        int netState = mapNetType(type);
        qualityConfig.applyNetworkState(netState, audioCodec, encodeResolution, videoCodec);
        NetEngine.updateThresholds(qualityConfig.audioConfig.targetBitrate, qualityConfig.audioConfig.limitBitrate,
                qualityConfig.netConfig.rttMax, qualityConfig.netConfig.rttMin,
                qualityConfig.videoConfig.settings.upWeight, qualityConfig.videoConfig.settings.downWeight,
                qualityConfig.videoConfig.settings.limit);
    }

    /**
     * Returns -1 unless status is running, voice runs and packetSizeMode is 1; the only other
     * values this class sets are 0 and -1. Only the sign of size reaches the voice manager.
     */
    @Override
    public final int setVoicePacketSize(int size) {
        OrcTrace.info("RtcEngine_Java", "Voice packet size->" + size);

        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return -1;
        }

        if (voiceRunning && packetSizeMode != -1 && packetSizeMode != 0) {
            return voiceEngine.adjustPacketSize(size < 0);
        }
        return -1;
    }

    @Override
    public final void setCapturePreview(SurfaceView view) {
        capturePreview = view;
    }

    @Override
    public final boolean speakerEnabled() {
        return audioManager.isSpeakerOn();
    }

    /**
     * Data is accepted only from uids present in renderViews. It is decoded with the platform
     * default charset before it goes to the sync manager.
     */
    @Override
    public final void onDataMessage(byte[] data, long uid) {
        if (data != null && syncManager != null && renderViews.containsKey(uid)) {
            syncManager.sendData(new String(data), uid);
        }
    }

    /**
     * Incoming voice packets are dropped while voice is not running. Otherwise the full length
     * from offset 0 is handed to the native engine, with the timestamp widened to long.
     */
    @Override
    public final void onVoicePacket(byte[] data, long uid, int timestamp, int length) {
        if (voiceRunning) {
            long time = timestamp;
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.receivePacket(uid, data, 0, length, time);
            }
            voiceEngine.engine.releaseRef();
        }
    }

    /**
     * Packets for uids without a receiver are dropped. frameReceiveCount counts only delivered
     * packets and is logged at dispose.
     */
    @Override
    public final void onVideoPacket(byte[] data, long uid, int timestamp, int frameType, int length) {
        if (videoRunning) {
            VideoEngine.Receiver receiver = videoEngine.receivers.get(uid);
            if (receiver != null) {
                receiver.receivePacket(timestamp, data, length);
                videoEngine.frameReceiveCount++;
            }
        }
    }

    @Override
    public final void onDisconnectServer() {
        OrcTrace.info("RtcEngine_Java", "onDisconnectServer");
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        if (observer != null) {
            observer.onDisconnectServer();
        }
    }

    /**
     * Forwards the auth result code and file info to the observer as onJoinedChannel, only while
     * running.
     */
    @Override
    public final void onConnectedServer(auth_result result) {
        OrcTrace.info("RtcEngine_Java", "onConnectedServer->" + result.code);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }
        if (observer != null) {
            observer.onJoinedChannel(result.code, result.filePath, result.fileName);
        }
    }

    @Override
    public final void onTraceValue(int value) {
        OrcTrace.info("RtcEngine_Java", value + "");
    }

    /**
     * Peer mode, mute, camera and record changes are only logged here; runnables on the main
     * looper handle them.
     */
    @Override
    public final void onRtcModeChange(long uid, int mode) {
        OrcTrace.info("RtcEngine_Java", "onRtcModeChange->" + uid + "#" + mode);
        mainHandler.post(new RtcModeRunnable(this, mode, uid));
    }

    @Override
    public final void onMuteStatusChange(long uid, boolean mute) {
        OrcTrace.info("RtcEngine_Java", "onMuteStatusChange->" + uid + "#" + mute);
        mainHandler.post(new MuteStatusRunnable(this, uid, mute));
    }

    @Override
    public final void onCameraStatusChange(long uid, boolean enabled) {
        OrcTrace.info("RtcEngine_Java", "onCameraStatusChange->" + uid + "#" + enabled);
        mainHandler.post(new CameraStatusRunnable(this, uid, enabled));
    }

    @Override
    public final void onRecordStatusChange(long uid, boolean recording) {
        OrcTrace.info("RtcEngine_Java", "onRecordStatusChange->" + uid + "#" + recording);
        mainHandler.post(new RecordStatusRunnable(this, uid, recording));
    }

    @Override
    public final void onPeerDisconnected() {
        OrcTrace.info("RtcEngine_Java", "onPeerDisconnected");
    }

    /**
     * Asks that peer for a key frame through the sync channel. The request is ignored until the
     * call is established.
     */
    @Override
    public final void requestRemoteKeyFrame(long uid) {
        syncStatus(SyncManager.Type.REQ_VIDEO_KEY_FRAME, uid);
    }

    /**
     * A recording warning ends the recording with status 1.
     */
    @Override
    public final void onRecordWarning(long uid) {
        OrcTrace.error("RtcEngine_Java", "onRecordWarning ->" + uid);
        finishRecording(1);
    }

    /**
     * Runs on every call establishment. The first time it notifies the observer; later times are
     * reconnects that first stop running media. It then adopts the negotiated codecs and
     * resolutions, derives the video protocol version, reapplies the network thresholds, starts
     * video and voice, reports the device status, and finally registers the peer recorded by
     * onUserJoin.
     */
    @Override
    public final void onCallEstablished(rtc_parameter parameter) {
        OrcTrace.info("RtcEngine_Java", "onCallEstablished");
        OrcTrace.info("RtcEngine_Java", parameter.toString());

        int error = 0;
        boolean reconnecting = false;
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        if (!callEstablished) {
            callEstablished = true;
            if (observer != null) {
                observer.onCallEstablished();
            }
        } else {
            reconnecting = true;
            OrcTrace.info("RtcEngine_Java", "reConnecting");
        }

        // On reconnect, running media is torn down so it restarts below with the newly negotiated
        // parameters.
        if (reconnecting) {
            if (videoRunning) {
                stopVideo();
            }
            if (voiceRunning) {
                stopVoice();
            }
        }

        // speakerOn is a Boolean that is still null here if setSpeaker was never called during the
        // call.
        audioManager.setSpeakerOn(speakerOn);

        audioCodec = parameter.audio_parameter;
        OrcTrace.info("RtcEngine_Java", "audio codec index -> " + audioCodec);

        videoCodec = parameter.video_parameter;
        OrcTrace.info("RtcEngine_Java", "video codec index -> " + videoCodec);

        otherVideoResolution = parameter.video_resolution;
        OrcTrace.info("RtcEngine_Java", "video other decode resolution index -> " + otherVideoResolution);

        int otherResolutionIndex = parameter.other_screen_resolution;
        // The resolution table is loaded on first use.
        if (DeviceProfile.resolutions == null) {
            DeviceProfile.loadResolutions();
        }
        otherResolution = DeviceProfile.resolutions.get(otherResolutionIndex);
        OrcTrace.info("RtcEngine_Java", "video other resolution -> " +
                (otherResolution == null ? "null" : otherResolution.ratio));

        // The encode resolution never exceeds what the peer decodes: local 6 with peer 4 gives 4.
        // The lowered value is not restored on reconnect.
        encodeResolution = Math.min(encodeResolution, otherVideoResolution);
        OrcTrace.info("RtcEngine_Java", "video encode resolution index -> " + otherVideoResolution);

        // The lower of the two protocol versions governs. Below 10 the peer screen resolution is
        // dropped; from 10 on, cropping is turned off.
        int peerVersion = Math.min(parameter.my_protocal_version, parameter.other_protocal_version);
        OrcTrace.info("RtcEngine_Java", "my protocol version -> " + parameter.my_protocal_version);
        OrcTrace.info("RtcEngine_Java", "other protocol version -> " + parameter.other_protocal_version);
        if (peerVersion < 10) {
            otherResolution = null;
            OrcTrace.info("RtcEngine_Java", "disable video crop");
        }
        if (peerVersion >= 10 && videoEngine != null) {
            videoEngine.setCropEnabled(false);
        }

        // Version 12 maps to video protocol 1, 13 and up map to 2, and anything else maps to 0, so
        // 11 gives 0.
        int videoProtocolVersion = 0;
        if (peerVersion == 12) {
            videoProtocolVersion = 1;
        } else if (peerVersion >= 13) {
            videoProtocolVersion = 2;
        }
        if (videoEngine != null) {
            videoEngine.protocolVersion = videoProtocolVersion;
        }
        OrcTrace.info("RtcEngine_Java", "video protocol ver -> " + videoProtocolVersion);

        // Peers below protocol version 3 get manual engine mode and a reduced codec choice.
        boolean useManual = peerVersion < 3;
        int netState = mapNetType(parameter.other_net_type);
        qualityConfig.applyNetworkState(netState, audioCodec, encodeResolution, videoCodec);
        NetEngine.updateThresholds(qualityConfig.audioConfig.targetBitrate, qualityConfig.audioConfig.limitBitrate,
                qualityConfig.netConfig.rttMax, qualityConfig.netConfig.rttMin,
                qualityConfig.videoConfig.settings.upWeight, qualityConfig.videoConfig.settings.downWeight,
                qualityConfig.videoConfig.settings.limit);

        // A video start failure sets error code 4. A voice failure later ORs in 1, so both failing
        // gives 5.
        if (videoMode && !startVideo()) {
            error = 4;
        }

        if (voiceEnabled) {
            int rateMax = qualityConfig.audioConfig.targetBitrate;
            int netLevel = qualityConfig.netConfig.netLevel;

            // pick the send codec from the negotiated codec, the packet size setting and the network state
            AudioCodec codec;
            // With a fixed packet size (mode 1), the codec's frame length follows that size. For
            // Opus, 40, 60, 80, 100 and 120 are exact matches, sizes under 40 use the short
            // variant and any other size uses the default, so 50 gives the default. G711, iLBC and
            // Speex use their short form up to 40 and their default above it.
            if (!useManual) {
                if (packetSizeMode == 1) {
                    int size = packetSize;
                    if (audioCodec == 2) {
                        if (size <= 40) {
                            codec = new G711Codec(8000, 30);
                        } else {
                            codec = new G711Codec(8000, 60);
                        }
                    } else if (audioCodec == 4) {
                        if (size == 40) {
                            codec = OpusCodec.createShort();
                        } else if (size == 60) {
                            codec = OpusCodec.createDefault();
                        } else if (size == 80) {
                            OrcTrace.info("CodecOpusInst", "");
                            codec = new OpusCodec(16000, 80);
                        } else if (size == 100) {
                            codec = OpusCodec.createLong();
                        } else if (size == 120) {
                            OrcTrace.info("CodecOpusInst", "");
                            codec = new OpusCodec(16000, 120);
                        } else if (size < 40) {
                            codec = OpusCodec.createShort();
                        } else {
                            codec = OpusCodec.createDefault();
                        }
                    } else if (audioCodec == 5) {
                        if (size <= 40) {
                            codec = IlbcCodec.createShort();
                        } else {
                            codec = IlbcCodec.createDefault();
                        }
                    } else if (audioCodec == 6) {
                        if (size <= 40) {
                            codec = SpeexCodec.createShort();
                        } else {
                            codec = SpeexCodec.createDefault();
                        }
                    } else {
                        codec = null;
                    }
                } else if (netLevel == 10) {
                    if (audioCodec == 2) {
                        OrcTrace.info("CodecG711Inst", "");
                        codec = new G711Codec(8000, 30);
                    } else if (audioCodec == 4) {
                        codec = OpusCodec.createShort();
                    } else if (audioCodec == 5) {
                        codec = IlbcCodec.createShort();
                    } else if (audioCodec == 6) {
                        codec = SpeexCodec.createShort();
                    } else {
                        codec = null;
                    }
                } else {
                    switch (netLevel) {
                        case 0:
                        case 1:
                            if (audioCodec == 2) {
                                codec = G711Codec.createDefault();
                            } else if (audioCodec == 4) {
                                codec = OpusCodec.createLong();
                            } else if (audioCodec == 5) {
                                codec = IlbcCodec.createDefault();
                            } else if (audioCodec == 6) {
                                codec = SpeexCodec.createDefault();
                            } else {
                                codec = null;
                            }
                            break;
                        case 2:
                        case 3:
                            if (audioCodec == 2) {
                                codec = G711Codec.createDefault();
                            } else if (audioCodec == 4) {
                                codec = OpusCodec.createDefault();
                            } else if (audioCodec == 5) {
                                codec = IlbcCodec.createDefault();
                            } else if (audioCodec == 6) {
                                codec = SpeexCodec.createDefault();
                            } else {
                                codec = null;
                            }
                            break;
                        default:
                            codec = null;
                            break;
                    }
                }
            } else {
                // In manual mode Opus is not among the choices, so an Opus index falls through to
                // null.
                if (audioCodec == 2) {
                    codec = G711Codec.createDefault();
                } else if (audioCodec == 5) {
                    codec = IlbcCodec.createDefault();
                } else if (audioCodec == 6) {
                    codec = SpeexCodec.createDefault();
                } else {
                    codec = null;
                }
            }
            // Any codec index left unmatched falls back to default iLBC.
            if (codec == null) {
                codec = IlbcCodec.createDefault();
            }
            // The send bitrate is 80% of the target with integer division: a target of 24999 gives
            // 99996 / 5 = 19999.
            codec.bitrate = rateMax * 4 / 5;

            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.setSendCodec(codec.codecType, codec.sampleRate, codec.channels, codec.packetSize,
                        codec.bitrate);
            }
            voiceEngine.engine.releaseRef();
            if (useManual) {
                if (voiceEngine.engine.acquireRef(false)) {
                    voiceEngine.engine.setEngineManualMode(codec.codecType, codec.sampleRate);
                }
                voiceEngine.engine.releaseRef();
            }
            // Any mute chosen before the call is applied to the engine now.
            voiceEngine.setMute(audioMuted);

            // Voice counts as running only if playout, the sender thread and native send all
            // succeed; a sender that is already running is reused. The AND-assign keeps a playout
            // failure from being masked by a later success.
            if (voiceRunning) {
                OrcTrace.error("RtcEngine_Java", "VoE already started");
            } else {
                boolean rc = startVoicePlayout();
                checkResult(rc, "VoE start playout ");
                voiceRunning = rc;

                if (voiceEngine.sender == null) {
                    voiceEngine.sender = voiceEngine.new Sender();
                }
                if (!voiceEngine.sender.isRunning()) {
                    rc = voiceEngine.sender.start();
                } else {
                    rc = true;
                }
                if (rc) {
                    if (voiceEngine.engine.acquireRef(false)) {
                        rc = voiceEngine.engine.startSend() == 0;
                    }
                    voiceEngine.engine.releaseRef();
                }
                checkResult(rc, "VoE start send ");
                voiceRunning &= rc;
            }
            if (!voiceRunning) {
                error |= 1;
            }
        }

        // On first establishment the observer always hears the device result; on reconnect it
        // hears it only when something failed.
        if ((!reconnecting || error != 0) && observer != null) {
            OrcTrace.info("RtcEngine_Java", "onDeviceOpened->" + error);
            observer.onDeviceOpened(error);
        }

        // Status is read again; if it changed while the devices started, the peer is not
        // registered.
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        // If the peer is already known, as on a reconnect, its video receiver is stopped and its
        // status resynced, and video is restarted for it below. Otherwise a new entry is added,
        // with a view only in video mode.
        if (renderViews.containsKey(self_uid)) {
            if (videoRunning) {
                stopUserVideo(self_uid);
            }
            if (syncManager != null) {
                syncManager.syncUser(self_uid);
            }
        } else {
            SurfaceView view = null;
            if (videoMode) {
                view = DeviceProfile.createSurfaceView(context);
            }
            renderViews.put(self_uid, view);
        }

        // The peer gets its own playout channel started on the native engine.
        if (voiceRunning) {
            long uid = self_uid;
            if (voiceRunning) {
                voiceEngine.addUser(uid);
                voiceEngine.startUser(uid);
                if (voiceEngine.engine.acquireRef(false)) {
                    voiceEngine.engine.startPlayoutOnChannel(uid);
                }
                voiceEngine.engine.releaseRef();
            }
        }
        if (videoRunning) {
            startUserVideo(self_uid);
        }

        if (observer != null) {
            observer.onUserJoined(self_uid);
        }

        // Sends the full local status to the peer.
        syncStatus(SyncManager.Type.SYNC_ALL_STATUS, self_uid);

        // With a negative packet size, a PacketSizeRunnable is scheduled on the main looper 5
        // seconds later.
        if (packetSizeMode == -1) {
            mainHandler.postDelayed(new PacketSizeRunnable(this), 5000L);
        }
    }

    /**
     * Only the first reported user is kept. 0 means unset, and later users are logged as
     * unsupported.
     */
    @Override
    public final void onUserJoin(long uid) {
        OrcTrace.info("RtcEngine_Java", "onUserJoin->" + uid);

        if (self_uid == 0L) {
            self_uid = uid;
            return;
        }
        OrcTrace.info("RtcEngine_Java", "onUserJoin Error: not support multi user");
    }

    /**
     * Stops the peer's voice channel and reads its receive stats before removing it, then stops
     * its video receiver. After that its render entry is dropped and its status resynced, and the
     * observer is told.
     */
    @Override
    public final void onUserLeave(long uid, int error) {
        OrcTrace.info("RtcEngine_Java", "onUserLeave->" + uid + " #" + error);
        if (status.get() != 3) {
            OrcTrace.info("RtcEngine_Java", "status not running");
            return;
        }

        if (voiceRunning && voiceRunning) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.stopPlayoutOnChannel(uid);
            }
            voiceEngine.engine.releaseRef();
            voiceEngine.stopUser(uid);
            fetchVoiceStats(uid);

            voiceEngine.removeUser(uid);
        }

        if (videoRunning) {
            stopUserVideo(uid);
        }

        renderViews.remove(Long.valueOf(uid));
        syncManager.syncUser(uid);

        OrcTrace.info("RtcEngine_Java", "user remained->" + renderViews.size());
        if (observer != null) {
            observer.onUserLeave(uid, error);
        }
    }

    @Override
    public final void setAudioMode(int mode) {
        AudioConfig audioConfig = AudioConfig.get(audioManager.context);
        audioConfig.setMode(mode);
    }

    /**
     * Reads rtcConfig, so setRtcConfig must have been called first.
     */
    @Override
    public final int getRtcMode() {
        return rtcConfig.rtc_type;
    }

    /**
     * Synchronized with leaveChannel. It requires setRtcConfig and status 1, and the compareAndSet
     * to 2 rejects a second join. A fresh StatisticInfo is created for each join. On success
     * status becomes 3; otherwise it returns to 1.
     */
    @Override
    public final synchronized boolean joinChannel() {
        OrcTrace.info("RtcEngine_Java", "joinChannel");
        if (rtcConfig == null) {
            OrcTrace.error("RtcEngine_Java", "joinChannel error->" + "config is null");
            return false;
        }

        if (!status.compareAndSet(1, 2)) {
            OrcTrace.error("RtcEngine_Java", "joinChannel error, status not stop");
            return false;
        }

        statistic = new StatisticInfo();
        syncManager.start();

        net_config config = new net_config();
        config.checkproxy = 0;
        config.client_type = rtcConfig.user_type;
        config.peer_client_type = rtcConfig.peer_user_type;

        // Non-empty proxies are joined with commas. With none, proxyip is null and checkproxy
        // stays 0.
        StringBuilder sb = new StringBuilder();
        if (rtcConfig.proxy != null) {
            for (String proxy : rtcConfig.proxy) {
                if (!TextUtils.isEmpty(proxy)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(proxy);
                }
            }
        }

        String proxies = sb.toString();
        if (TextUtils.isEmpty(proxies)) {
            config.proxyip = null;
        } else {
            config.proxyip = proxies;
        }

        // TURN servers come as groups. Addresses within a group are joined with commas and groups
        // with "#", so [[a, b], [c]] becomes "a,b#c". An empty group after a non-empty one still
        // adds a trailing "#".
        sb = new StringBuilder();
        Iterator iterator = rtcConfig.turn.iterator();
        while (iterator.hasNext()) {
            List turnGroup = (List) iterator.next();
            if (sb.length() > 0) {
                sb.append("#");
            }

            StringBuilder sub = new StringBuilder();
            Iterator subIterator = turnGroup.iterator();
            while (subIterator.hasNext()) {
                String url = (String) subIterator.next();
                if (!TextUtils.isEmpty(url)) {
                    if (sub.length() > 0) {
                        sub.append(",");
                    }
                    sub.append(url);
                }
            }
            sb.append(sub.toString());
        }
        config.turnip = sb.toString();
        if (!TextUtils.isEmpty(config.proxyip)) {
            config.checkproxy = 1;
        }

        config.id = "" + rtcConfig.user_id;
        config.channel = "" + rtcConfig.channel;
        // P2P and the double tunnel default to on, and the net optional params can turn them off.
        config.checkp2p = 1;
        config.double_tunnel = true;

        if (rtcConfig.net_optional_param != null) {
            if (rtcConfig.net_optional_param.p2p != null) {
                config.checkp2p = rtcConfig.net_optional_param.p2p.enable ? 1 : 0;
            }
            if (rtcConfig.net_optional_param.dTunnel != null) {
                config.double_tunnel = rtcConfig.net_optional_param.dTunnel.enable;
            }
        }
        config.checkpull = 0;
        config.log_path = TextUtils.isEmpty(cachePath) ? "" : cachePath;
        config.client_name = "";
        config.log_level = 7;
        config.video_parameter = defaultVideoParam;
        config.video_resolution = videoResolution;
        config.audio_parameter = audioParam;

        config.voip_mode = rtcConfig.rtc_type;
        config.encrypt_token = rtcConfig.encrypt_token;
        config.encrypt_type = rtcConfig.encrypt_type;

        // The network state for the local connection type fills the bandwidth, loss, bitrate and
        // RTT thresholds sent with the join.
        qualityConfig.applyNetworkState(DeviceProfile.getNetworkType(context), audioCodec, encodeResolution, videoCodec);
        config.net_type = qualityConfig.netConfig.netType;
        config.bandwidth_threshold = qualityConfig.netConfig.bandwidthThreshold;
        config.packetloss_threshold = qualityConfig.netConfig.packetLossThreshold;
        config.codec_rate_max_threshold = qualityConfig.audioConfig.targetBitrate;
        config.codec_rate_min_threshold = qualityConfig.audioConfig.limitBitrate;
        config.rate_down_weight = qualityConfig.audioConfig.weightDown;
        config.rate_up_weight = qualityConfig.audioConfig.weightUp;
        config.rtt_max_threshold = qualityConfig.netConfig.rttMax;
        config.rtt_min_threshold = qualityConfig.netConfig.rttMin;
        // isp_type defaults to 255. A SIM operator code starting with "460" whose remaining
        // characters are all digits replaces it with those digits as an int, so "46001" gives 1.
        config.isp_type = 255;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm == null ? null : tm.getSimOperator();
        if (!TextUtils.isEmpty(simOperator) && simOperator.startsWith("460")) {
            String mno = simOperator.substring(3);
            if (TextUtils.isDigitsOnly(mno)) {
                config.isp_type = Integer.parseInt(mno);
            }
        }

        config.os_type = 1;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // DeviceProfile maps the screen size to an index.
        config.screen_resolution = DeviceProfile.getScreenResolution(display.getWidth(), display.getHeight());
        config.support_record = false;
        if (rtcConfig.server_optional_param != null && rtcConfig.server_optional_param.retention != null) {
            config.support_record = rtcConfig.server_optional_param.retention.enable;
        }

        boolean rc = false;
        rc = NetEngine.joinChannel(config);
        if (rc) {
            status.set(3);
        } else {
            status.set(1);
        }
        OrcTrace.info("RtcEngine_Java", "joinChannel->" + (rc ? "" : "Failed"));

        return rc;
    }

    /**
     * Requires status 3 and holds it at 4 until the end, so it runs at most once per join. Voice
     * is stopped before video, and any recording is finished, before statistics are gathered.
     * Status ends at 1, which lets getStatistic return the collected data.
     */
    @Override
    public final synchronized void leaveChannel() {
        OrcTrace.info("RtcEngine_Java", "leaveChannel");
        if (!status.compareAndSet(3, 4)) {
            OrcTrace.error("RtcEngine_Java", "leaveChannel error, status not running");
            return;
        }
        stopVoice();
        stopVideo();

        if (isRecording()) {
            stopRecorder();
        }
        audioManager.release();
        syncManager.stop();

        int[] sendData = null;
        if (voiceEngine.engine.acquireRef(false)) {
            int[] stats = new int[2];
            if (voiceEngine.engine.getSendChannelStatistics(stats)) {
                sendData = stats;
            }
        }
        voiceEngine.engine.releaseRef();
        int rx_gap = 0;
        int rx_out = 0;
        int rx_freeze = 0;
        // Receive stats come from the first entry the RX map's iterator returns; with no entries
        // all three values stay 0.
        if (statistic.voEStatRXMap.size() > 0) {
            StatisticInfo.VoEStatRX rxStat = statistic.voEStatRXMap.values().iterator().next();
            rx_gap = rxStat.gap;
            rx_out = rxStat.out;
            rx_freeze = rxStat.freeze;
        }
        // fetchTraffic takes freeze, gap and out in that order. Its result holds RX at index 0 and
        // TX at index 1, and both are zero when it returns null.
        long[] recvData = NetEngine.fetchTraffic(rx_freeze, rx_gap, rx_out);
        if (recvData != null) {
            statistic.trafficStat.RX = recvData[0];
            statistic.trafficStat.TX = recvData[1];
        } else {
            statistic.trafficStat.RX = 0L;
            statistic.trafficStat.TX = 0L;
        }

        if (sendData != null) {
            statistic.voEStatTX.record = sendData[0];
            statistic.voEStatTX.receive = sendData[1];
        } else {
            statistic.voEStatTX.record = 0;
            statistic.voEStatTX.receive = 0;
        }

        callEstablished = false;
        status.set(1);
        OrcTrace.info("RtcEngine_Java", "leaveChannel->OK");
        OrcTrace.info("RtcEngine_Java", statistic.toString());
    }

    /**
     * Acts only while running. The local network type is translated back to the peer codes that
     * mapNetType understands (10 to 2, 2 to 1, 3 to 12, anything else 11) and sent as the login
     * type. For local type 3 that is 12, which mapNetType maps back to 3.
     */
    @Override
    public final void rejoinChannel() {
        if (status.get() == 3) {
            NetEngine.rejoin();

            int netState = mapNetType(netType);
            qualityConfig.applyNetworkState(netState, audioCodec, encodeResolution, videoCodec);
            int type;
            int networkType = DeviceProfile.getNetworkType(context);
            if (networkType != 10) {
                switch (networkType) {
                    case 2:
                        type = 1;
                        break;
                    case 3:
                        type = 12;
                        break;
                    default:
                        type = 11;
                        break;
                }
            } else {
                type = 2;
            }
            NetEngine.setLoginType(type);

            NetEngine.updateThresholds(qualityConfig.audioConfig.targetBitrate, qualityConfig.audioConfig.limitBitrate,
                    qualityConfig.netConfig.rttMax, qualityConfig.netConfig.rttMin,
                    qualityConfig.videoConfig.settings.upWeight, qualityConfig.videoConfig.settings.downWeight,
                    qualityConfig.videoConfig.settings.limit);
        }
    }

    /**
     * When video is not running, this reports success without changing anything.
     */
    @Override
    public final boolean setUserVideoMuted(long uid, boolean mute) {
        if (videoRunning) {
            return mute ? stopUserVideo(uid) : startUserVideo(uid);
        } else {
            return true;
        }
    }

    @Override
    public final int getAudioMode() {
        return audioManager.getMode();
    }

    /**
     * The flag is stored even when video is not running, so startVideoSend honors it later. The
     * sender is stopped or started, and the camera state synced, only while video runs; otherwise
     * false is returned.
     */
    @Override
    public final boolean setVideoMute(boolean bEnable) {
        videoSendEnabled = !bEnable;
        boolean rc = false;
        if (videoRunning) {
            rc = !videoSendEnabled ? stopVideoSend() : startVideoSend();
            if (rc) {
                syncStatus(SyncManager.Type.SYNC_VIDEO_CAMERA, -1L);
            }
        }

        return rc;
    }

    @Override
    public final boolean hasMultipleCameras() {
        return videoEngine.cameras.entries.size() > 1;
    }

    /**
     * Toggles the facing only when more than one camera exists. The sender is restarted so
     * getCameraId and the rotation pick up the new camera, but only when voice runs and sending is
     * enabled.
     */
    @Override
    public final void switchCamera() {
        if (hasMultipleCameras()) {
            frontCamera = !frontCamera;
            if (voiceRunning && videoSendEnabled) {
                stopVideoSend();
                startVideoSend();
            }
        }
    }

    @Override
    public final boolean frontCameraIsSet() {
        return frontCamera;
    }

    @Override
    public final void setObserver(IRtcEventHandler observer) {
        this.observer = observer;
    }

    /**
     * The static destroyed flag is set first, and the net engine is destroyed now unless a logout
     * is still in progress. Then the voice sender is stopped and the constructor's voice engine
     * reference dropped, all video receivers and the sender are stopped, the frame counters are
     * logged, and the sync manager, audio controller, recorder and locks are released. Tracing is
     * destroyed last so every earlier step can still log.
     */
    @Override
    public final void dispose() {
        OrcTrace.info("NetEngine_Java", "uninit start");
        NetEngine.destroyed.set(true);
        if (!NetEngine.loggingOut.get() || NetEngine.logoutDone.get()) {
            NetEngine.destroy();
        } else {
            OrcTrace.info("NetEngine_Java", "uninit -> " + "logout not finish");
        }

        checkResult(true, "net destroy ");

        if (voiceEngine.sender != null) {
            voiceEngine.sender.stop();
        }
        voiceEngine.engine.releaseRef();
        OrcTrace.info("VoiceEngine-Java", "dispose");

        if (videoEngine.receivers != null) {
            Set receivers = videoEngine.receivers.entrySet();
            Iterator iterator = receivers.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ((VideoEngine.Receiver) entry.getValue()).stop();
            }
            videoEngine.receivers.clear();
        }

        if (videoEngine.sender != null) {
            videoEngine.sender.stop();
            videoEngine.sender = null;
        }
        OrcTrace.info("VideoEngine-Java", "frame send: " + videoEngine.frameSendCount +
                " frame receive:" + videoEngine.frameReceiveCount + " frame rende:" +
                videoEngine.frameRenderCount);
        OrcTrace.info("VideoEngine-Java", "dispose");

        syncManager.stop();
        audioManager.release();
        recorder.stop();
        updateLocks(false);
        OrcTrace.info("RtcEngine_Java", "dispose");

        OrcTrace.destroy();
    }

    @Override
    public final void onSelfLeave() {
        OrcTrace.info("RtcEngine_Java", "onSelfLeave");
        if (observer != null) {
            observer.onLeaveChannel();
        }
    }

    /**
     * Applies the mute to the running engine and always caches it for onCallEstablished and
     * audioMuteEnabled. The new state is then synced to all peers.
     */
    @Override
    public final void setAudioMute(boolean mute) {
        if (voiceRunning) {
            voiceEngine.setMute(mute);
        }

        audioMuted = mute;
        syncStatus(SyncManager.Type.SYNC_AUDIO_MUTE, -1L);
    }

    /**
     * Before setRtcConfig the path is only remembered. Recognized keys: net.p2p sets the P2P flag,
     * creating the nested param objects as needed; voe.jitter sets the voice jitter; voe.codec
     * replaces audioParam unless it is 0; voe.packet_size sets packetSize and chooses its mode by
     * sign. A key that fails to parse is skipped without affecting the others.
     */
    @Override
    public final void setLocalExtraConfigPath(String path) {
        if (rtcConfig != null) {
            ExtraConfig config = new ExtraConfig(path);
            OrcTrace.info("RtcEngine_Java", config.toString());

            String p2p = config.values.get("net.p2p");
            if (!TextUtils.isEmpty(p2p)) {
                boolean enable = Boolean.parseBoolean(p2p);
                if (rtcConfig.net_optional_param == null) {
                    rtcConfig.net_optional_param = new RtcConfig.NetOptionalParam();
                }
                if (rtcConfig.net_optional_param.p2p == null) {
                    rtcConfig.net_optional_param.p2p = new RtcConfig.NetOptionalParam.P2PStatus();
                }
                rtcConfig.net_optional_param.p2p.enable = enable;
            }

            String jitterStr = config.values.get("voe.jitter");
            if (!TextUtils.isEmpty(jitterStr)) {
                try {
                    int jitter = Integer.parseInt(jitterStr);
                    voiceEngine.setJitter(jitter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String codecStr = config.values.get("voe.codec");
            if (!TextUtils.isEmpty(codecStr)) {
                try {
                    int code = Integer.parseInt(codecStr);
                    audioParam = code == 0 ? audioParam : code;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String packetStr = config.values.get("voe.packet_size");
            if (!TextUtils.isEmpty(packetStr)) {
                try {
                    packetSize = Integer.parseInt(packetStr);
                    if (packetSize == 0) {
                        packetSizeMode = 0;
                    }
                    if (packetSize > 0) {
                        packetSizeMode = 1;
                    }
                    if (packetSize < 0) {
                        packetSizeMode = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            pendingConfigPath = path;
        }
    }

    /**
     * Each non-null section enables one voice engine feature or sets one value. The codec and
     * packet size sections follow the same rules as the extra config file.
     */
    @Override
    public final void setExperimentalConfig(ExperimentalConfig config) {
        if (config.jitter != null) {
            voiceEngine.setJitter(config.jitter.jitter);
        }
        if (config.apm != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableApmDump();
            }
            voiceEngine.engine.releaseRef();
        }
        if (config.echo != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableLocalReceive();
            }
            voiceEngine.engine.releaseRef();
        }
        if (config.record != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableRecordDump();
            }
            voiceEngine.engine.releaseRef();
        }
        if (config.render != null) {
            if (voiceEngine.engine.acquireRef(false)) {
                voiceEngine.engine.enableRenderDump();
            }
            voiceEngine.engine.releaseRef();
        }
        if (config.voeCodec != null) {
            audioParam = config.voeCodec.codec == 0 ? audioParam : config.voeCodec.codec;
        }
        if (config.packetSize != null) {
            packetSize = config.packetSize.size;
            if (packetSize == 0) {
                packetSizeMode = 0;
            }
            if (packetSize > 0) {
                packetSizeMode = 1;
            } else if (packetSize < 0) {
                packetSizeMode = -1;
            }
        }
    }

    @Override
    public final boolean videoMuteEnabled() {
        return !videoSendEnabled;
    }

    /**
     * While video runs, forces an intra frame on the active sender. The logged result is -1 when
     * the engine ref cannot be taken and -2 when there is no sender.
     */
    @Override
    public final void onRequestKeyFrame(long uid) {
        OrcTrace.info("RtcEngine_Java", "onRequestKeyFrame->" + uid);
        if (videoRunning) {
            int rc;
            if (videoEngine.sender != null) {
                VideoEngine.Sender sender = videoEngine.sender;
                rc = -1;
                if (sender.engine.acquireRef(false)) {
                    OrcTrace.info("VideoEngine-Java", "force intra frame");
                    rc = sender.engine.forceIntraFrame();
                }
                sender.engine.releaseRef();
            } else {
                rc = -2;
            }
            OrcTrace.info("RtcEngine_Java", "forceIntraFrame -> " + rc);
        }
    }

    @Override
    public final boolean isReceivingVideo() {
        return !videoEngine.receivers.isEmpty();
    }

    /**
     * The speaker goes back to the saved choice, or off when a headset is on or nothing was saved.
     * Video is stopped before the net engine is told the new type, and the mode change is synced
     * to peers.
     */
    @Override
    public final boolean switchToAudioMode() {
        rtcConfig.rtc_type = 1;
        audioManager.rtcType = rtcConfig.rtc_type;
        audioManager.setSpeaker(audioManager.headsetOn || audioManager.savedSpeaker == null ? false : audioManager.savedSpeaker.booleanValue());

        stopVideo();
        NetEngine.setRtcType(rtcConfig.rtc_type);
        videoMode = false;
        syncStatus(SyncManager.Type.SYNC_MODE, -1L);
        return true;
    }

    /**
     * The speaker is turned on unless a headset is plugged in with the speaker already off.
     * videoMode is set before startVideo because startVideoSend does nothing outside video mode.
     */
    @Override
    public final boolean switchToVideoMode() {
        rtcConfig.rtc_type = 2;
        audioManager.rtcType = rtcConfig.rtc_type;
        if (audioManager.headsetOn && !audioManager.isSpeakerOn()) {
            audioManager.setSpeaker(false);
        } else {
            audioManager.setSpeaker(true);
        }

        videoMode = true;
        startVideo();
        NetEngine.setRtcType(rtcConfig.rtc_type);
        syncStatus(SyncManager.Type.SYNC_MODE, -1L);
        return true;
    }

    @Override
    public final boolean isVoiceRunning() {
        return voiceRunning;
    }

    @Override
    public final boolean isVideoRunning() {
        return videoRunning;
    }

    @Override
    public final boolean isSendingVideo() {
        return sendingVideo;
    }

    @Override
    public final boolean isRecording() {
        if (recorder != null) {
            return recorder.isRecording();
        } else {
            return false;
        }
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE and an external files directory named record. A subdirectory
     * named by the date formatter is deleted if present (File.delete removes only files and empty
     * directories) and then recreated. Recording starts there, and recordPath keeps the path for
     * finishRecording. Peers are synced only when recording actually started.
     */
    @Override
    public final boolean startRecorder() {
        boolean started = false;
        String files_dir;

        if (recorder != null) {
            boolean enable = context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (enable && context.getExternalFilesDir("record") != null) {
                File file = context.getExternalFilesDir("record");
                files_dir = file == null ? null : file.getAbsolutePath();
                if (!TextUtils.isEmpty(files_dir)) {
                    String path = files_dir + "/" +
                            new SimpleDateFormat("", Locale.getDefault()).format(new Date());
                    File dir = new File(path);
                    if (dir.exists()) {
                        dir.delete();
                    }
                    if (dir.mkdirs()) {
                        recordPath = dir.getAbsolutePath();
                        started = recorder.start(recordPath);
                    }
                }
            }
        }
        if (started) {
            syncStatus(SyncManager.Type.SYNC_RECORD, -1L);
        }
        return started;
    }

    @Override
    public final void stopRecorder() {
        finishRecording(0);
    }

    /**
     * Swaps the views of two uids that are both in renderViews, only while video runs. Both
     * renders are set to null before the map entries are swapped and reattached afterwards. The
     * own user_id uses the local render and any other uid uses a remote render.
     */
    @Override
    public final void switchRender(long uid_1, long uid_2) {
        if (videoRunning) {
            if (renderViews.containsKey(uid_1) && renderViews.containsKey(uid_2)) {
                SurfaceView tmp;
                if (uid_1 == rtcConfig.user_id) {
                    videoEngine.setLocalRender(null);
                    videoEngine.setRemoteRender(uid_2, null);

                    tmp = (SurfaceView) renderViews.get(uid_1);
                    renderViews.put(uid_1, renderViews.get(uid_2));
                    renderViews.put(uid_2, tmp);

                    videoEngine.setLocalRender((SurfaceView) renderViews.get(Long.valueOf(uid_1)));
                    videoEngine.setRemoteRender(uid_2, (SurfaceView) renderViews.get(Long.valueOf(uid_2)));

                } else if (uid_2 == rtcConfig.user_id) {
                    videoEngine.setLocalRender(null);
                    videoEngine.setRemoteRender(uid_1, null);

                    tmp = (SurfaceView) renderViews.get(uid_1);
                    renderViews.put(uid_1, renderViews.get(uid_2));
                    renderViews.put(uid_2, tmp);

                    videoEngine.setLocalRender((SurfaceView) renderViews.get(Long.valueOf(uid_2)));
                    videoEngine.setRemoteRender(uid_1, (SurfaceView) renderViews.get(Long.valueOf(uid_1)));

                } else {
                    videoEngine.setRemoteRender(uid_1, null);
                    videoEngine.setRemoteRender(uid_2, null);

                    tmp = (SurfaceView) renderViews.get(uid_1);
                    renderViews.put(uid_1, renderViews.get(uid_2));
                    renderViews.put(uid_2, tmp);

                    videoEngine.setRemoteRender(uid_1, (SurfaceView) renderViews.get(Long.valueOf(uid_1)));
                    videoEngine.setRemoteRender(uid_2, (SurfaceView) renderViews.get(Long.valueOf(uid_2)));

                }
            }
        } else {
            OrcTrace.error("RtcEngine_Java", "switchRender -> voe not running!");
        }
    }

    @Override
    public final SurfaceView getSurfaceRender(long uid) {
        return (SurfaceView) renderViews.get(uid);
    }

    /**
     * Returns stats only while stopped. It gives null before the first join and during a call, and
     * the last call's figures after leaveChannel.
     */
    @Override
    public final StatisticInfo getStatistic() {
        if (status.get() == 1) {
            return statistic;
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException for an rtc_type other than 1 or 2, a non-positive user id,
     * no TURN groups, channel 0, an unlisted user_type, a null token or an encrypt_type outside 0
     * to 2. The token is masked in the log.
     */
    @Override
    public final void setRtcConfig(RtcConfig rtcConfig) {
        if (rtcConfig.rtc_type != 2 && rtcConfig.rtc_type != 1) {
            throw new IllegalArgumentException("RtcConfig invalid [rtc_type]");
        }
        if (rtcConfig.user_id <= 0L) {
            throw new IllegalArgumentException("RtcConfig invalid [id]");
        }
        if (rtcConfig.turn == null || rtcConfig.turn.size() == 0) {
            throw new IllegalArgumentException("RtcConfig invalid [turn]");
        }
        if (rtcConfig.channel == 0L) {
            throw new IllegalArgumentException("RtcConfig invalid [channel]");
        }
        if ((rtcConfig.user_type != 201 && rtcConfig.user_type != 101 &&
                rtcConfig.user_type != 1 && rtcConfig.user_type != 0 &&
                rtcConfig.user_type != 2 && rtcConfig.user_type != 3)) {
            throw new IllegalArgumentException("RtcConfig invalid [user_type]");
        }
        if (rtcConfig.encrypt_token == null) {
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
        }
        if (rtcConfig.encrypt_type != 1 && rtcConfig.encrypt_type != 2
                && rtcConfig.encrypt_type != 0) {
            throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
        }
        OrcTrace.info("Config", "type:" + rtcConfig.rtc_type + ", user_id:" + rtcConfig.user_id +
                ", user_type:" + rtcConfig.user_type + ", remote_user_type:" + rtcConfig.peer_user_type);
        OrcTrace.info("Config", "channel:" + rtcConfig.channel);
        OrcTrace.info("Config", "encrypt_type:" + rtcConfig.encrypt_type + ", token:*********************");

        StringBuilder sb = new StringBuilder().append("client optional = {");
        if (rtcConfig.client_optional_param == null) {
            sb.append("null");
        } else {
            sb.append("takeOverProximity:").append(rtcConfig.client_optional_param.takeOverProximity);
        }
        sb.append("}");
        OrcTrace.info("Config", sb.toString());

        sb = new StringBuilder().append("server optional = {");
        if (rtcConfig.server_optional_param == null) {
            sb.append("null");
        } else {
            sb.append("retention:");
            if (rtcConfig.server_optional_param.retention != null) {
                sb.append(rtcConfig.server_optional_param.retention.enable);
            } else {
                sb.append("null");
            }
        }
        sb.append("}");
        OrcTrace.info("Config", sb.toString());

        sb = new StringBuilder().append("net optional = {");
        if (rtcConfig.net_optional_param == null) {
            sb.append("");
        } else {
            sb.append("");
            if (rtcConfig.net_optional_param.rtt_2g == null) {
                sb.append("[null]");
            } else {
                sb.append("[min:").append(rtcConfig.net_optional_param.rtt_2g.min).append(", max:")
                        .append(rtcConfig.net_optional_param.rtt_2g.max).append("]");
            }
            sb.append("");
            if (rtcConfig.net_optional_param.rtt_3g == null) {
                sb.append("[null]");
            } else {
                sb.append("[min:").append(rtcConfig.net_optional_param.rtt_3g.min).append(", max:")
                        .append(rtcConfig.net_optional_param.rtt_3g.max).append("]");
            }
            sb.append("");
            if (rtcConfig.net_optional_param.rtt_4g == null) {
                sb.append("[null]");
            } else {
                sb.append("[min:").append(rtcConfig.net_optional_param.rtt_4g.min).append(", max:")
                        .append(rtcConfig.net_optional_param.rtt_4g.max).append("]");
            }
            sb.append("");
            if (rtcConfig.net_optional_param.rtt_wifi == null) {
                sb.append("[null]");
            } else {
                sb.append("[min:").append(rtcConfig.net_optional_param.rtt_wifi.min)
                        .append(", max:").append(rtcConfig.net_optional_param.rtt_wifi.max).append("]");
            }
            sb.append("");
            if (rtcConfig.net_optional_param.p2p == null) {
                sb.append("[null]");
            } else {
                sb.append(rtcConfig.net_optional_param.p2p.enable);
            }
            sb.append(", dTunnel:");
            if (rtcConfig.net_optional_param.dTunnel == null) {
                sb.append("[null]");
            } else {
                sb.append(rtcConfig.net_optional_param.dTunnel.enable);
            }
            sb.append(", other:");
            if (rtcConfig.net_optional_param.threshold == null) {
                sb.append("");
            } else {
                sb.append("[bandwidth:").append(rtcConfig.net_optional_param.threshold.bandwidth_threshold)
                        .append(", packet loss:").append(rtcConfig.net_optional_param.threshold.packet_loss_threshold);
            }
        }
        sb.append("}");
        OrcTrace.info("Config", sb.toString());

        sb = new StringBuilder().append("audio_optional = {");
        if (rtcConfig.audio_optional_param == null) {
            sb.append("null");
        } else {
            sb.append("");
            if (rtcConfig.audio_optional_param.bitrate_2g == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.audio_optional_param.bitrate_2g.value).append("")
                        .append(rtcConfig.audio_optional_param.bitrate_2g.operation).append("]");
            }
            sb.append("");
            if (rtcConfig.audio_optional_param.bitrate_3g == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.audio_optional_param.bitrate_3g.value).append("")
                        .append(rtcConfig.audio_optional_param.bitrate_3g.operation).append("]");
            }
            sb.append("");
            if (rtcConfig.audio_optional_param.bitrate_4g == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.audio_optional_param.bitrate_4g.value).append("")
                        .append(rtcConfig.audio_optional_param.bitrate_4g.operation).append("]");
            }
            sb.append(", wifi:");
            if (rtcConfig.audio_optional_param.bitrate_wifi == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.audio_optional_param.bitrate_wifi.value).append("")
                        .append(rtcConfig.audio_optional_param.bitrate_wifi.operation).append("]");
            }
            sb.append(", weight:");
            if (rtcConfig.audio_optional_param.weight == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.audio_optional_param.weight.up)
                        .append(", down:").append(rtcConfig.audio_optional_param.weight.down).append("]");
            }
        }
        sb.append("}");
        OrcTrace.info("Config", sb.toString());

        sb = new StringBuilder().append("video_optional = {");
        if (rtcConfig.video_optional_param == null) {
            sb.append("null");
        } else {
            sb.append("");
            if (rtcConfig.video_optional_param.bitrate_2g == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.video_optional_param.bitrate_2g.value).append("")
                        .append(rtcConfig.video_optional_param.bitrate_2g.operation).append("]");
            }
            sb.append("");
            if (rtcConfig.video_optional_param.bitrate_3g == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.video_optional_param.bitrate_3g.value).append("")
                        .append(rtcConfig.video_optional_param.bitrate_3g.operation).append("]");
            }
            sb.append("");
            if (rtcConfig.video_optional_param.bitrate_4g == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.video_optional_param.bitrate_4g.value).append("")
                        .append(rtcConfig.video_optional_param.bitrate_4g.operation).append("]");
            }
            sb.append(", wifi:");
            if (rtcConfig.video_optional_param.bitrate_wifi == null) {
                sb.append("[null]");
            } else {
                sb.append("").append(rtcConfig.video_optional_param.bitrate_wifi.value).append("")
                        .append(rtcConfig.video_optional_param.bitrate_wifi.operation).append("]");
            }
            sb.append(", dimens:").append(rtcConfig.video_optional_param.dimens);
        }
        sb.append("}");
        OrcTrace.info("Config", sb.toString());

        // The config is kept by reference; switchToAudioMode and switchToVideoMode later write
        // rtc_type into it.
        this.rtcConfig = rtcConfig;
        qualityConfig = new BitrateManager(rtcConfig.net_optional_param, rtcConfig.audio_optional_param, rtcConfig.video_optional_param);
        RtcConfig.ClientOptionalParam clientParam = rtcConfig.client_optional_param;
        // The client optional params reach the audio controller only the first time.
        if (audioManager.clientParam == null) {
            audioManager.clientParam = clientParam;
        }
        audioManager.rtcType = rtcConfig.rtc_type;

        // The own user_id entry gets a view only for video calls (type 2); audio calls store null.
        SurfaceView renderView = null;
        if (rtcConfig.rtc_type == 2) {
            videoMode = true;
            renderView = DeviceProfile.createSurfaceView(context);
        }
        renderViews.put(rtcConfig.user_id, renderView);

        // A path deferred by setLocalExtraConfigPath is applied now that rtcConfig exists.
        if (!TextUtils.isEmpty(pendingConfigPath)) {
            setLocalExtraConfigPath(pendingConfigPath);
            pendingConfigPath = null;
        }

        // The audio parameter digits are chosen by device level. Levels 1 and 2 get their own
        // sets, and every other level gets the longer default.
        String codec;
        switch (DeviceProfile.getLevel()) {
            case 1: {
                codec = "25";
            }
            break;
            case 2: {
                codec = "52";
            }
            break;
            default: {
                codec = "4526";
            }
        }

        audioParam = Integer.parseInt(codec);

        switch (DeviceProfile.getLevel()) {
            case 1: {
                videoResolution = 1;
            }
            break;
            case 2:
            case 3:
            case 4: {
                videoResolution = 4;
            }
            break;
            default: {
                videoResolution = 6;
            }
        }

        defaultVideoParam = 5;

        // Encode index by device level: 1 for level 1, 4 for levels 2 to 5, and 6 otherwise.
        switch (DeviceProfile.getLevel()) {
            case 1: {
                encodeResolution = 1;
            }
            break;
            case 2:
            case 3:
            case 4:
            case 5: {
                encodeResolution = 4;
            }
            break;
            default: {
                encodeResolution = 6;
            }
        }

        // dimens 1, 2 and 3 cap the index at 1, 4 and 6, so level 3 with dimens 1 gives min(4, 1)
        // = 1. Other dimens values leave it unchanged.
        if (rtcConfig.video_optional_param != null) {
            switch (rtcConfig.video_optional_param.dimens) {
                case 1: {
                    encodeResolution = Math.min(encodeResolution, 1);
                }
                break;
                case 2: {
                    encodeResolution = Math.min(encodeResolution, 4);
                }
                break;
                case 3: {
                    encodeResolution = Math.min(encodeResolution, 6);
                }
            }
        }

        // joinChannel sends this as video_resolution, so the requested resolution equals the
        // capped encode index.
        videoResolution = encodeResolution;
    }

    @Override
    public final void setScreenLocker(ScreenLocker locker) {
        audioManager.proximityMonitor.screenLocker = locker;
    }

    /**
     * speakerOn is remembered only during an established call, for reuse on reconnect, and
     * savedSpeaker only once the audio controller has started. The speaker itself is set in every
     * case.
     */
    @Override
    public final void setSpeaker(boolean enabled) {
        if (callEstablished) {
            speakerOn = enabled;
        }
        if (audioManager.started) {
            audioManager.savedSpeaker = enabled;
        }
        audioManager.setSpeaker(enabled);
    }
}
