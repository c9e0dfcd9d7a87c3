/*
 * Saves a call record to the local "avchat" table, inserting a row or replacing the one with the
 * same channel id. For two-party calls it also mirrors the record as a chat message. For server
 * records, the msghistory row whose uuid equals the channel id is either created and announced as
 * received, or has its attachment updated and its status announced. The recent contact is
 * refreshed in both cases. Local records go through saveLocalMessage without notifications.
 */
package com.netease.nimlib.avchat;

import android.database.Cursor;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.storage.StorageManager;
import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.send.MessageReceiptDao;
import com.netease.nimlib.send.MessageSaver;
import com.netease.nimlib.send.MessageSessionHelper;
import com.netease.nimlib.dispatch.ObserverNotifier;

import java.util.ArrayList;
import java.util.List;

public final class AVChatRecordSync {

    public static void saveRecord(AVChatRecord record, boolean fromLocal) {
        long channelId = record.channelId;
        // 找到本地相同的记录
        long sessionId = 0;
        // A channel id of 0 or below skips the lookup, so the record is always inserted as a new
        // row.
        if (channelId > 0) {
            String sql = "SELECT record_id FROM avchat where channel_id='" + channelId + "'";
            Cursor cursor = StorageManager.getInstance().getDatabase().rawQuery(sql);

            if (cursor != null) {
                // Only the first matching row is used.
                if (cursor.moveToNext()) {
                    sessionId = cursor.getLong(0);
                }
                cursor.close();
            }
        }

        if (sessionId == 0) {
            // The new row id becomes sessionId, so toContentValues includes it as record_id on
            // later saves.
            record.sessionId = StorageManager.getInstance().getDatabase().insert("avchat", AVChatRecords.toContentValues(record));
        } else {
            // Setting sessionId before building the values puts record_id into them, so replace
            // overwrites the existing row rather than adding one.
            record.sessionId = sessionId;
            StorageManager.getInstance().getDatabase().replace("avchat", AVChatRecords.toContentValues(record));
        }

        // Exactly two account ids counts as a plain call. A null list or any other size skips the
        // message step.
        boolean isOnlyP2P = record.accountIds != null && record.accountIds.size() == 2;

        if (isOnlyP2P) {    // 两人的普通音视频
            if (!fromLocal) {
                List<IMMessage> msgs = MessageReceiptDao.queryMessageList(
                        "SELECT messageid,uuid,serverid,time,content,msgtype,sessiontype,fromid,id,direct,status,status2,attach,remoteext,localext,push,payload,config FROM msghistory where uuid='" + record.channelId + "'");
                // A message counts as found only if exactly one row matches. Zero or several
                // matches lead to a new message being saved.
                ChatMessage msgChat = (ChatMessage) (msgs.size() == 1 ? msgs.get(0) : null);
                if (msgChat == null) {    // 数据库记录为空，则增加并通知.
                    msgChat = MessageSaver.saveMessage(record.toMessage(), true, true);
                    ArrayList<ChatMessage> arrayList = new ArrayList<>(1);
                    arrayList.add(msgChat);
                    ObserverNotifier.notifyReceiveMessages(arrayList);
                } else {    // 数据库已有该消息，则更新附件并通知.
                    msgChat.setRawAttachment(null);
                    // record为新的通话记录。
                    msgChat.setAttachment(record);
                    MessageReceiptDao.updateMessage(msgChat, null);
                    ObserverNotifier.notifyMsgStatus(msgChat);
                }
                ObserverNotifier.notifyRecentContact(MessageSessionHelper.toRecentContact(msgChat));
            } else {
                MessageSaver.saveLocalMessage(record.toMessage());
            }
        }
    }
}
