/*
 * Reacts to the callee's answer to an outgoing call. For the matching chat it stops the ringer,
 * unregisters itself and cancels the calling timeout, then starts the media engine on agreement or
 * closes the session, and forwards the event.
 */
package com.netease.nimlib.avchat;

import android.view.SurfaceView;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;

final class CalleeAckObserver implements Observer {
    final AVChatManagerImpl manager;

    CalleeAckObserver(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onEvent(Object obj) {
        AVChatCalleeAckEvent event = (AVChatCalleeAckEvent) obj;
        // chatInfo is read directly, so a chat must be current while this observer is registered;
        // answers for other chat ids are ignored.
        if (manager.chatInfo.getChatId() == event.getChatId()) {
            manager.ringer.release();
            NIMClient.getService(AVChatService.class).observeCalleeAckNotification(manager.calleeAckObserver, false);
            manager.mainHandler.removeCallbacks(manager.callingTimeoutRunnable);
            boolean agreed = event.getEvent() == AVChatEventType.CALLEE_ACK_AGREE;
            if (agreed) {
                SurfaceView surfaceView = manager.videoParam != null ? manager.videoParam.getCaptureView() : null;
                // The engine result is stored on the event, so observers learn through
                // isDeviceReady whether the call can go on.
                event.setDeviceIsReady(manager.createRtcEngine(surfaceView, manager.videoParam != null ? manager.videoParam.getOrientation() : -1));
                Logger.info("AVChatManager", "startEngine " + event.isDeviceReady() + ", closeSession...");
                if (!event.isDeviceReady()) {
                    manager.closeSession();
                    Logger.info("AVChatManager", "device not ready");
                }
            } else {
                manager.closeSession();
                Logger.info("AVChatManager", "callee not agree");
            }
            // Observers are told in every case, after the session was already closed on rejection
            // or device failure.
            AVChatManagerImpl.notifyObservers(manager.calleeAckObservers, event);
            Logger.info("AVChatManager", "received callee ack " + (agreed ? "agree" : "reject"));
        }
    }
}
