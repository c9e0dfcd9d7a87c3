/*
 * Completes an outgoing call when the call request returns, and every outcome clears the manager's
 * pending callFuture. Failure and exception release the ringer and pass the error to the app
 * callback. On success it sets the requested type and account on the returned chat data and makes
 * it the current session. It then schedules a keep-calling notice if there are leavers, registers
 * the callee-ack, hang-up and control observers, and starts the outgoing timeout before reporting
 * success.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.VideoChatParam;

final class CallRequestCallback implements RequestCallback<AVChatDataImpl> {

    final VideoChatParam param;
    final AVChatType type;
    final String account;
    final AVChatCallback callback;
    final AVChatManagerImpl outer;

    CallRequestCallback(AVChatManagerImpl outer, VideoChatParam param, AVChatType type, String account, AVChatCallback callback) {
        this.outer = outer;
        this.param = param;
        this.type = type;
        this.account = account;
        this.callback = callback;
    }

    @Override
    final public void onException(Throwable exception) {
        outer.callFuture = null;
        outer.ringer.release();
        if (callback != null) {
            callback.onException(exception);
        }
    }

    @Override
    final public void onFailed(int code) {
        outer.callFuture = null;
        outer.ringer.release();
        AVChatManagerImpl.notifyFailed(callback, code);
        Logger.info("AVChatManager", "call failed " + code);
    }

    @Override
    final public void onSuccess(AVChatDataImpl param) {
        outer.callFuture = null;
        if (this.param != null) {
            outer.videoParam = this.param;
        }
        param.chatType = type;
        param.account = account;
        outer.setChatInfo(param);
        if (outer.chatInfo.leavers != null && outer.chatInfo.leavers.size() > 0) {
            // The keep-calling notice is first posted after 5000 ms.
            outer.mainHandler.postDelayed(outer.keepCallingRunnable, 5000L);
        }
        NIMClient.getService(AVChatService.class).observeCalleeAckNotification(outer.calleeAckObserver, true);
        NIMClient.getService(AVChatService.class).observeHangUpNotification(outer.hangUpObserver, true);
        NIMClient.getService(AVChatService.class).observeControlNotification(outer.controlObserver, true);
        outer.startOutgoingTimeout();
        if (callback != null) {
            callback.onSuccess(param);
        }

        Logger.info("AVChatManager", "call success");
    }
}
