/*
 * Runs one audio or video call session at a time. It sends call, accept, reject, hang-up and
 * control commands through AVChatCallService, and builds and joins an RTC engine channel
 * configured from the current chat data. The helper runnables and callbacks hold a reference back
 * to this manager. They share its chatInfo, the account/uid maps, the engine, and flags such as
 * incoming and callAccepted. Timeouts and keep-calling notices are posted on a main-looper
 * Handler. closeSession undoes a session: it cancels those posts, unregisters the service
 * observers, stops connectivity monitoring, clears the maps and flags, and disposes the engine.
 * App listeners live in per-event lists and are called through notifyObservers.
 */
package com.netease.nimlib.avchat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.avchat.AVChatContext.CallState;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.rtc.RtcConfigFactory;
import com.netease.nimlib.rtc.settings.LogLevel;
import com.netease.nimlib.rtc.settings.RtcSettings;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatRingerConfig;
import com.netease.nimlib.sdk.avchat.model.VideoChatParam;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.toolbox.ConnectivityMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Implements the public AVChatManager contract; the process-wide instance comes from Holder.
 */
public final class AVChatManagerImpl extends AVChatManager {

    /**
     * Initialization-on-demand holder: the JVM runs the static block the first time Holder is
     * touched, exactly once and thread-safely, using whatever context AccountInfo returns at that
     * moment.
     */
    public static final class Holder {

        public static final AVChatManagerImpl instance;

        static {
            Context context = AccountInfo.getContext();
            instance = new AVChatManagerImpl(context);
        }
    }

    private final String tag = "AVChatManager";

    private final int reconnectDelayMillis = 5000;

    /**
     * Delay used by startOutgoingTimeout, so an unanswered outgoing call is timed out after 45000
     * ms, that is 45 s.
     */
    private final int outgoingTimeoutMillis = 45000;

    private final int incomingTimeoutMillis = 45000;

    private final int keepCallingIntervalMillis = 30000;

    /**
     * Current call data; null means no session. setChatInfo sets it, closeSession clears it, and
     * most public call methods stop through checkChatExists while it is null.
     */
    public AVChatDataImpl chatInfo;

    /**
     * Every timeout and keep-calling runnable is posted here, so they run on the main thread and
     * can be cancelled with removeCallbacks.
     */
    public Handler mainHandler;

    public RingerPlayer ringer;

    /**
     * startRtcEngine overwrites its core fields on each start and then replaces the object with
     * whatever RtcConfigFactory returns.
     */
    private RtcConfig rtcConfig = new RtcConfig();

    /**
     * Capture view, orientation and quality for video. Only non-null params from call,
     * ackSwitchToVideo and requestSwitchToVideo are stored here, and closeSession resets it to
     * null.
     */
    VideoChatParam videoParam;

    /**
     * Holds the return value of the mute call made by pauseVideo, so resumeVideo undoes only what
     * was actually muted.
     */
    private boolean localVideoMuted;

    private boolean remoteVideoMuted;

    /**
     * Two-way map between peer accounts and engine uids. setChatInfo fills it from chatInfo.uidMap
     * and closeSession removes those same entries; getSurfaceRender and switchRender read
     * uidByAccount to address engine renders.
     */
    Map<Long, String> accountByUid = new HashMap<>(3);

    private Map<String, Long> uidByAccount = new HashMap<>(3);

    /**
     * Pending outgoing call request. It is non-null between call() and the CallRequestCallback
     * result, which lets hangUp abort a call the server has not answered yet.
     */
    AbortableFuture<AVChatDataImpl> callFuture;

    /**
     * Listener lists, one per event kind. Registration goes through updateObservers and delivery
     * through notifyObservers; observeAVChatState handles this first list itself.
     */
    List<AVChatStateObserver> stateObservers = new ArrayList<>(1);

    List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>(1);

    List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList<>(1);

    List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>(1);

    List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>(1);

    List<Observer<AVChatTimeOutEvent>> timeoutObservers = new ArrayList<>(1);

