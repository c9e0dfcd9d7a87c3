/*
 * Request for chat room messages, constructed with the fixed action id 10631 and carrying a room
 * id and a timestamp string.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class ChatRoomMsgRequestbean extends BaseRequest {

    private long roomId;

    private String msgTimestamp;

    /**
     * The timestamp comes first and the room id second; the timestamp string is stored unparsed,
     * so a null stays null.
     */
    public ChatRoomMsgRequestbean(String msgTimestamp, long roomId) {
        setActId(10631);
        this.roomId = roomId;
        this.msgTimestamp = msgTimestamp;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }
}
