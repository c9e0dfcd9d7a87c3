/*
 * Holds the data for one audio/video call in public mutable fields that callers fill in directly:
 * account, call type, chat id, time tag and peer uid, plus member, invitee, rejecter and leaver
 * lists and a uid map. The AVChatData getters only read these fields. Two constructors set the
 * four core fields, one with a given time tag and one with the current time.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.Map;

/**
 * 音视频呼叫数据。
 */
public final class AVChatDataImpl implements AVChatData {

    public String account;

    public AVChatType chatType;

    public long chatId;

    public long timeTag;

    public long peerUid;

    public String extension;

    public AVChatNotifyOption notifyOption;

    /**
     * 参与者<br/>
     */
    public List<String> members;

    /**
     * 邀请者<br/>
     */
    public List<String> invitees;

    /**
     * 拒绝者<br/>
     */
    public List<String> rejecters;

    /**
     * 离开者<br/>
     */
    public List<String> leavers;

    /**
     * uid 映射表<br/>
     */
    public Map<String, Long> uidMap;

    /**
     * Leaves every field at its default (null or 0), so callers must assign the fields afterwards.
     */
    public AVChatDataImpl() {
    }

    public AVChatDataImpl(long chatId, String account, AVChatType type, long timeTag) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = type;
        this.timeTag = timeTag;
    }

    public AVChatDataImpl(long chatId, String account, AVChatType type) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = type;
        // Wall-clock milliseconds taken when the object is built.
        this.timeTag = System.currentTimeMillis();
    }

    @Override
    public final String getAccount() {
        return account;
    }

    @Override
    public final long getChatId() {
        return chatId;
    }

    @Override
    public final AVChatType getChatType() {
        return chatType;
    }

    @Override
    public final String getExtra() {
        // Returns null when no notify option is set. The separate extension field is never
        // consulted here.
        return notifyOption == null ? null : notifyOption.extendMessage;
    }

    @Override
    public final long getTimeTag() {
        return timeTag;
    }

    @Override
    public final String toString() {
        // Prints the chat id under the label channelId and leaves out the member lists, uid map
        // and extension.
        return "AVChatData{" +
            "account='" +
            account +
            '\'' +
            ", callType=" +
            chatType +
            ", channelId=" +
            chatId +
            ", timeTag=" +
            timeTag +
            ", peerUid=" +
            peerUid +
            '}';
    }
}
