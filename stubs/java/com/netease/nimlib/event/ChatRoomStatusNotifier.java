// Stand-in for NetEase IM SDK internals: hands an enter result from the chat-room core to the SDK
// side (CoreRuntime completes the waiting enter and tells the status observers).
package com.netease.nimlib.event;

import com.netease.nimlib.chatroom.CoreRuntime;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public final class ChatRoomStatusNotifier {
    private ChatRoomStatusNotifier() {
    }

    public static void notifyStatus(String roomId, int code, StatusCode status, ChatRoomInfo info, ChatRoomMember member) {
        CoreRuntime.InstanceHolder.instance.onEnterResult(new EnterChatRoomResultData(roomId, code, status, info, member));
    }
}
