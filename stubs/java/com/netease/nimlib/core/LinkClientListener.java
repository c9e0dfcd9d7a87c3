// Stand-in for NetEase IM SDK internals: what the core's link client reports to (link state changes
// of the main link or of a room).
package com.netease.nimlib.core;

import com.netease.nimlib.core.connection.LinkClient;

final class LinkClientListener implements LinkClient.Listener {
    final NimCore core;

    LinkClientListener(NimCore core) {
        this.core = core;
    }

    @Override
    public void onStateChanged(String roomId, int state) {
        if (roomId != null) {
            ChatRoomManager.Holder.instance.updateStatus(roomId, state);
        }
    }
}