    private List<Observer<Integer>> autoHangUpObservers = new ArrayList<>(1);

    public List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>(1);

    IRtcEngine rtcEngine;

    private ConnectivityMonitor connectivityMonitor;

    /**
     * closeSession and ReconnectRunnable both set this back to true.
     */
    boolean reconnectable = true;

    /**
     * Set by handleCallEstablished. Together with incoming, it decides whether hangUp rejects the
     * call or hangs up.
     */
    public boolean callAccepted = false;

    /**
     * call() sets this to false and closeSession clears it.
     */
    public boolean incoming = false;

    public CallState state = CallState.IDLE;

    Runnable reconnectRunnable;

    Runnable outgoingTimeoutRunnable;

    Runnable keepCallingRunnable;

    /**
     * setChatInfo adds the chat id of each session here; closeSession does not clear it.
     */
    public Set<Long> chatIds;

    public Runnable callingTimeoutRunnable;

    Runnable ringTimeoutRunnable;

    private IRtcEventHandler rtcEventHandler;

    /**
     * Builds each helper with a back-reference to this manager before anything can post them.
     * callingTimeoutRunnable holds the IncomingTimeoutRunnable and ringTimeoutRunnable holds the
     * NetBrokenTimeoutRunnable, so removeCallbacks on those fields cancels those classes. The
     * monitor uses AccountInfo's context; the Handler and ringer use the given one.
     */
    public AVChatManagerImpl(Context context) {
        reconnectRunnable = new ReconnectRunnable(this);
        outgoingTimeoutRunnable = new OutgoingTimeoutRunnable(this);
        keepCallingRunnable = new KeepCallingRunnable(this);
        callingTimeoutRunnable = new IncomingTimeoutRunnable(this);
        ringTimeoutRunnable = new NetBrokenTimeoutRunnable(this);
        rtcEventHandler = new RtcEventHandler(this);
        connectivityMonitor = new ConnectivityMonitor(AccountInfo.getContext(), new ConnectivityCallback(this));
        mainHandler = new Handler(context.getMainLooper());
        ringer = new RingerPlayer(context);
        chatIds = new HashSet<>();
    }

    /**
     * 取消超时事件监听，常规挂断，正常结束会话后需释放所有资源以及状态置为初始态
     */
    final void closeSession() {
        // Cancel the pending incoming, outgoing, NetBroken and keep-calling posts so none can act
        // on the closing session; removeCallbacks does nothing for one that was never posted.
        mainHandler.removeCallbacks(callingTimeoutRunnable);
        mainHandler.removeCallbacks(outgoingTimeoutRunnable);
        mainHandler.removeCallbacks(ringTimeoutRunnable);
        mainHandler.removeCallbacks(keepCallingRunnable);
        // Unregister the service-level observers that were registered while the call was active.
        NIMClient.getService(AVChatService.class).observeCalleeAckNotification(calleeAckObserver, false);
        NIMClient.getService(AVChatService.class).observeOnlineAckNotification(onlineAckObserver, false);
        NIMClient.getService(AVChatService.class).observeHangUpNotification(hangUpObserver, false);
        NIMClient.getService(AVChatService.class).observeControlNotification(controlObserver, false);

        setConnectivityMonitoring(false);// 取消网络状态监听

        AVChatDataImpl info = chatInfo;
        if (info != null) {
            // Only this session's pairs are dropped, looked up through its uidMap. For example, an
            // account mapped to uid 7 removes key 7 from accountByUid and that account from
            // uidByAccount.
            Iterator<Entry<String, Long>> accountIterator = info.uidMap.entrySet().iterator();
            while (accountIterator.hasNext()) {
                Entry<String, Long> entry = accountIterator.next();
                accountByUid.remove(entry.getValue());
            }
            Set<String> accountSet = info.uidMap.keySet();
            Iterator<String> iterator = accountSet.iterator();
            while (iterator.hasNext()) {
                String account = iterator.next();
                uidByAccount.remove(account);
            }

            // reset to initial status
            chatInfo = null;
            videoParam = null;
            callAccepted = false;
            incoming = false;
            localVideoMuted = false;
            remoteVideoMuted = false;
            reconnectable = true;
        }
        // Runs whether or not a session existed; destroyRtcEngine does nothing when no engine is
        // held.
        destroyRtcEngine();// 释放引擎

        Logger.info(tag, "close session");
    }

