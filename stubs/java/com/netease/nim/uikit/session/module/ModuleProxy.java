// Stand-in for the NetEase UIKit: what the actions of a chat screen may ask of it.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** 发送消息，返回是否已交给 SDK */
    boolean sendMessage(IMMessage msg);
}
