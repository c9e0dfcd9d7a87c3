/*
 * Sets up the NetEase IM UI kit's chat screens and opens one-to-one and group chats with them.
 * init registers the custom attachment parser with the SDK, maps each attachment class to the view
 * holder that draws it, and installs one listener for avatar taps. The start methods pass NimUIKit
 * a SessionCustomization that is built lazily into one of two static fields and then reused, so
 * title buttons, plus-panel actions and sticker input are configured once. Each customization's
 * onActivityResult takes the results of screens launched from its chat, matches them by request
 * code, and feeds them back into the open P2P or team message activity.
 */
package com.fenrobex.pro.component.netim.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.component.netim.data.NetIMDataModule;
import com.fenrobex.pro.component.netim.session.action.AVChatAction;
import com.fenrobex.pro.component.netim.session.action.ArticleAction;
import com.fenrobex.pro.component.netim.session.action.ShopAction;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CardAttachment;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachParser;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachment;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.component.netim.session.extension.HealthAttachment;
import com.fenrobex.pro.component.netim.session.extension.StickerAttachment;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderAVChat;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderArticleShop;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderCard;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderDefCustom;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderDepartment;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderHealth;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderSticker;
import com.fenrobex.pro.component.netim.session.viewholder.MsgViewHolderTip;
import com.fenrobex.pro.component.netim.util.RequestCode;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.tyq.activity.DoGroupMemberOperationActivity;
import com.fenrobex.pro.module.tyq.activity.PersonalSettingActivity;
import com.fenrobex.pro.module.tyq.activity.TeamChatSettingActivity;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state. Both customization fields start null, are filled on first use, and are
 * then shared by every chat opened afterwards.
 */
public class SessionHelper {

    /**
     * Built on the first startP2PSession call. Its name, userId and userType are overwritten on
     * every later call, so they always describe the most recently opened peer.
     */
    private static SessionCustomization p2pCustomization;
    /**
     * Built on the first team session start and not changed after that. Unlike the P2P instance it
     * carries no per-peer fields.
     */
    private static SessionCustomization teamCustomization;

