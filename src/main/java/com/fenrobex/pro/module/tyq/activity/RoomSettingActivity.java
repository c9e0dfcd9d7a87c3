/*
 * Shows the member grid of a chat room whose name, id and admin flag come from the launching
 * intent's "data" bundle. Members are fetched in two chained calls, first online regular members
 * and then guests, into one list given to the grid adapter. The count header and the grid refresh
 * only happen after the second call succeeds. For admins, an empty member is appended as a last
 * cell that toggles the adapter's delete mode, while other cells open personal settings for any
 * account except the current doctor's. A kick-out observer is registered in onCreate and removed
 * in onDestroy, and it closes the screen when the user is removed from the room.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.component.netim.chatroom.helper.ChatRoomMemberCache;
import com.fenrobex.pro.module.tyq.adapter.RoomSetingGridAdapter;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingActivity extends BaseActivity {

    private String roomName;

    /**
     * views
     */
    public TextView tv_member;
    private MyGridView gridView;
    private RoomSetingGridAdapter adapter;
    private String roomId;
    /**
     * Handed to the adapter once in initData; later additions are followed by notifyDataSetChanged
     * rather than another setData.
     */
    private List<ChatRoomMember> dataList = new ArrayList<ChatRoomMember>();
    /**
     * 1 marks the user as room admin, which adds the toggle cell and changes how taps are handled.
     */
    private int isAdmin = 0;
    /**
     * Flips between 0 and 1 each time the admin taps the last cell, and is pushed to the adapter
     * through setIsDelete.
     */
    private int isDelete = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        initTitle();
        initView();
        initData();
        setListener();
        // Paired with registerObservers(false) in onDestroy, which removes the same observer
        // instance.
        registerObservers(true);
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
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * Observer
     */
    private void registerObservers(boolean register) {
        // The flag chooses between registering and unregistering kickOutObserver with the
        // chat-room observer service.
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    @Override
    public void initTitle() {
        setTitleLeft();
    }

    @Override
    public void initView() {
        View memRl = findViewById(R.id.chatroomsetting_member);
        tv_member = (TextView) memRl.findViewById(R.id.team_tv_teammemeber);
        gridView = (MyGridView) memRl.findViewById(R.id.team_gridview);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // Without a bundle, roomId stays null and no title is set, yet the adapter and member
        // fetch still run with that null id.
        if (bundle != null) {
            roomName = StringUtil.StrTrim(bundle.getString("name"));
            roomId = StringUtil.StrTrim(bundle.getString("roomId"));
            isAdmin = StringUtil.StrTrimInt(bundle.getInt("isAdmin"));
            MyUtil.showLog("管理员", isAdmin + "");
            setTitle(roomName);
        }
        // The adapter starts with delete mode off; later changes reach it only through
        // setIsDelete.
        adapter = new RoomSetingGridAdapter(RoomSettingActivity.this, roomId, isAdmin, isDelete);
        adapter.setData(dataList);
        gridView.setAdapter(adapter);

        // The fetch runs after the adapter is attached, so the refresh in its callback has a grid
        // to update.
        getMembers();
    }

    @Override
    public void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatRoomMember member = (ChatRoomMember) gridView.getItemAtPosition(position);
                if (isAdmin == 1) {
                    // For admins, the last position is the placeholder cell. For example, with
                    // three members plus the placeholder (size 4), positions 0 to 2 open settings
                    // and position 3 toggles delete mode.
                    if (position < dataList.size() - 1) {
                        // Tapping one's own account does nothing; the comparison uses the
                        // logged-in doctor's chat id.
                        if (!member.getAccount().equals(GlobalConfig.getDoctor().getNeteaseId())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sessionId", member.getAccount());
                            skip(PersonalSettingActivity.class, bundle, false);
                        }
                    } else {
                        if (isDelete == 1) {
                            isDelete = 0;
                        } else {
                            isDelete = 1;
                        }
                        MyUtil.showLog("11111111", isDelete + "");
                        adapter.setIsDelete(isDelete);
                    }
                } else {
                    // Non-admin lists have no placeholder, so every cell is a real member.
                    if (!member.getAccount().equals(GlobalConfig
                            .getDoctor().getNeteaseId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sessionId", member.getAccount());
                        skip(PersonalSettingActivity.class, bundle, false);
                    }
                }


            }
        });
    }

    private void getMembers() {
        // Online regular members and guests are requested separately, each with the arguments 0
        // and 500.
        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL,
                0, 500, new SimpleCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(boolean success, List<ChatRoomMember> members) {
                        // A failed or empty first result is skipped, but the guest query still
                        // runs.
                        if (success && members != null && members.size() > 0) {
                            dataList.addAll(members);
                            Log.e("dataList----====", dataList.toString());
                        }
                        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, MemberQueryType.GUEST,
                                0, 500, new SimpleCallback<List<ChatRoomMember>>() {
                                    @Override
                                    public void onResult(boolean success, List<ChatRoomMember> members) {
                                        // If the guest query fails, neither the header nor the
                                        // grid is refreshed, even when online members were already
                                        // added to the list.
                                        if (success) {
                                            if (members != null && members.size() > 0) {
                                                dataList.addAll(members);
                                            }
                                            if (isAdmin == 1) {
                                                // The count is written before the placeholder is
                                                // added, so it shows only real members. For example,
                                                // 2 online plus 1 guest shows 3, while the list then
                                                // holds 4 entries.
                                                tv_member.setText("全部成员（" + dataList.size() + "）");
                                                dataList.add(new ChatRoomMember());
                                            } else {
                                                tv_member.setText("全部成员（" + dataList.size() + "）");
                                            }

                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                });
    }

    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            // Logs the kick-out reason, shows a toast, and closes the screen, since the room can
            // no longer be used.
            MyUtil.showLog("被踢出聊天室，原因:" + chatRoomKickOutEvent.getReason());
            ToastUtil.showToast(getString(R.string.chatroom_bekickedout));
            finish();
        }
    };

}
