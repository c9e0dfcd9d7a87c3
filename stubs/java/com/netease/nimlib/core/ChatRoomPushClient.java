// Stand-in for NetEase IM SDK internals: the client that gets chat-room pushes over the core's link.
package com.netease.nimlib.core;

import android.content.Context;

import com.netease.nimlib.core.connection.LinkClient;

public final class ChatRoomPushClient {
    public Context context;

    public LinkClient linkClient;

    /** The push session; none exists without a link. */
    public Object session;
}