    /**
     * Registers the parser with the SDK's MsgService, then the view holders and the avatar
     * listener with NimUIKit. Nothing here checks whether it has already run.
     */
    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 设置会话中点击事件响应处理
        setSessionListener();
    }

    /**
     * 启动点对点聊天界面，对方为自己或当前未登录时不启动
     *
     * @param context 调用的activity
     * @param account 对方的云信ID
     * @param name    对方的名字
     * @param userId  对方的id
     * @param userType 对方的type
     */
    public static void startP2PSession(Context context, String account, String name, int userId, int userType) {
        // Three early returns: no own account in NetIMCache, an empty peer account, or a peer
        // equal to the logged-in account. For example, if account equals NetIMCache.getAccount(),
        // no chat is opened.
        if (TextUtils.isEmpty(NetIMCache.getAccount())) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (NetIMCache.getAccount().equals(account)) {
            return;
        }
        // The 0 fills the argument slot that the team variant uses for userId. The peer's real id
        // reaches the chat through the customization's userId field instead.
        NimUIKit.startChatting(context, account, 0, SessionTypeEnum.P2P,
                getP2pCustomization(context, name, userId, userType));
    }

    // 启动群聊界面
    public static void startTeamSession(Context context, String tid, int userId) {
        // Unlike the P2P path, there is no login or empty-id check here. The tid and userId go
        // straight to NimUIKit.
        NimUIKit.startChatting(context, tid, userId, SessionTypeEnum.Team, getTeamCustomization());
    }

    // 启动群聊界面
    public static void startTeamSession(Context context, String tid, Class<? extends Activity> backToClass, int userId) {
        // Same as the overload above, with backToClass forwarded as the extra last argument.
        NimUIKit.startChatting(context, tid, userId, SessionTypeEnum.Team, getTeamCustomization(),
                backToClass);
    }

    // 设置点对点会话定制: 标题栏样式、按钮点击事件、更多功能列表。

    private static SessionCustomization getP2pCustomization(final Context context, String name, int userId, int userType) {
        // The context is read only while building, to resolve colours. Later calls skip this block
        // and keep the colours resolved from the first caller's context.
        if (p2pCustomization == null) {

            p2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                    // The request code matches the one passed to PersonalSettingActivity from
                    // onAvatarClicked, so these results come from the avatar detail screen.
                    if (requestCode == RequestCode.REQUEST_PERSONALSETTING) {
                        // RESULT_OK makes the open P2P activity re-read its title.
                        if (resultCode == Activity.RESULT_OK) {
                            if (activity instanceof P2PMessageActivity) {
                                ((P2PMessageActivity) activity).updateTitle();
                            }
                        } else if (resultCode == 101) {
                            Bundle bundle = data.getBundleExtra("data");
                            IMMessage msg = (IMMessage) bundle.getSerializable("message");
                            if (activity instanceof P2PMessageActivity) {
                                ((P2PMessageActivity) activity).upTipMessage(msg);
                            }
                        }
                    }
                }

                // A sticker picked in the input panel becomes a StickerAttachment holding its
                // category and item names.
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };

            // Resolved once, from the context of the first startP2PSession call.
            p2pCustomization.backgroundColor = ResLoader.Color(context, R.color.background_color);

            // 定制标题栏左右按钮
            Map<String, SessionCustomization.OptionsButton> buttons = new HashMap<>();
            // Left title button: it finishes the chat when the click context is an Activity and
            // does nothing otherwise.
            SessionCustomization.OptionsButton back = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId, int userId, int userType) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            };
            // Sizes are given in dp and converted to pixels. For example, 32 dp is 64 px at a
            // density of 2.0.
            back.height = ScreenUtil.dip2px(32);
            back.color = ResLoader.Color(context, R.color.white);

            // Right title button: it opens the patient detail web page. The URL takes patientId
            // from the userId passed to onClick, fixes customerId at 0, and takes doctorId from
            // GlobalConfig. For example, userId 42 gives
            // "...PatientDetail_sg.html?patientId=42&customerId=0&doctorId=" followed by the
            // doctor id.
            SessionCustomization.OptionsButton setting = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId, int userId, int userType) {
                	
                	WebViewActivity2.startActivity(context,WAPI
                			.urlFormatRemoteNew("events/fenrobex-docApp/PatientDetail_sg.html") 
                			+ "?patientId=" + userId+"&customerId=0&doctorId="+GlobalConfig.getDoctorId()
                			, context.getString(R.string.patient_detail_title));
                }
            };
            setting.height = ScreenUtil.dip2px(32);
            // This button draws a selector drawable instead of a plain colour.
            setting.backgroundRes = R.drawable.p2p_chat_setting_selector;

            buttons.put("left", back);
            buttons.put("right", setting);
            p2pCustomization.buttons = buttons;
            //设置标题栏bar的高度
            p2pCustomization.titleHeight = ScreenUtil.dip2px(45);
            p2pCustomization.color = ResLoader.Color(context, R.color.white);

            // The P2P plus-panel holds two actions, an audio call and an article share. The team
            // list swaps the call for a shop action.
            ArrayList<BaseAction> actions = new ArrayList<>();
            //语音通话
            actions.add(new AVChatAction(AVChatType.AUDIO));

            //文章
            actions.add(new ArticleAction());

            p2pCustomization.actions = actions;
            // Turns on sticker input, whose picks are wrapped by createStickerAttachment above.
            p2pCustomization.withSticker = true;
        }
        // These assignments sit outside the null check, so every call updates the shared instance.
        // The values therefore always belong to the latest call.
        p2pCustomization.name = name;
        p2pCustomization.userId = userId;
        p2pCustomization.userType = userType;
        return p2pCustomization;
    }

    // 设置群聊会话定制: 标题栏样式、按钮点击事件、更多功能列表。
    private static SessionCustomization getTeamCustomization() {
        // Built once and shared by every team chat, whatever tid or userId is opened.
        if (teamCustomization == null) {

            teamCustomization = new SessionCustomization() {

                // 输入@时打开群成员选择界面
                @Override
                public void onSpecifyObeserved(Context context, String account) {
                    // Typing @ opens the member picker, passing 3 and 5. The 5 is the request code
                    // that the requestCode 5 branch in onActivityResult below handles.
                    MyUtil.showLog(SessionHelper.class.getSimpleName(), "onSpecifyObeserved "
                            + "输入@  "
                            + "从TeamMessageActivity 回调到  SessionHelper");
                    DoGroupMemberOperationActivity.startActivityForResult(
                            context, account, null, 3, 5);
                }

                // 处理群设置和@列表的返回结果
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                             Intent data) {

                    // Only RESULT_OK is handled. Cancelled or failed results leave the chat
                    // unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        // Request code 4 is the one the right title button passes to
                        // TeamChatSettingActivity.
                        if (requestCode == 4) { // 群信息返回
                            String result = data.getStringExtra("RESULT_EXTRA_REASON");
                            // A missing reason extra is ignored. Only the dismiss or quit reasons
                            // close the chat.
                            if (result != null
                                    && (result.equals("RESULT_EXTRA_REASON_DISMISS") ||
                                    result.equals("RESULT_EXTRA_REASON_QUIT"))) {
                                activity.finish();
                            }

                        } else if (requestCode == 5) { //@列表 返回

                            // The picked account is read from the "RESULET_EXTRA_DATA" key. An
                            // empty or missing account skips the callback.
                            if (activity != null) {
                                if (activity instanceof TeamMessageActivity) {
                                    String account = data.getStringExtra("RESULET_EXTRA_DATA");

                                    if (!TextUtils.isEmpty(account)) {
                                        // Builds an empty team message with session id "0" and the
                                        // picked account as sender. It then passes that message to
                                        // onAvatarLongClicked, the same activity method the avatar
                                        // listener calls on a long press.
                                        IMMessage tip = MessageBuilder.createEmptyMessage("0", SessionTypeEnum.Team, 0);
                                        tip.setFromAccount(account);
                                        ((TeamMessageActivity) activity).onAvatarLongClicked(tip);// 点击@符号，回调到activity
                                    }

                                }
                            }
                        }

                    }
                }

                // Team chats wrap sticker picks exactly as P2P chats do.
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };

            // Team colours come from the application context, so this customization does not
            // depend on any caller's context.
            teamCustomization.backgroundColor = ResLoader.Color(
                    MyApplication.getInstance().getApplicationContext(),
                    R.color.background_color);

            // 定制标题栏左右按钮
            Map<String, SessionCustomization.OptionsButton> buttons = new HashMap<>();

            // Left button behaves like the P2P back button: it finishes the activity when the
            // click context is one.
            SessionCustomization.OptionsButton helpButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String
                        sessionId, int userId, int userType) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            };
            helpButton.height = ScreenUtil.dip2px(32);
            helpButton.color = ResLoader.Color(
                    MyApplication.getInstance().getApplicationContext(),
                    R.color.white);

            // Right button opens team settings with request code 4, whose result the requestCode 4
            // branch above handles.
            SessionCustomization.OptionsButton clickButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId, int userId, int userType) {
                    TeamChatSettingActivity.startActivityForResult(context,
                            sessionId, 4);
                }
            };
            clickButton.height = ScreenUtil.dip2px(32);
            clickButton.backgroundRes = R.drawable.group_chat_setting_selector;

            buttons.put("left", helpButton);
            buttons.put("right", clickButton);
            teamCustomization.buttons = buttons;
            //设置标题栏bar的高度
            teamCustomization.titleHeight = ScreenUtil.dip2px(45);
            teamCustomization.color = ResLoader.Color(
                    MyApplication.getInstance().getApplicationContext(),
                    R.color.white);
         
            // The team plus-panel holds shop and article actions, with no call action.
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new ShopAction());
            actions.add(new ArticleAction());
            teamCustomization.actions = actions;
            teamCustomization.withSticker = true;
        }

        return teamCustomization;
    }

    // 注册自定义消息的ViewHolder
    private static void registerViewHolders() {

        // 默认的自定义消息
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefCustom.class);
        //时间或tip消息
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        //音频视频通话消息
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderAVChat.class);
        //表情消息
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
        //健康和文章
        NimUIKit.registerMsgItemViewHolder(HealthAttachment.class, MsgViewHolderHealth.class);
        // Article and shop messages share one attachment class and one view holder.
        NimUIKit.registerMsgItemViewHolder(ArticleShopAttachment.class, MsgViewHolderArticleShop.class);
        //名片分享
        NimUIKit.registerMsgItemViewHolder(CardAttachment.class, MsgViewHolderCard.class);
        //科室
        NimUIKit.registerMsgItemViewHolder(DepartmentAttachment.class, MsgViewHolderDepartment.class);
    }

    /**
     * One listener serves both P2P and team chats. It reads the session type from the message only
     * where behaviour differs.
     */
    private static void setSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                Log.e("点击头像==","1111======"+NimUIKit.getAccount() +"22222==="+message.getFromAccount());
                // Tapping your own avatar does nothing but log; tapping anyone else's opens their
                // detail page with request code REQUEST_PERSONALSETTING, which the P2P onActivityResult handles.
                if (TextUtils.equals(NimUIKit.getAccount(), message.getFromAccount())) {
                    MyUtil.showLog("聊天界面点击自己的头像 ");

                } else {
                        //点击头像 跳到发送消息的人的个人信息详情
                        PersonalSettingActivity.startActivityForResult(context, 0, 0, message.getFromAccount(), RequestCode.REQUEST_PERSONALSETTING);

                }
            }

            // Acts only in team chats, only for another member's avatar, and only when the context
            // is a TeamMessageActivity. P2P long-presses and other contexts do nothing. Here the
            // own account comes from NetIMDataModule, while onAvatarClicked compares against
            // NimUIKit.getAccount().
            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                //群聊时，长按他人头像交给群聊界面处理
                if (message.getSessionType() == SessionTypeEnum.Team) {
                    //如果是自己的头像,不处理
                    if (!TextUtils.equals(message.getFromAccount(), NetIMDataModule.getUserAccount())) {
                        //回调到群聊activity
                        if (context != null) {
                            if (context instanceof TeamMessageActivity) {
                                MyUtil.showLog(SessionHelper.class.getSimpleName(),
                                        "SessionEventListener.onAvatarLongClicked "
                                                + "fuck this "
                                                + "context is TeamMessageActivity ");
                                TeamMessageActivity activity = (TeamMessageActivity) context;
                                // The @ picker result reaches this same activity method through
                                // the team customization's onActivityResult.
                                activity.onAvatarLongClicked(message);
                            }
                        }
                    }
                }
            }
        };
        NimUIKit.setSessionListener(listener);
    }
}
