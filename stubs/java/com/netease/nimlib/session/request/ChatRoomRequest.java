// Stand-in for NetEase IM SDK internals: a request sent to one chat room (the room id picks its queue).
package com.netease.nimlib.session.request;

public abstract class ChatRoomRequest extends PendingRequest {
    public String roomId;

    protected ChatRoomRequest(String roomId, RequestPriority priority) {
        super(priority);
        this.roomId = roomId;
    }
}
