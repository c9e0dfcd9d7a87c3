// Stand-in for the NetEase UIKit (this app's fork): the one-to-one chat screen.
package com.netease.nim.uikit.session.activity;

import android.text.TextUtils;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class P2PMessageActivity extends BaseMessageActivity {

    @Override
    protected SessionTypeEnum getSessionTypeEnum() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    @Override
    protected void onStop() {
        UserInfoHelper.unregisterObserver(userInfoObserver);
        super.onStop();
    }

    /**
     * 标题为对方的名字：用户资料中的名字，没有时为定制中的名字，再没有时为账号。
     */
    @Override
    public void updateTitle() {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(sessionId);
        String title = info == null ? null : info.getName();
        if (TextUtils.isEmpty(title) && customization != null) {
            title = customization.name;
        }
        if (TextUtils.isEmpty(title)) {
            title = sessionId;
        }
        setTitleText(title);
    }

    /**
     * 在消息列表中显示一条（别处发出的）提醒消息；已在列表中时只刷新。
     */
    public void upTipMessage(IMMessage message) {
        if (message == null || !TextUtils.equals(message.getSessionId(), sessionId)) {
            return;
        }
        messagePanel.appendMessage(message);
    }

    private final UserInfoObservable.UserInfoObserver userInfoObserver = new UserInfoObservable.UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (accounts.contains(sessionId) || accounts.contains(com.netease.nim.uikit.NimUIKit.getAccount())) {
                updateTitle();
                messagePanel.refresh();
            }
        }
    };
}
