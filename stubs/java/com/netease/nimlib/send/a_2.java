// Stand-in for NetEase IM SDK internals: the chat-room message class. The app builds it from server history
// (NimMessageBean.convert2ChatRoomMessage) and writes four fields directly: e (time), c_3 (session
// type), b_3 (room id) and d (message type value). Those fields are the storage of the matching
// getters and setters here.
package com.netease.nimlib.send;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class a_2 extends ChatMessage implements ChatRoomMessage {
    private static final long serialVersionUID = 1L;

    /** time */
    public long e;
    /** session type */
    public SessionTypeEnum c_3 = SessionTypeEnum.ChatRoom;
    /** room id */
    public String b_3;
    /** message type value */
    public int d = MsgTypeEnum.undef.getValue();

    @Override
    public long getTime() {
        return e;
    }

    @Override
    public void setTime(long time) {
        e = time;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return c_3;
    }

    @Override
    public void setSessionType(SessionTypeEnum sessionType) {
        c_3 = sessionType;
    }

    @Override
    public String getSessionId() {
        return b_3;
    }

    @Override
    public void setSessionId(String sessionId) {
        b_3 = sessionId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.typeOfValue(d);
    }

    @Override
    public void setMsgTypeValue(int msgTypeValue) {
        d = msgTypeValue;
    }
}
