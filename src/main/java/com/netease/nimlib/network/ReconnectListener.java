/*
 * Turns NetworkManager state changes into reconnect attempts on its Reconnector by mapping each
 * state through Reconnector$1.switchMap.
 */
package com.netease.nimlib.network;

/**
 * 网络状态变化时通知主动重连控制器
 */
public final class ReconnectListener implements NetworkManager.Listener {
    final Reconnector owner;

    public ReconnectListener(Reconnector rc) {
        owner = rc;
    }

    @Override
    public final void onStateChanged(int state) {
        // The table is indexed at state - 1, so state must be at least 1; mapped case 2 falls
        // through into case 1's call to Reconnector.access$5100.
        switch (Reconnector$1.switchMap[state - 1]) {
            case 2:
                owner.connection.isConnected();
                // 继续执行重连
            case 1:
                Reconnector.access$5100(owner);
                break;
            case 3:
                owner.connection.isConnected();
                break;
            default:
                break;
        }
    }
}
