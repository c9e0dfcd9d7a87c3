// Stand-in for the NetEase UIKit (this app's fork): how a chat screen is customised. It travels in
// the Intent as a Serializable. Title bar: height, text colour and the "left"/"right" buttons;
// backgroundColor is the message list's background; actions fill the "more" panel.
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SessionCustomization implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 更多面板中的功能 */
    public ArrayList<BaseAction> actions;

    /** 是否显示贴图按钮 */
    public boolean withSticker;

    /** 消息列表背景色，0 为不设置 */
    public int backgroundColor;

    /** 标题栏按钮，键为 "left" 或 "right" */
    public Map<String, OptionsButton> buttons;

    /** 标题文字颜色，0 为不设置 */
    public int color;

    /** 会话标题（对方名字） */
    public String name;

    /** 标题栏高度（像素），0 为默认 */
    public int titleHeight;

    public int userId;

    public int userType;

    /**
     * 聊天界面收到 onActivityResult 时调用（已交给更多面板的功能之后）。
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 贴图消息的附件，默认不支持贴图。
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    /**
     * 群聊输入框输入 @ 时调用。
     */
    public void onSpecifyObeserved(Context context, String account) {
    }

    /**
     * 标题栏按钮。
     */
    public abstract static class OptionsButton implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 按钮背景资源，0 为无 */
        public int backgroundRes;

        /** 按钮文字颜色，0 为默认 */
        public int color;

        /** 按钮高度（像素），0 为默认 */
        public int height;

        /** 按钮文字，可为空 */
        public String text;

        public abstract void onClick(Context context, View view, String sessionId, int userId, int userType);
    }
}
