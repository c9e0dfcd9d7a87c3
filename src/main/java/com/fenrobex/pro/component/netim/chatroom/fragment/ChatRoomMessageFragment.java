/*
 * Hosts a chat room's message panel inside the inflated layout. The view must exist before init
 * builds a MessagePanel for a room, and the panel's observers stay registered from init until the
 * next init or onDestroyView. Back presses and activity results are forwarded to whichever panel
 * is current.
 */
package com.fenrobex.pro.component.netim.chatroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrobex.pro.R;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.module.MessagePanel;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 聊天室消息界面：消息列表、输入框和更多面板。由ChatRoomActivity在进入聊天室成功后调用init。
 */
public class ChatRoomMessageFragment extends TFragment {

    private View rootView;

    private MessagePanel messagePanel;

    private String roomId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        return rootView;
    }

    /**
     * 显示聊天室 roomId 的消息，更多面板的功能取自 customization.actions。重复调用时换成新的聊天室。
     */
    public void init(String roomId, SessionCustomization customization) {
        // Calls made before onCreateView, or while detached, are ignored, so nothing is shown
        // until init runs again.
        if (rootView == null || getActivity() == null) {
            return;
        }
        if (messagePanel != null) {
            // The old panel stops listening before it is replaced, so messages from the previous
            // room no longer reach it.
            messagePanel.registerObservers(false);
        }
        this.roomId = roomId;
        messagePanel = new MessagePanel(getActivity(), rootView, roomId, SessionTypeEnum.ChatRoom, customization);
        messagePanel.registerObservers(true);
        messagePanel.loadHistory();
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * 返回键：更多面板展开时先收起，返回true表示已处理。
     */
    public boolean onBackPressed() {
        return messagePanel != null && messagePanel.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messagePanel != null) {
            messagePanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (messagePanel != null) {
            messagePanel.registerObservers(false);
            messagePanel = null;
        }
        // With the root cleared, later init calls do nothing until the view is created again.
        rootView = null;
        super.onDestroyView();
    }
}
