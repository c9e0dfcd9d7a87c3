/*
 * One step of the keep-calling cycle: drops any queued copy of itself, then sends the notice
 * again.
 */
package com.netease.nimlib.avchat;

final class KeepCallingRunnable implements Runnable {
    final AVChatManagerImpl manager;

    KeepCallingRunnable(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void run() {
        manager.mainHandler.removeCallbacks(manager.keepCallingRunnable);
        manager.sendKeepCallingNotify();
    }
}
