/*
 * Converts a call record between its JSON form and the fields of a call attachment, and packs it
 * into an outgoing packet. parse reads the JSON, toJson writes it back with or without the local
 * state, and toMessage wraps the toJson(false) text with the record's accounts, channel and time.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.core.packet.property.PacketReader;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.util.IdGenerator;
import com.netease.nimlib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AVChatRecord implements AVChatAttachment {
    long sessionId;
    public long time;
    public AVChatType type;
    public List<String> accountIds;
    public AVChatRecordState recordState;
    public int duration;
    public long channelId;

    /**
     * Parses the text with JsonHelper and hands the object to the overload below, which returns
     * null for a null object.
     */
    public static AVChatRecord parse(String json) {
        return parse(JsonHelper.parse(json));
    }

    public static AVChatRecord parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AVChatRecord record = new AVChatRecord();
        // The state first comes from the top-level id: 101 gives Missed and any other value gives
        // Success.
        record.recordState = JsonHelper.getInt(json, "id") == 101 ? AVChatRecordState.Missed : AVChatRecordState.Success;
        JSONObject data = JsonHelper.getJSONObject(json, "data");
        if (data != null) {
            record.channelId = JsonHelper.getLong(data, "channel");
            record.time = JsonHelper.getLong(data, "time");
            record.type = AVChatType.typeOfValue(JsonHelper.getInt(data, "calltype"));
            record.duration = JsonHelper.getInt(data, "duration");
            // A stored state_local wins over the id, so a record written by toJson(false) reads
            // back with its exact state rather than only Missed or Success.
            if (data.has("state_local")) {
                record.recordState = AVChatRecordState.stateOfValue(JsonHelper.getInt(data, "state_local"));
            }
            JSONArray ids = JsonHelper.getJSONArray(data, "ids");
            // Without an ids array accountIds stays null; toJson and toMessage both read it, so
            // they need a record that had ids.
            if (ids != null) {
                List accountIds = new ArrayList(ids.length());
                for (int i = 0; i < ids.length(); i++) {
                    accountIds.add(JsonHelper.getString(ids, i));
                }
                record.accountIds = accountIds;
            }
        }
        return record;
    }

    /**
     * Needs at least one account, and a second one when the current account equals the first. The
     * second putString gets that second account in that case and the current account otherwise.
     */
    public final PacketReader toMessage() {
        PacketReader packet = new PacketReader();
        packet.putString(2, this.accountIds.get(0));
        packet.putInt(0, 0);
        // the other side is whichever of the first two accounts is not the current one
        packet.putString(1, AccountInfo.getAccount().equals(this.accountIds.get(0)) ? this.accountIds.get(1) : AccountInfo.getAccount());
        // A channelId of 0, as parse leaves it when data is missing, is replaced by a newly
        // generated id.
        packet.putString(11, this.channelId == 0 ? IdGenerator.newId() : String.valueOf(this.channelId));
        packet.putInt(8, 7);
        packet.putLong(7, this.time);
        packet.putInt(13, 1);
        packet.putString(10, toJson(false));
        return packet;
    }

    @Override
    public final int getDuration() {
        return this.duration;
    }

    @Override
    public final AVChatRecordState getState() {
        return this.recordState;
    }

    @Override
    public final AVChatType getType() {
        return this.type;
    }

    /**
     * With send true, state_local is left out; id is 101 for Missed and 102 otherwise.
     */
    @Override
    public final String toJson(boolean send) {
        JSONObject data = new JSONObject();
        JsonHelper.put(data, "channel", this.channelId);
        JsonHelper.put(data, "time", this.time);
        JsonHelper.put(data, "calltype", this.type.getValue());
        JsonHelper.put(data, "duration", this.duration);
        JSONArray ids = new JSONArray();
        for (String id : this.accountIds) {
            ids.put(id);
        }
        // If putting the array throws, the JSONException is ignored and the object goes out
        // without ids.
        try {
            data.put("ids", ids);
        } catch (JSONException e) {
        }
        if (!send) {
            // A null recordState is written as 0.
            JsonHelper.put(data, "state_local", this.recordState == null ? 0 : this.recordState.getValue());
        }
        JSONObject root = new JSONObject();
        JsonHelper.put(root, "id", this.recordState == AVChatRecordState.Missed ? 101 : 102);
        try {
            root.put("data", data);
        } catch (JSONException e) {
        }
        return root.toString();
    }
}
