// Stand-in for the NetEase IM SDK (public API): turns the attachment text of a received message back into a MsgAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
