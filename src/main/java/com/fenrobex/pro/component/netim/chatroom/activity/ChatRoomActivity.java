/*
 * Shows one chat room. It reads the room id, name, admin flag and session customization from the
 * intent's "data" bundle, then enters the room through the SDK with the doctor's profile attached
 * as an extension. After entry succeeds, it saves the user's own member record, prefetches members
 * and starts the message fragment. onCreate registers a local "chatroom_exit" broadcast plus SDK
 * online-status and kick-out observers, and onDestroy unregisters them. Leaving through the
 * broadcast or a kick-out clears the room's member cache, sets RESULT_OK and finishes; an UNLOGIN
 * status re-enters the room without the progress dialog.
 */
package com.fenrobex.pro.component.netim.chatroom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.NimBaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.netim.chatroom.fragment.ChatRoomMessageFragment;
import com.fenrobex.pro.component.netim.chatroom.helper.ChatRoomMemberCache;
import com.fenrobex.pro.module.tyq.activity.RoomSettingActivity;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomActivity extends NimBaseActivity {

    private static final String TAG = "ChatRoomActivity";

    private static final String EXTRA_ROOM_ID = "ROOM_ID";

    private static final String EXTRA_ROOM_NAME = "ROOM_NAME";

    // data
    private String roomId;

    private String roomName;

    /**
     * Read from the bundle and forwarded unchanged to RoomSettingActivity.
     */
    private int isAdmin = 0;

    private SessionCustomization customization;

    /**
     * Non-null only while an enter call is in flight; onLoginDone resets it, so the dialog's
     * cancel handler aborts only a pending request.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    // view
    private ChatRoomMessageFragment messageFragment;

    private LinearLayout right_layout;

    /**
     * Set from the enter result; stays null until entry succeeds.
     */
    protected ChatRoomInfo roomInfo;

    /**
     * The context is cast to Activity, so it must be one. The extras are packed under "data" with
     * the keys initData reads back. The caller's requestCode later receives RESULT_OK from
     * clearChatRoom.
     */
    public static void startActivityForResult(Context context, String roomId, String roomName, int isAdmin, SessionCustomization customization, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ROOM_ID, roomId);
        bundle.putString(EXTRA_ROOM_NAME, roomName);
        bundle.putInt("isAdmin", isAdmin);
        bundle.putSerializable("customization", customization);
        Intent intent = new Intent();
        intent.setClass(context, ChatRoomActivity.class);
        intent.putExtra("data", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_activity);
        this.initData();
        // initData must run first; with no room id the screen finishes before any observer is
        // registered or any enter call is made.
        if (TextUtils.isEmpty(roomId)) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finish();
            return;
        }
        // Observers are registered before entering, so status changes during the enter call are
        // seen.
        registerObservers(true);
        enterRoom(true);
        initTitle();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same register method with false, so the receiver and both SDK observers are
        // removed together.
        registerObservers(false);
    }

    @Override
    public void initTitle() {
        setTitle(roomName);
        title_center_txt.setTextSize(15);
        setTitleLeft();
        // Weight 1 with wrap_content sizing, plus 3-pixel margins set below, for the settings
        // icon.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        right_layout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
        rightParams.setMargins(3, 3, 3, 3);

        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.group_chat_setting_selector);
        right_layout.addView(iv, rightParams);

        // The listener sits on the whole right layout, so its id (titlebar_right_layout) is the
        // case onClick matches.
        right_layout.setOnClickListener(this);
        right_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A missing or empty bundle leaves roomId null, which makes onCreate finish.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (null != bundle && !bundle.isEmpty()) {
            roomId = bundle.getString(EXTRA_ROOM_ID);
            roomName = bundle.getString(EXTRA_ROOM_NAME);
            isAdmin = bundle.getInt("isAdmin");
            customization = (SessionCustomization) bundle.getSerializable("customization");
        }

    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the screen; the right title area opens room settings with the
        // name, room id and admin flag.
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.titlebar_right_layout:
                Bundle bundle = new Bundle();
                bundle.putString("name", roomName);
                bundle.putString("roomId", roomId);
                bundle.putInt("isAdmin", isAdmin);
                this.skip(RoomSettingActivity.class, bundle, false);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first claim on back; the activity closes only when it declines.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    private void enterRoom(boolean showLoadingProgress) {
        if (showLoadingProgress) {
            // The dialog is cancelable but not by outside touch. Cancelling aborts the request
            // only if it is still pending, then dismisses the dialog and finishes.
            DialogMaker.showProgressDialog(this, null, "", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (enterRequest != null) {
                        // try to cancel the request
                        enterRequest.abort();
                        onLoginDone();
                        finish();
                    }
                }
            }).setCanceledOnTouchOutside(false);
        }
        EnterChatRoomData data = new EnterChatRoomData(roomId);

        // Profile fields from GlobalConfig's doctor are sent as the member extension, with a fixed
        // userType of 2.
        Map<String, Object> enterInfo = new HashMap<>();
        enterInfo.put("image", GlobalConfig.getDoctor().getImage());
        enterInfo.put("sex", GlobalConfig.getDoctor().getSex());
        enterInfo.put("name", GlobalConfig.getDoctor().getName());
        enterInfo.put("userType", 2);
        enterInfo.put("userid", GlobalConfig.getDoctorId());
        data.setExtension(enterInfo);
        Log.e("data====", enterInfo.toString());
        // The future is stored before the callback is set, so the cancel handler can reach it.
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // Each outcome calls onLoginDone first, which dismisses the dialog and clears
                // enterRequest.
                onLoginDone();
                roomInfo = result.getRoomInfo();
                // The server's room name is used only when the caller passed no name; the font
                // size is reapplied to match initTitle.
                if (TextUtils.isEmpty(roomName)) {
                    setTitle(roomInfo.getName());
                    if (null != title_center_txt) {
                        title_center_txt.setTextSize(15);
                    }
                }
                // member info
                ChatRoomMember member = result.getMember();
                // The room id is copied from roomInfo onto the member before it is cached as this
                // user's own record.
                member.setRoomId(roomInfo.getRoomId());
                // 保存自己的成员信息
                ChatRoomMemberCache.getInstance().saveMyMember(member);

                initMessageFragment();
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Code 13003 shows the chatroom_inblacklist message; any other code shows the
                // generic failure message and is logged. Every failure finishes the screen.
                if (code == 13003) {
                    ToastUtil.showToast(getString(R.string.chatroom_inblacklist));
                } else {
                    ToastUtil.showToast(getString(R.string.chatroom_enterroom_failed));
                    Log.e("ChatRoomActivity.enterRoom(...).new RequestCallback() {...}",
                            "onFailed.code = " + code);
                }
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                // The exception message is shown to the user, then the screen closes.
                ToastUtil.showToast("enter chat room exception, e=" + exception.getMessage());
                finish();
            }
        });
    }

    /**
     * 注册退出广播及聊天室状态、被踢监听
     */
    private void registerObservers(boolean register) {
        // Only the broadcast receiver depends on the flag; the SDK observers receive the flag
        // directly, so the same call both adds and removes them.
        if (register) {
            IntentFilter filter = new IntentFilter("chatroom_exit");
            LocalBroadcastManager.getInstance(ChatRoomActivity.this).registerReceiver(receiver, filter);
        } else {
            LocalBroadcastManager.getInstance(ChatRoomActivity.this).unregisterReceiver(receiver);
        }

        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    /**
     * Fired by the "chatroom_exit" local broadcast; it exits the room on the server, then clears
     * local state.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyUtil.showLog(ChatRoomActivity.class.getSimpleName(), "receiver  收到   roomsettingActivity 发出的 exit 广播 ");
            logoutChatRoom();
        }
    };

    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusChangeData) {
            // CONNECTING and LOGINING update the loading text. UNLOGIN re-enters without a dialog.
            // LOGINED and the statuses where wontAutoLogin is true do nothing. NET_BROKEN shows a
            // toast. Every status is logged.
            if (statusChangeData.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (statusChangeData.status == StatusCode.UNLOGIN) {
                MyUtil.showLog(ChatRoomActivity.class.getSimpleName(), "onlineStatus 未登录   重新登录  ");
                // 重新进入聊天室
                enterRoom(false);
            } else if (statusChangeData.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (statusChangeData.status == StatusCode.LOGINED) {
            } else if (statusChangeData.status.wontAutoLogin()) {
            } else {
                if (statusChangeData.status == StatusCode.NET_BROKEN) {
                    ToastUtil.showToast(getString(R.string.net_broken));
                }
            }
            LogUtil.i(TAG, "Chat Room Online Status:" + statusChangeData.status.name());
        }
    };

    /**
     * After a kick-out, exitChatRoom is not called; only the local cache is cleared and the screen
     * closed.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent kickOutEvent) {
            MyUtil.showLog("被踢出聊天室，原因:" + kickOutEvent.getReason());
            ToastUtil.showToast(getString(R.string.chatroom_bekickedout));
            clearChatRoom();
        }
    };

    // 注销聊天室
    private void logoutChatRoom() {
        // Exits on the server, then does the same local cleanup as a kick-out.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        clearChatRoom();
    }

    public void clearChatRoom() {
        // Clears the member cache only for this room, then reports RESULT_OK to the starter and
        // finishes.
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
        setResult(RESULT_OK);
        finish();
    }

    // 初始化消息列表
    private void initMessageFragment() {
        // Fetches the first 200 members of each of two query types, GUEST and NORMAL. The callback
        // is null, so the results only fill ChatRoomMemberCache.
        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, MemberQueryType.GUEST, 0, 200, null);
        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 200, null);
        // If the fragment is not yet attached, this method posts itself again after 50 ms, with no
        // retry limit, until the fragment is found.
        messageFragment = (ChatRoomMessageFragment) getSupportFragmentManager().findFragmentById(R.id.chatroom_fragment);
        if (messageFragment != null) {
            messageFragment.init(roomId, customization);
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMessageFragment();
                }
            }, 50);
        }
    }

    private void onLoginDone() {
        // Clearing the future here stops a later dialog cancel from aborting a request that has
        // already finished.
        enterRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the fragment and to the customization, when either exists.
        super.onActivityResult(requestCode, resultCode, data);
        MyUtil.showLog(ChatRoomActivity.class.getSimpleName(), "onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
