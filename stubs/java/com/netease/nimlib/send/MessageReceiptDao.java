// Stand-in for NetEase IM SDK internals: message and receipt rows of the core's database. That
// database stores nothing (see StorageManager), so queries find nothing and saves are dropped.
package com.netease.nimlib.send;

import android.database.Cursor;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageReceiptDao {
    private MessageReceiptDao() {
    }

    /** A receipt row: session id, time, max time. */
    public static Object[] fromCursor(Cursor cursor) {
        return new Object[]{cursor.getString(0), cursor.getLong(1), cursor.getLong(2)};
    }

    public static List queryPending() {
        return new ArrayList();
    }

    public static List<IMMessage> queryMessageList(String sql) {
        return new ArrayList<>();
    }

    public static void saveMessage(ChatMessage message, MsgStatusEnum status) {
    }

    public static void updateMessage(ChatMessage message, MsgStatusEnum status) {
    }
}
