/*
 * Marks the end of login data sync. When the SDK context reports the sync as done, it logs this,
 * tells the account info the sync is complete and notifies observers with SYNC_COMPLETED;
 * otherwise the packet does nothing.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.SdkContext;
import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;

public class LoginSyncHandler extends PacketHandler {

    private static final String TAG = "j";

    @Override
    public final void handle(PacketMessage packet) {
        if (SdkContext.isLoginSynced()) {
            Logger.info(TAG, "SDK login sync data completed");
            AccountInfo.onSyncCompleted();
            ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);
        }
    }
}
