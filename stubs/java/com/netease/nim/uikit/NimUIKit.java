// Stand-in for the NetEase UIKit: the UIKit's entry point. It keeps the application context and the
// logged-in IM account, opens the P2P and team chat screens, holds the view-holder table for custom
// attachments and the session (avatar click) listener, and forwards user-profile changes.
package com.netease.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

public final class NimUIKit {

    private static Context context;

    private static String account;

    private static SessionEventListener sessionListener;

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
        ScreenUtil.init(context);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 登录成功后设置当前的云信账号，登出时置 null。
     */
    public static void setAccount(String acc) {
        if (account != null && !account.equals(acc)) {
            // 换了账号：上一个账号的群资料不再有效
            TeamDataCache.getInstance().clear();
        }
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    /**
     * 打开聊天界面。P2P 会话打开 P2PMessageActivity，群会话打开 TeamMessageActivity；其他类型不处理。
     *
     * @param id            对方账号或群 id
     * @param userId        对方（或调用方）在应用中的用户 id，原样交给标题栏按钮
     * @param customization 标题栏、背景和更多功能的定制
     */
    public static void startChatting(Context context, String id, int userId, SessionTypeEnum sessionType,
                                     SessionCustomization customization) {
        startChatting(context, id, userId, sessionType, customization, null);
    }

    public static void startChatting(Context context, String id, int userId, SessionTypeEnum sessionType,
                                     SessionCustomization customization, Class<? extends Activity> backToClass) {
        Class<? extends Activity> target;
        if (sessionType == SessionTypeEnum.P2P) {
            target = P2PMessageActivity.class;
        } else if (sessionType == SessionTypeEnum.Team) {
            target = TeamMessageActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra(Extras.EXTRA_ACCOUNT, id);
        intent.putExtra(Extras.EXTRA_USER_ID, userId);
        intent.putExtra(Extras.EXTRA_CUSTOMIZATION, customization);
        if (backToClass != null) {
            intent.putExtra(Extras.EXTRA_BACK_TO_CLASS, backToClass);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.registerTipMsgViewHolder(viewHolder);
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void notifyUserInfoChanged(List<String> accounts) {
        UserInfoHelper.notifyChanged(accounts);
    }

    /** Intent extra keys of the chat screens. */
    public static final class Extras {
        public static final String EXTRA_ACCOUNT = "account";
        public static final String EXTRA_USER_ID = "userId";
        public static final String EXTRA_CUSTOMIZATION = "customization";
        public static final String EXTRA_BACK_TO_CLASS = "backToClass";

        private Extras() {
        }
    }
}
