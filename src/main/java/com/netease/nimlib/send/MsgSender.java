/*
 * Turns a ChatMessage into a tagged protocol packet and queues it on the session manager, with
 * helpers for file attachments. prepareAttachment hashes the local file, copies it into an
 * MD5-named cache path and repoints the attachment there. sendMessage writes numeric tags for the
 * header, the optional fields and any disabled config flags, then wraps the packet in a P2P or
 * team request. Optional fields are written only when present, so an absent tag means the value
 * was empty, negative or left enabled.
 */
package com.netease.nimlib.send;

import android.text.TextUtils;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.connection.request.message.P2pSendRequest;
import com.netease.nimlib.connection.request.message.SendRequestTask;
import com.netease.nimlib.connection.request.message.TeamSendRequest;
import com.netease.nimlib.session.request.RequestPriority;
import com.netease.nimlib.core.ClientInfo;
import com.netease.nimlib.core.protocol.pack.PacketReader;
import com.netease.nimlib.dispatch.Transaction;
import com.netease.nimlib.net.file.cache.LocalFileCache;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.util.FileHashUtil;
import com.netease.nimlib.util.storage.FilePathGenerator;
import com.netease.nimlib.util.storage.LogLevel;

public class MsgSender {
    /**
     * Checks ImageAttachment before VideoAttachment; every other attachment type gets an empty
     * string.
     */
    public static String extensionFor(FileAttachment attachment) {
        if (attachment instanceof ImageAttachment) {
            return "jpg";
        } else if (attachment instanceof VideoAttachment) {
            return "mp4";
        } else {
            return "";
        }
    }

    /**
     * 根据文件 hash 拷贝到缓存
     */
    public static void prepareAttachment(ChatMessage msg) {
        // The cast throws ClassCastException if the message's attachment is not a FileAttachment,
        // so only file-based messages may be passed here.
        FileAttachment attachment = (FileAttachment) msg.getAttachment();
        String md5 = FileHashUtil.getFileMd5(attachment.getPath());
        attachment.setMd5(md5);

        LogLevel type = LogLevel.TYPE_FILE;
        if (attachment instanceof AudioAttachment) {
            type = LogLevel.TYPE_AUDIO;
        } else if (attachment instanceof ImageAttachment) {
            type = LogLevel.TYPE_IMAGE;
        } else if (attachment instanceof VideoAttachment) {
            type = LogLevel.TYPE_VIDEO;
        }

        // For example, MD5 m and extension jpg give generatePath(m, TYPE_IMAGE) + ".jpg", so
        // identical file content maps to one cached copy.
        String dst = FilePathGenerator.generatePath(md5, type) + "." + attachment.getExtension();
        // 如果目标文件不存在就进行拷贝
        if (!LocalFileCache.exists(dst)) {
            // Skipped when the cache already holds the file, so sending the same file again does
            // not copy it a second time.
            LocalFileCache.copy(attachment.getPath(), dst);
        }
        // 将 Attachment 的源路径替换为缓存路径
        attachment.setPath(dst);
    }

    /**
     * 将消息打包为协议包并发送
     *
     * @param msg       消息
     * @param createdAt 消息的时间戳
     * @param resend    是否是重发
     * @param callback  将事务传回给消息回执
     */
    public static void sendMessage(final ChatMessage msg,
                                   final long createdAt, final boolean resend, Transaction callback) {
        // Header fields are always written; each later tag is added only when its condition holds.
        PacketReader content = new PacketReader();
        // Message Header
        content.put(0, msg.getSessionType().getValue());
        content.put(1, msg.getSessionId());
        content.put(9, msg.getContent());
        content.put(8, msg.getMsgType().getValue());
        content.put(11, msg.getUuid());
        // 文件身份信息
        String attachment_id = msg.attachmentId;
        // The attachment id, push content and push payload are each sent only when non-empty.
        if (!TextUtils.isEmpty(attachment_id)) {
            content.put(15, attachment_id);
        }
        if (!TextUtils.isEmpty(msg.getPushContent())) {
            content.put(17, msg.getPushContent());
        }
        if (!TextUtils.isEmpty(msg.pushPayload)) {
            content.put(16, msg.pushPayload);
        }
        // 携带消息时间戳
        if (createdAt >= 0) {
            // A negative createdAt leaves the timestamp tag out.
            content.put(14, createdAt);
        }
        // 应用扩展字段
        String remote = msg.getRemoteExtensionString(true);
        if (!TextUtils.isEmpty(remote)) {
            content.put(10, remote);
        }
        // 标记为重发
        if (resend) {
            content.put(13, 1);
        }
        // 特殊处理同步消息
        if (msg.getSessionId().equals(AccountInfo.getAccount())) {
            // Compared with the logged-in account: a message addressed to oneself also carries
            // this client's type.
            content.put(5, ClientInfo.getClientType());
        }

        // 消息发送参数
        if (msg.getConfig() != null) {
            // Config flags are written only when disabled, each as 0; a null config writes none of
            // them.
            if (!msg.getConfig().enableHistory) {
                content.put(100, 0);
            }
            if (!msg.getConfig().enableRoaming) {
                content.put(101, 0);
            }
            if (!msg.getConfig().enableSelfSync) {
                content.put(102, 0);
            }
            if (!msg.getConfig().enablePush) {
                content.put(107, 0);
            }
            if (!msg.getConfig().enableUnreadCount) {
                content.put(109, 0);
            }
            if (!msg.getConfig().enablePushNick) {
                content.put(110, 0);
            }
        }

        // Declared as P2pSendRequest, which TeamSendRequest extends; any session type other than
        // P2P or Team leaves it null, so nothing is queued and the callback is never passed on.
        P2pSendRequest request = null;
        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            request = new P2pSendRequest();
        } else if (msg.getSessionType() == SessionTypeEnum.Team) {
            request = new TeamSendRequest();
        }
        if (request != null) {
            request.callback = callback;
            request.content = content;
            SessionManager.getInstance().sendRequest(new SendRequestTask(request, RequestPriority.NORMAL));
        }
    }
}
