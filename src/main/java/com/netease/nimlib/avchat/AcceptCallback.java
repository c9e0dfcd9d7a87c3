/*
 * Handles the server's reply to an accept request. A failure or exception closes the session
 * before reporting to the caller; a success, if a chat is still current, stores the video
 * settings, starts listening for control commands and creates the media engine, whose result
 * decides success or failure.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.model.VideoChatParam;

final class AcceptCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final AVChatCallback callback;
    final VideoChatParam param;

    AcceptCallback(AVChatManagerImpl avChatManagerImpl, AVChatCallback aVChatCallback, VideoChatParam videoChatParam) {
        manager = avChatManagerImpl;
        callback = aVChatCallback;
        param = videoChatParam;
    }

    @Override
    public final void onException(Throwable exception) {
        manager.closeSession();
        AVChatManagerImpl.notifyException(callback, exception);
        Logger.info("AVChatManager", "accept exception " + exception.getMessage());
    }

    @Override
    public final void onFailed(int code) {
        manager.closeSession();
        AVChatManagerImpl.notifyFailed(callback, code);
        Logger.info("AVChatManager", "accept failed " + code);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Goes no further when checkChatExists finds no current chat.
        if (manager.checkChatExists(callback, "current chat info is null when accept request has response")) {
            // A null param keeps whatever videoParam was already stored.
            if (param != null) {
                manager.videoParam = param;
            }
            NIMClient.getService(AVChatService.class).observeControlNotification(manager.controlObserver, true);
            // Without a param the engine gets no capture view and orientation -1.
            boolean started = param != null ? manager.createRtcEngine(param.getCaptureView(), param.getOrientation()) : manager.createRtcEngine(null, -1);
            Logger.info("AVChatManager", "startEngine " + started);
            if (started) {
                AVChatManagerImpl.notifySuccess(callback, null);
                Logger.info("AVChatManager", "accept success");
                return;
            }
            // An engine that fails to start is reported as code -1.
            AVChatManagerImpl.notifyFailed(callback, -1);
            Logger.info("AVChatManager", "accept failed");
        }
    }
}
