/*
 * Continues a file message send after its attachment upload. Progress is forwarded to observers.
 * On success the returned URL is stored and the message goes to MsgSender.sendMessage with the
 * timestamp, resend flag and transaction captured at construction. On failure or error, the
 * message and attachment are marked failed.
 */
package com.netease.nimlib.send;

import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.dispatch.Transaction;
import com.netease.nimlib.net.file.transfer.TransferCallback;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

/**
 * 文件上传回调，文件上传成功后继续发送消息
 */
public final class FileUploadCallback implements TransferCallback<Transaction> {
    final FileAttachment attachment;
    final ChatMessage message;
    final long timestamp;
    final boolean resend;
    final Transaction callback;

    public FileUploadCallback(ChatMessage message,
                              FileAttachment attachment, long timestamp, boolean resend, Transaction callback) {
        this.message = message;
        this.attachment = attachment;
        this.timestamp = timestamp;
        this.resend = resend;
        this.callback = callback;
    }

    /**
     * Shared by onFailure and onError, and the error code is not used, so both end the same way:
     * observers see the fail status and the message's uuid is removed from RecentSessionCache.
     */
    private void failSend() {
        message.setStatus(MsgStatusEnum.fail);
        message.setAttachStatus(AttachStatusEnum.fail);

        ObserverNotifier.notifyMsgStatus(message);
        RecentSessionCache.getInstance().remove(message.getUuid());
    }

    @Override
    public final void onFailure() {
        // 上传失败
        failSend();
    }

    @Override
    public final void onError(int errorCode) {
        // 上传错误
        failSend();
    }

    @Override
    public final void onProgress(long current, long total) {
        // 上传进度
        ObserverNotifier.notifyAttachmentProgress(message.getUuid(), current, total);
    }

    @Override
    public final void onSuccess(String url) {
        // 上传成功，开始发送消息
        attachment.setUrl(url);
        message.setAttachment(attachment);
        message.setAttachStatus(AttachStatusEnum.transferred);

        // The message is stored with fail status before sending, together with the new URL and the
        // transferred attach status.
        MessageReceiptDao.saveMessage(message, MsgStatusEnum.fail);

        // Reuses the values captured at construction, so a resend keeps its flag and original
        // timestamp.
        MsgSender.sendMessage(message, timestamp, resend, callback);
    }
}