    /**
     * Switches a live engine between audio and video and records the new type in chatInfo; without
     * an engine it does nothing. It assumes chatInfo is set whenever rtcEngine is. When enabling
     * video, the stored capture view and orientation are applied before the mode switch.
     */
    void setVideoEnabled(boolean video) {
        if (rtcEngine != null) {
            if (video) {
                if (videoParam != null) {
                    rtcEngine.setCapturePreview(videoParam.getCaptureView());
                    rtcEngine.setDeviceOrientation(videoParam.getOrientation());
                }
                rtcEngine.switchToVideoMode();
                chatInfo.chatType = AVChatType.VIDEO;
                Logger.info(tag, "switch to video mode");
            } else {
                rtcEngine.switchToAudioMode();
                chatInfo.chatType = AVChatType.AUDIO;
                Logger.info(tag, "switch to audio mode");
            }
        }
    }

    /**
     * Null-tolerant helpers like this one let callers pass an optional callback.
     */
    static void notifySuccess(AVChatCallback callback, Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    static void notifyException(AVChatCallback callback, Throwable exception) {
        if (callback != null) {
            callback.onException(exception);
        }
    }

    /**
     * Adds or removes a listener and ignores a null list or listener. Adding never checks for
     * duplicates and remove drops only the first match, so a listener registered twice needs two
     * unregisters.
     */
    private static <T> void updateObservers(List<Observer<T>> list, Observer<T> item, boolean register) {
        if (list != null && item != null) {
            if (register) {
                list.add(item);
            } else {
                list.remove(item);
            }
        }
    }

    /**
     * Delivers events to a snapshot copy of the list. A listener that registers or unregisters
     * inside onEvent therefore causes no ConcurrentModificationException, and listeners added
     * during delivery only see the next event.
     */
    public static <T> void notifyObservers(List<Observer<T>> list, T event) {
        if (list != null && !list.isEmpty()) {
            List<Observer<T>> observers = new ArrayList<>(list.size());
            observers.addAll(list);
            Iterator<Observer<T>> iterator = observers.iterator();
            while (iterator.hasNext()) {
                Observer<T> observer = iterator.next();
                observer.onEvent(event);
            }
        }
    }

    /**
     * startRtcEngine turns this on after a successful join, and closeSession turns it off.
     */
    private void setConnectivityMonitoring(boolean on) {
        if (on) {
            connectivityMonitor.startup();
        } else {
            connectivityMonitor.shutdown();
        }
    }

    /**
     * Disposes any previous engine so only one exists, then creates a new one with the RTC log
     * path. It applies the optional preview view and orientation and then configures and joins the
     * channel. Returns false if creation throws or startRtcEngine fails; startRtcEngine needs
     * chatInfo to be set already.
     */
    boolean createRtcEngine(SurfaceView local, int rotation) {
        destroyRtcEngine();
        try {
            rtcEngine = IRtcEngine.create(AccountInfo.getContext(), RtcSettings.getInstance().getPath(LogLevel.TYPE_LOG));
        } catch (Exception e) {
            Logger.error(tag, "rtcEngine create throw exception, e=" + e.getMessage());
            return false;
        }
        if (local != null) {
            rtcEngine.setCapturePreview(local);
        }
        // A rotation of -1 means orientation is left unset.
        if (rotation != -1) {
            rtcEngine.setDeviceOrientation(rotation);
        }
        return startRtcEngine();
    }

    <T> boolean checkChatExists(AVChatCallback<T> callback, String message) {
        boolean exists = chatInfo != null;
        if (!exists) {
            notifyFailed(callback, -1);
            Logger.error(tag, message);
        }
        return exists;
    }

    static <T> void notifyFailed(AVChatCallback<T> callback, int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    /**
     * 根据使用场景配置RTC
     *
     * @return true引擎启动成功 false引擎启动失败
     */
    private boolean startRtcEngine() {
        // Returns false without configuring the engine when no chat is current, so setChatInfo
        // must run before createRtcEngine.
        AVChatDataImpl info = chatInfo;
        if (info == null) {
            return false;
        }
        rtcEngine.setObserver(rtcEventHandler);
        // Channel type is 1 for an audio chat and 2 for every other chat type.
        int rtcType = info.getChatType() == AVChatType.AUDIO ? 1 : 2;
        rtcConfig.rtc_type = rtcType;
        // The chat id is used as the channel and, as the bytes of its decimal string, as the
        // token. For example, chat id 12345 gives channel 12345 and the five bytes of "12345".
        rtcConfig.encrypt_token = Long.toString(info.getChatId()).getBytes();
        rtcConfig.channel = info.getChatId();
        rtcConfig.encrypt_type = 0;
        rtcConfig.user_type = 2;
        rtcConfig.peer_user_type = 2;
        rtcConfig.user_id = info.peerUid;
        List<List<String>> addresses = new ArrayList<>();
        addresses.add(info.invitees);
        rtcConfig.turn = addresses;
        rtcConfig.proxy = info.members;
        // The factory receives the chat's extension and the base config, and its result replaces
        // rtcConfig, so the video quality below is set on whatever it returns.
        rtcConfig = RtcConfigFactory.create(info.extension, rtcConfig);
        if (videoParam != null) {
            // The optional video block is created only if there is a videoParam and the factory
            // did not supply one.
            if (rtcConfig.video_optional_param == null) {
                rtcConfig.video_optional_param = new RtcConfig.VideoOptionalParam();
            }
            rtcConfig.video_optional_param.dimens = videoParam.getQuality();
        } else {
            Logger.info(tag, "video param is null");
        }
        // An IllegalArgumentException here is printed and swallowed, and joinChannel is still
        // attempted.
        try {
            rtcEngine.setRtcConfig(rtcConfig);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        boolean success = rtcEngine.joinChannel();
        Logger.info(tag, "startRtcEngine " + success);
        // Network monitoring starts only after a successful join.
        if (success) {
            setConnectivityMonitoring(true);
        }
        return success;
    }

    /**
     * Leaves the channel before disposing, then nulls the field so the rtcEngine == null guards in
     * this class see no engine.
     */
    private void destroyRtcEngine() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.dispose();
            rtcEngine = null;
            Logger.info(tag, "closeRtcEngine completed");
        }
    }

    /** The peer is connected: no call timeout runs any more, and hanging up ends the call. */
    void handleCallEstablished() {
        // Only the outgoing and keep-calling posts are cancelled here; accept and hangUp cancel
        // the incoming timeout.
        mainHandler.removeCallbacks(outgoingTimeoutRunnable);
        mainHandler.removeCallbacks(keepCallingRunnable);
        callAccepted = true;
    }

    /**
     * Each call posts another run without removing an earlier one; CallRequestCallback calls it
     * once per successful call request.
     */
    void startOutgoingTimeout() {
        mainHandler.postDelayed(outgoingTimeoutRunnable, outgoingTimeoutMillis);
    }

    /**
     * Sends only when the chat has a non-empty leavers list; KeepCallingCallback receives the
     * result.
     */
    void sendKeepCallingNotify() {
        if (chatInfo != null && chatInfo.leavers != null && !chatInfo.leavers.isEmpty()) {
            NIMClient.getService(AVChatCallService.class).sendKeepCallingNotifyToIOS(chatInfo)
                    .setCallback(new KeepCallingCallback(this));
        }
    }

    /**
     * Makes info the current session, records its chat id, and adds its uid/account pairs to both
     * maps without clearing earlier entries. info must not be null, since getChatId is called on
     * it.
     */
    public final void setChatInfo(AVChatDataImpl info) {
        chatInfo = info;
        chatIds.add(info.getChatId());

        for (Entry<String, Long> entry : info.uidMap.entrySet()) {
            accountByUid.put(entry.getValue(), entry.getKey());
            uidByAccount.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Same add/remove rules as updateObservers, written out because this list holds a different
     * listener type.
     */
    @Override
    public final void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            stateObservers.add(observer);
        } else {
            stateObservers.remove(observer);
        }
    }

    /**
     * Service-level observers, each built with a reference to this manager. They are registered
     * with AVChatService while a call is active, and closeSession unregisters them.
     */
    Observer<AVChatCalleeAckEvent> calleeAckObserver = new CalleeAckObserver(this);

    Observer<AVChatControlEvent> controlObserver = new ControlObserver(this);

    public Observer<AVChatCommonEvent> hangUpObserver = new HangUpObserver(this);

    public Observer<AVChatOnlineAckEvent> onlineAckObserver = new OnlineAckObserver(this);

    @Override
    public final void accept(final VideoChatParam param, final AVChatCallback<Void> callback) {
        // The incoming timeout is cancelled before the chat check, so it stops even if the check
        // fails. The ringer is released right after the accept request is sent, without waiting
        // for its result, and AcceptCallback receives the video param.
        mainHandler.removeCallbacks(callingTimeoutRunnable);
        if (!checkChatExists(callback, "current chat info is null when invoke accept")) {
            return;
        }
        NIMClient.getService(AVChatCallService.class).accept(chatInfo)
                .setCallback(new AcceptCallback(this, callback, param));
        ringer.release();
    }

    /**
     * A non-null param is stored before replying so setVideoEnabled can read it later. agree
     * selects the AGREE or REJECT command, and SwitchCallback receives the choice.
     */
    @Override
    public final void ackSwitchToVideo(boolean agree, VideoChatParam param, AVChatCallback<Void> callback) {
        if (!checkChatExists(callback, "current chat info is null when invoke ack switch to video")) {
            return;
        }
        if (param != null) {
            videoParam = param;
        }
        NIMClient.getService(AVChatCallService.class)
                .sendControlCommand(
                        chatInfo.getChatId(),
                        agree ? ControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE : ControlCommand.SWITCH_AUDIO_TO_VIDEO_REJECT)
                .setCallback(new SwitchCallback(this, agree, callback));
    }

    /**
     * Starts the outgoing ringer and marks the call as outgoing before sending. No chatInfo exists
     * until CallRequestCallback succeeds, so hangUp in the meantime fails its chat check.
     */
    @Override
    public final void call(final String account, final AVChatType callType, final VideoChatParam param, final AVChatNotifyOption config, final AVChatCallback<AVChatData> callback) {
        ringer.play(RingerPlayer.CallEvent.NO_RESPONSE);
        incoming = false;
        callFuture = NIMClient.getService(AVChatCallService.class).call(account, callType, config);
        callFuture.setCallback(new CallRequestCallback(this, param, callType, account, callback));
    }

    @Override
    public final SurfaceView getSurfaceRender(String account) {
        // Returns null until an engine exists.
        if (rtcEngine == null) {
            return null;
        }
        return rtcEngine.getSurfaceRender(uidByAccount.get(account));
    }

    @Override
    public final void hangUp(AVChatCallback<Void> callback) {
        if (!checkChatExists(callback, "current chat info is null when invoke hang up")) {
            return;
        }
        Logger.info(tag, "hangUp");

        InvocationFuture<Void> future;
        LoggingRequestCallback logCallback;

        // An incoming call that has not been accepted is rejected rather than hung up, and its
        // incoming timeout is cancelled.
        if (incoming && !callAccepted) {
            mainHandler.removeCallbacks(callingTimeoutRunnable);
            future = NIMClient.getService(AVChatCallService.class).reject(chatInfo);
            logCallback = new LoggingRequestCallback(callback, "reject");
        } else {
            // While the call request is still pending it is aborted instead, and the method
            // returns here without running the rest of this method.
            if (callFuture != null) {
                Logger.info(tag, "hang up before call has response, now abort call and hang up automatically");
                callFuture.abort();
                callFuture = null;
                return;
            }

            future = NIMClient.getService(AVChatCallService.class).hangUp(chatInfo.getChatId());
            logCallback = new LoggingRequestCallback(callback, "hang up");
        }

        // The callback only reports the server result; closeSession and the ringer release run
        // immediately without waiting for it.
        future.setCallback(logCallback);
        closeSession();
        ringer.release();
    }

    /**
     * Engine queries like this one return false when no engine is held.
     */
    @Override
    public final boolean hasMultipleCameras() {
        if (rtcEngine == null) {
            return false;
        }
        return rtcEngine.hasMultipleCameras();
    }

    @Override
    public final boolean isFrontCamera() {
        if (rtcEngine == null) {
            return false;
        }
        return rtcEngine.frontCameraIsSet();
    }

    @Override
    public final boolean isMute() {
        if (rtcEngine == null) {
            return false;
        }
        return rtcEngine.audioMuteEnabled();
    }

    @Override
    public final boolean isRecording() {
        return rtcEngine != null && rtcEngine.isRecording();
    }

    /**
     * Video counts as sent when the engine's video mute is off.
     */
    @Override
    public final boolean isVideoSend() {
        if (rtcEngine == null) {
            return false;
        }
        return !rtcEngine.videoMuteEnabled();
    }

    /**
     * These observe methods register app listeners through updateObservers. Auto-hangup listeners
     * receive the codes that LocalCallCallback reports.
     */
    @Override
    public final void observeAutoHangUpForLocalPhone(Observer<Integer> autoHangupObserver, boolean register) {
        updateObservers(autoHangUpObservers, autoHangupObserver, register);
    }

    @Override
    public final void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> ackObserver, boolean register) {
        updateObservers(calleeAckObservers, ackObserver, register);
    }

