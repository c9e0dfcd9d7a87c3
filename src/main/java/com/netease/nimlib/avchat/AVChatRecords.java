/*
 * Converts call records to and from rows of the local "avchat" table. toContentValues builds the
 * row that AVChatRecordSync inserts or replaces. findRecord reads a row back by channel id,
 * parsing the stored JSON and restoring sessionId from record_id.
 */
package com.netease.nimlib.avchat;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.storage.StorageManager;

/**
 * 音视频通话记录的查询类
 */
public final class AVChatRecords {

    static ContentValues toContentValues(AVChatRecord record) {
        ContentValues values = new ContentValues();
        // With sessionId 0 the record_id column is left out, so the database assigns it on insert.
        if (record.sessionId > 0) {
            values.put("record_id", record.sessionId);
        }
        values.put("channel_id", record.channelId);
        values.put("status", record.getState().getValue());
        // Stores 1 when the first account id is the logged-in account, else 0. accountIds must be
        // non-null and non-empty.
        values.put(
                "direction",
                AccountInfo.getAccount().equals(record.accountIds.get(0)) ? 1 : 0
        );
        values.put("record", record.toJson(false));
        return values;
    }

    /**
     * 在本地存储里查找给定channelId的音视频通话记录。
     *
     * @param channelId 要查找记录的音视频通话ID
     * @return 查找到的记录，找不到则为null
     */
    public static AVChatRecord findRecord(long channelId) {
        AVChatRecord record = null;
        String sql = "SELECT record_id, record FROM avchat " + "where channel_id='" + channelId + "'";
        Cursor cursor = StorageManager.getInstance().getDatabase().rawQuery(sql);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                // Only the first row is read. sessionId comes from the record_id column, not from
                // the JSON.
                record = AVChatRecord.parse(cursor.getString(1));
                record.sessionId = cursor.getLong(0);
            }
            cursor.close();
        }

        return record;
    }
}
