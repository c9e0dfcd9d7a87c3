/*
 * Handles the reply to a keep-calling notice. While a chat is current and the reply lists
 * accounts, those become the chat's leavers and the notice is sent again after 5000 ms; an empty
 * or null list cancels the repeat.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.RequestCallback;

final class KeepCallingCallback implements RequestCallback {
    final AVChatManagerImpl manager;

    KeepCallingCallback(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onException(Throwable exception) {
    }

    @Override
    public final void onFailed(int code) {
    }

    @Override
    public final void onSuccess(Object obj) {
        SerializableStringList serializableStringList = (SerializableStringList) obj;
        if (manager.checkChatExists(null, "current chat info is null when send keep calling notify has response")) {
            boolean hasAccounts = serializableStringList.items != null && serializableStringList.items.size() > 0;
            // keep notifying while the response still lists accounts
            if (hasAccounts) {
                manager.chatInfo.leavers = serializableStringList.items;
                manager.mainHandler.postDelayed(manager.keepCallingRunnable, 5000L);
                return;
            }
            // Removes any send still queued, so the cycle ends.
            manager.mainHandler.removeCallbacks(manager.keepCallingRunnable);
        }
    }
}