    @Override
    public final void observeControlNotification(Observer<AVChatControlEvent> controlObserver, boolean register) {
        updateObservers(controlObservers, controlObserver, register);
    }

    @Override
    public final void observeHangUpNotification(Observer<AVChatCommonEvent> callObserver, boolean register) {
        updateObservers(hangUpObservers, callObserver, register);
    }

    @Override
    public final void observeIncomingCall(Observer<AVChatData> incomingCallObserver, boolean register) {
        updateObservers(incomingCallObservers, incomingCallObserver, register);
    }

    @Override
    public final void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> ackObserver, boolean register) {
        updateObservers(onlineAckObservers, ackObserver, register);
    }

    @Override
    public final void observeTimeoutNotification(Observer<AVChatTimeOutEvent> callObserver, boolean register) {
        updateObservers(timeoutObservers, callObserver, register);
    }

    /**
     * Acts only on a video chat whose engine video is running. Each direction is muted only while
     * it is active, and the mute call's result is stored so resumeVideo undoes just that. The
     * remote side is muted with user id -1L.
     */
    @Override
    public final void pauseVideo() {
        // Passing null means a missing chat only writes the log.
        if (!checkChatExists((AVChatCallback) null, "current chat is null when invoke pauseVideo")) {
            return;
        }
        if (chatInfo.getChatType() == AVChatType.VIDEO) {
            if (rtcEngine != null && rtcEngine.isVideoRunning()) {
                if (rtcEngine.isVideoRunning() && rtcEngine.isSendingVideo()) {
                    localVideoMuted = rtcEngine.setVideoMute(true);
                }
                if (rtcEngine.isVideoRunning() && rtcEngine.isReceivingVideo()) {
                    remoteVideoMuted = rtcEngine.setUserVideoMuted(-1L, true);
                }
            }
        }
    }

    /**
     * Only sends the request; SwitchToAudioCallback handles the result.
     */
    @Override
    public final void requestSwitchToAudio(AVChatCallback<Void> callback) {
        if (!checkChatExists(callback, "current chat info is null when invoke hang up")) {
            return;
        }
        NIMClient.getService(AVChatCallService.class).sendControlCommand(chatInfo.getChatId(), ControlCommand.SWITCH_VIDEO_TO_AUDIO)
                .setCallback(new SwitchToAudioCallback(this, callback));
    }

    /**
     * Stores a non-null param and sends SWITCH_AUDIO_TO_VIDEO; the engine mode is not changed
     * here.
     */
    @Override
    public final void requestSwitchToVideo(VideoChatParam param, AVChatCallback<Void> callback) {
        if (!checkChatExists(callback, "current chat info is null when invoke switch to video")) {
            return;
        }
        if (param != null) {
            videoParam = param;
        }
        NIMClient.getService(AVChatCallService.class).sendControlCommand(chatInfo.getChatId(), ControlCommand.SWITCH_AUDIO_TO_VIDEO)
                .setCallback(new LoggingRequestCallback(callback, "request switch to video"));
    }

    /**
     * Undoes only what pauseVideo recorded and clears those flags. stopCamera sets the order:
     * remote first when true, local first when false.
     */
    @Override
    public final void resumeVideo(boolean stopCamera) {
        if (stopCamera) {
            if (remoteVideoMuted) {
                rtcEngine.setUserVideoMuted(-1L, false);
                remoteVideoMuted = false;
            }
            if (localVideoMuted) {
                rtcEngine.setVideoMute(false);
                localVideoMuted = false;
            }
        } else {
            if (localVideoMuted) {
                rtcEngine.setVideoMute(false);
                localVideoMuted = false;
            }
            if (remoteVideoMuted) {
                rtcEngine.setUserVideoMuted(-1L, false);
                remoteVideoMuted = false;
            }
        }
    }

    @Override
    public final void setMute(boolean muteMicrophone) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.setAudioMute(muteMicrophone);
    }

    @Override
    public final void setRingerConfig(AVChatRingerConfig config) {
        ringer.ringerConfig = config;
    }

    @Override
    public final void setSpeaker(boolean enable) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.setSpeaker(enable);
    }

    @Override
    public final boolean speakerEnabled() {
        if (rtcEngine == null) {
            return false;
        }
        return rtcEngine.speakerEnabled();
    }

    /**
     * The record-start notice goes to the peer only after the local recorder starts. Returns false
     * with no engine or when startRecorder fails.
     */
    @Override
    public final boolean startRecord(AVChatCallback<Void> callback) {
        boolean success = rtcEngine != null && rtcEngine.startRecorder();
        if (success) {
            NIMClient.getService(AVChatCallService.class).sendControlCommand(chatInfo.getChatId(), ControlCommand.NOTIFY_RECORD_START)
                    .setCallback(new LoggingRequestCallback(callback, "start record"));
        }
        return success;
    }

    @Override
    public final boolean stopRecord(AVChatCallback<Void> callback) {
        // success here means a recording was in progress. The stop notice is sent only then, and
        // the result of stopRecorder is not checked.
        boolean success = rtcEngine != null && rtcEngine.isRecording();
        if (success) {
            rtcEngine.stopRecorder();
        }
        if (success) {
            NIMClient.getService(AVChatCallService.class).sendControlCommand(chatInfo.getChatId(), ControlCommand.NOTIFY_RECORD_STOP)
                    .setCallback(new LoggingRequestCallback(callback, "stop record"));
        }
        return success;
    }

    @Override
    public final void switchRender(String aimRenderAccount, String secRenderAccount) {
        if (rtcEngine == null) {
            return;
        }
        // Accounts are translated to engine uids through uidByAccount before the two renders are
        // swapped.
        rtcEngine.switchRender(uidByAccount.get(aimRenderAccount), uidByAccount.get(secRenderAccount));
    }

    @Override
    public final void toggleCamera() {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.switchCamera();
    }

    /**
     * Only tells the peer NOTIFY_AUDIO_ON or NOTIFY_AUDIO_OFF; setMute does the local microphone
     * muting.
     */
    @Override
    public final void toggleLocalAudio(boolean enableAudio, AVChatCallback<Void> callback) {
        if (!checkChatExists(callback, "current chat info is null when invoke toggle local audio")) {
            return;
        }
        NIMClient.getService(AVChatCallService.class)
                .sendControlCommand(chatInfo.getChatId(),
                        enableAudio ? ControlCommand.NOTIFY_AUDIO_ON : ControlCommand.NOTIFY_AUDIO_OFF)
                .setCallback(new LoggingRequestCallback(callback, "toggle local audio " + (enableAudio ? "on" : "off")));
    }

    /**
     * With no engine it fails with -2, distinct from the -1 of a missing chat. Otherwise it
     * changes local video mute at once and then notifies the peer, so the local change stays even
     * if the notice fails.
     */
    @Override
    public final void toggleLocalVideo(boolean enableVideo, AVChatCallback<Void> callback) {
        if (rtcEngine == null) {
            notifyFailed(callback, -2);
            return;
        }
        if (!checkChatExists(callback, "current chat info is null when invoke toggle local video")) {
            return;
        }
        rtcEngine.setVideoMute(!enableVideo);
        NIMClient.getService(AVChatCallService.class)
                .sendControlCommand(chatInfo.getChatId(),
                        enableVideo ? ControlCommand.NOTIFY_VIDEO_ON : ControlCommand.NOTIFY_VIDEO_OFF)
                .setCallback(new LoggingRequestCallback(callback, "toggle local video " + (enableVideo ? "on" : "off")));
    }

    /**
     * Reports the result of local-call handling to auto-hangup listeners as a signed code. Success
     * sends the stored code, failure sends its negation (3 becomes -3), and an exception sends 0.
     * The code passed to onFailed is ignored.
     */
    public final class LocalCallCallback implements AVChatCallback {

        private int code;

        private String label;

        public LocalCallCallback(int code) {
            this.code = code;
            this.label = "handle local call";
        }

        @Override
        public final void onException(Throwable e) {
            notifyObservers(autoHangUpObservers, 0);
            if (!TextUtils.isEmpty(label)) {
                Logger.info(tag, label + " throws exception, e=" + e.getMessage());
            }
        }

        @Override
        public final void onFailed(int code) {
            notifyObservers(autoHangUpObservers, this.code * -1);
        }

        @Override
        public final void onSuccess(Object o) {
            notifyObservers(autoHangUpObservers, code);
        }
    }

    /**
     * Adapts a service RequestCallback to the app's optional AVChatCallback. Success is forwarded
     * as null, failure with its code and exceptions unchanged, and each outcome is logged with the
     * label.
     */
    private final class LoggingRequestCallback implements RequestCallback<Void> {

        private AVChatCallback<Void> callback;

        private String label;

        public LoggingRequestCallback(AVChatCallback<Void> callback, String label) {
            this.callback = callback;
            this.label = label;
        }

        @Override
        public final void onSuccess(Void param) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            if (!TextUtils.isEmpty(label)) {
                Logger.info(tag, label + " success");
            }
        }

        @Override
        public final void onFailed(int code) {
            notifyFailed(callback, code);
            if (!TextUtils.isEmpty(label)) {
                Logger.error(tag, label + " failed, code=" + code);
            }
        }

        @Override
        public final void onException(Throwable exception) {
            if (callback != null) {
                callback.onException(exception);
            }
            if (!TextUtils.isEmpty(label)) {
                Logger.info(tag, label + " throws exception, e=" + exception.getMessage());
            }
        }
    }
}
