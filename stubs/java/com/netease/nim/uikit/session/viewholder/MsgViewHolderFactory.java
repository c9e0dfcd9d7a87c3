// Stand-in for the NetEase UIKit: which row class shows which message. Text messages get
// MsgViewHolderText, tip messages the registered tip row (else MsgViewHolderNotification), and
// messages with an attachment the row registered for the attachment's class or its nearest
// registered superclass or interface.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new LinkedHashMap<>();

    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    public static synchronized void register(Class<? extends MsgAttachment> attach,
                                             Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static synchronized void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static synchronized Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (type == MsgTypeEnum.tip) {
            return tipMsgViewHolder != null ? tipMsgViewHolder : MsgViewHolderNotification.class;
        }
        if (type == MsgTypeEnum.notification) {
            return MsgViewHolderNotification.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            Class<?> clazz = attachment.getClass();
            while (clazz != null && clazz != Object.class) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(clazz);
                if (holder != null) {
                    return holder;
                }
                for (Class<?> iface : clazz.getInterfaces()) {
                    holder = viewHolders.get(iface);
                    if (holder != null) {
                        return holder;
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
        // An attachment with no registered row falls back to the text row in this stub, unlike the
        // NetEase UIKit, which shows its unknown-message row.
        return MsgViewHolderText.class;
    }

    public static MsgViewHolderBase create(Class<? extends MsgViewHolderBase> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return new MsgViewHolderText();
        }
    }
}
