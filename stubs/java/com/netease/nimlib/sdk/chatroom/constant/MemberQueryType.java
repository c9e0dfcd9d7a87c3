// Stand-in for the NetEase IM SDK (public API): which members ChatRoomService.fetchRoomMembers lists.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** fixed members (creator, managers, normal members), online or not */
    NORMAL,
    /** online guests */
    GUEST,
    /** online fixed members */
    ONLINE_NORMAL
}
