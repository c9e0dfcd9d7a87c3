// Stand-in for the NetEase IM SDK (public API): a message's structured body; toJson gives the text that travels with the message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
