/*
 * Shows the recent-conversation list but leaves building its rows to a host callback. Loads,
 * change events and deletions from the IM SDK go to MyRecentContactsCallBack, which assembles the
 * items and hands the list back through setDataList for the adapter to draw. Setup needs both the
 * view and the callback, and whichever arrives second triggers onViewAndCallBackReady, which gives
 * the host the title bar and refresh view and starts the first load. Observers live from
 * onViewCreated to onDestroyView; status and profile changes redraw rows in place without asking
 * the host.
 */
package com.fenrobex.pro.component.netim.recent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.netim.bean.RecentContactBean;
import com.fenrobex.pro.component.netim.session.reminder.ReminderSettings;
import com.fenrobex.pro.module.msgscenter.util.MsgCenterUtil;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话列表。会话从云信载入并随云信的通知更新，每次变化交给宿主（MyRecentContactsCallBack）
 * 组装成 RecentContactBean 列表，再由宿主通过 setDataList 交回显示。
 */
public class MyRecentContactsFragment extends TFragment {

    /** 置顶标记，与 MsgFragment 的置顶位相同 */
    private static final long RECENT_TAG_STICKY = 1L;

    private View rootView;

    private PullToRefreshView refreshView;

    private ListView listView;

    private View emptyView;

    private MyRecentContactsCallBack callBack;

    /**
     * The host's own list object, never null; the adapter and observers read it directly, so host
     * edits show at the next notifyDataSetChanged.
     */
    private List<RecentContactBean> dataList = new ArrayList<>();

    /**
     * Null outside the view's lifetime; observers use that to skip redraws after onDestroyView.
     */
    private RecentAdapter adapter;

    /**
     * True from onViewCreated until onDestroyView; it gates setup and drops load results that
     * arrive after the view is gone.
     */
    private boolean viewReady;

    public void setCallBack(MyRecentContactsCallBack callBack) {
        this.callBack = callBack;
        // If the view already exists, setup starts now; otherwise onViewCreated starts it. Each
        // call made while the view exists repeats setup and reloads.
        if (viewReady) {
            onViewAndCallBackReady();
        }
    }

    /**
     * 显示宿主组装好的列表（同一个列表对象，宿主之后的修改在下次调用时显示）。
     */
    public void setDataList(List<RecentContactBean> list) {
        // Before the view exists only the reference is kept; onCreateView's updateEmptyView then
        // reflects it.
        dataList = list == null ? new ArrayList<RecentContactBean>() : list;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * 列表中 position 处的一项有更新。
     */
    public void setDataList(List<RecentContactBean> list, int position) {
        setDataList(list);
    }

    /**
     * 给会话加上 tag 位（只改本地对象，不写回云信）。
     */
    public void addTag(RecentContact recent, long tag) {
        if (recent != null) {
            // Sets bits with OR: a tag of 4 with tag 1 added becomes 5, and bits already set stay
            // set.
            recent.setTag(recent.getTag() | tag);
        }
    }

    private void removeTag(RecentContact recent, long tag) {
        // Clears only the given bits: 5 with 1 removed gives 4. recent must be non-null; the menu
        // is the only caller.
        recent.setTag(recent.getTag() & ~tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.recent_refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.recent_contacts_list);
        emptyView = rootView.findViewById(R.id.recent_empty_hint);
        // The adapter exists from here on, so redraws requested by observers before this point are
        // skipped.
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current list are ignored, since the host may have swapped
                // in a shorter list.
                if (callBack != null && position < dataList.size()) {
                    callBack.onItemClick(dataList.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= dataList.size()) {
                    return false;
                }
                RecentContactBean bean = dataList.get(position);
                // Items flagged by isDeafultItem, or without a conversation, get no menu, and
                // returning false leaves the press unconsumed.
                if (bean == null || bean.isDeafultItem() || bean.getRecentContact() == null) {
                    return false;
                }
                showLongClickMenu(position, bean);
                return true;
            }
        });
        updateEmptyView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // Registered here and removed in onDestroyView, so SDK events arrive only while the list
        // view exists.
        registerObservers(true);
        if (callBack != null) {
            onViewAndCallBackReady();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops SDK events from reaching a list being torn down; the nulled
        // adapter turns remaining callbacks into no-ops.
        registerObservers(false);
        viewReady = false;
        rootView = null;
        adapter = null;
        super.onDestroyView();
    }

    private void onViewAndCallBackReady() {
        // The host gets the title bar and refresh view before the load starts, so it can set them
        // up before its first refreshMessages.
        callBack.onViewInflate(rootView.findViewById(R.id.recent_title_bar));
        callBack.onRefreshViewInflate(refreshView);
        requestMessages();
    }

    /** 载入最近会话 */
    private void requestMessages() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        // Failed loads are dropped without notice, as are results that arrive
                        // after the view was destroyed or while no callback is set.
                        if (code != 200 || callBack == null || !viewReady) {
                            return;
                        }
                        // A null result becomes an empty list, so the host always gets a list;
                        // refreshMessages(true) then asks it to build rows and the unread count.
                        callBack.onRecentContactsLoaded(result == null ? new ArrayList<RecentContact>() : result);
                        callBack.refreshMessages(true);
                    }
                });
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // The empty hint shows exactly when the host's list has no items.
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void showLongClickMenu(final int position, final RecentContactBean bean) {
        final RecentContact recent = bean.getRecentContact();
        // The sticky state is read when the menu opens, and the chosen item flips it from that
        // snapshot.
        final boolean sticky = (recent.getTag() & RECENT_TAG_STICKY) != 0;
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.addItem(getString(sticky ? R.string.main_msg_list_clear_sticky_on_top
                : R.string.main_msg_list_sticky_on_top), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                if (sticky) {
                    removeTag(recent, RECENT_TAG_STICKY);
                } else {
                    addTag(recent, RECENT_TAG_STICKY);
                }
                // The new state is written to MsgCenterUtil as well as to the local tag, and
                // updateRecent passes the changed tag to the SDK; the host is then told with
                // action 2.
                MsgCenterUtil.setRecentContactStick(recent.getContactId(), !sticky);
                NIMClient.getService(MsgService.class).updateRecent(recent);
                if (callBack != null) {
                    callBack.onItemLongClick(2, position, bean);
                }
            }
        });
        dialog.addItem(getString(R.string.main_msg_list_delete_chatting), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                // Deleting removes the conversation and clears its chat history, then reports
                // action 1 with the position the item had when the menu opened.
                NIMClient.getService(MsgService.class).deleteRecentContact(recent);
                NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
                if (callBack != null) {
                    callBack.onItemLongClick(1, position, bean);
                }
            }
        });
        dialog.show();
    }

    private void registerObservers(boolean register) {
        // The same observer fields are passed when registering and unregistering, so the same
        // instances are removed.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        if (register) {
            UserInfoHelper.registerObserver(userInfoObserver);
        } else {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            if (callBack == null || recentContacts == null) {
                return;
            }
            // Every changed conversation is reported, then a single refreshMessages(true) covers
            // the whole batch.
            for (RecentContact recent : recentContacts) {
                callBack.onMessageObserverEvent(recent);
            }
            callBack.refreshMessages(true);
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message == null || adapter == null) {
                return;
            }
            for (RecentContactBean bean : dataList) {
                RecentContact recent = bean == null ? null : bean.getRecentContact();
                // Matches on contact id, session type and message uuid, so only a status change of
                // a conversation's latest message updates its row; the first match ends the loop.
                if (recent != null && TextUtils.equals(recent.getContactId(), message.getSessionId())
                        && recent.getSessionType() == message.getSessionType()
                        && TextUtils.equals(recent.getRecentMessageId(), message.getUuid())) {
                    // The status is written onto the cached RecentContact, so the redraw shows it
                    // without the host rebuilding the list.
                    recent.setMsgStatus(message.getStatus());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    private final Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            if (callBack == null) {
                return;
            }
            if (recent == null) {
                // A null conversation means all of them were deleted; the host gets null.
                callBack.onDeleteEvent(null);
                return;
            }
            // Loops over a copy because dataList is the host's list and onDeleteEvent may remove
            // from it; only the first match is reported, and conversations not in the list are
            // ignored.
            for (RecentContactBean bean : new ArrayList<>(dataList)) {
                RecentContact one = bean == null ? null : bean.getRecentContact();
                if (one != null && TextUtils.equals(one.getContactId(), recent.getContactId())
                        && one.getSessionType() == recent.getSessionType()) {
                    callBack.onDeleteEvent(bean);
                    return;
                }
            }
        }
    };

    private final UserInfoObservable.UserInfoObserver userInfoObserver = new UserInfoObservable.UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (adapter != null) {
                // The redraw re-reads names and avatars through UserInfoHelper; the list itself is
                // unchanged.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /** 会话摘要 */
    private String getDigest(RecentContact recent) {
        MsgTypeEnum type = recent.getMsgType();
        String digest = null;
        if (type == MsgTypeEnum.tip) {
            // Tip and custom messages rely on the host; a null or empty digest from it, or a type
            // not listed here such as text, falls back to the message content.
            digest = callBack == null ? null : callBack.getDigestOfTipMsg(recent);
        } else if (type == MsgTypeEnum.custom) {
            digest = callBack == null ? null : callBack.getDigestOfAttachment(recent.getAttachment());
        } else if (type == MsgTypeEnum.image) {
            digest = "[图片]";
        } else if (type == MsgTypeEnum.audio) {
            digest = "[语音]";
        } else if (type == MsgTypeEnum.video) {
            digest = "[视频]";
        } else if (type == MsgTypeEnum.location) {
            digest = "[位置]";
        } else if (type == MsgTypeEnum.file) {
            digest = "[文件]";
        } else if (type == MsgTypeEnum.avchat) {
            digest = "[音视频通话]";
        } else if (type == MsgTypeEnum.notification) {
            digest = "[通知]";
        }
        if (TextUtils.isEmpty(digest)) {
            digest = recent.getContent();
        }
        // Never returns null, so setText always gets a string.
        return digest == null ? "" : digest;
    }

    private class RecentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call, including the blank
            // values in the else branch.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tyqchatlist_item,
                        parent, false);
            }
            View layout = convertView.findViewById(R.id.tyqchatlist_item_layout);
            ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.tyqchatlist_item_img_photo);
            TextView tvName = (TextView) convertView.findViewById(R.id.tyqchatlist_item_tv_name);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tyqchatlist_item_tv_content);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tyqchatlist_item_tv_date);
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tyqchatlist_item_tv_unread);

            RecentContactBean bean = dataList.get(position);
            RecentContact recent = bean == null ? null : bean.getRecentContact();
            String name = bean == null ? null : bean.getName();
            // The bean's name wins; otherwise teams use the cached team name and other sessions
            // the user's name.
            if (TextUtils.isEmpty(name) && recent != null) {
                name = recent.getSessionType() == SessionTypeEnum.Team
                        ? TeamDataCache.getInstance().getTeamName(recent.getContactId())
                        : UserInfoHelper.getUserName(recent.getContactId());
            }
            tvName.setText(name);

            // A local image resource is used only when one is set and no image address is; team
            // chats get the fixed team portrait; everything else is loaded with rounded corners
            // and the default head as placeholder.
            if (bean != null && bean.getImgRes() != 0 && TextUtils.isEmpty(bean.getImg())) {
                imgPhoto.setImageResource(bean.getImgRes());
            } else if (recent != null && recent.getSessionType() == SessionTypeEnum.Team) {
                imgPhoto.setImageResource(R.drawable.nim_team_default_potrait);
            } else {
                ImageLoaderUtil.displayRoundedCorner(bean == null ? null : bean.getImg(), imgPhoto, 150,
                        R.drawable.default_head_man);
            }

            if (recent != null) {
                tvContent.setText(getDigest(recent));
                String date = recent.getTime() > 0 ? TimeUtil.getInstance().setMilltoTime(recent.getTime()) : null;
                // A formatted time of at least 16 characters is cut to characters 5 to 15 (11 in
                // all); shorter strings show as they are, and a missing time shows nothing.
                tvDate.setText(date != null && date.length() >= 16 ? date.substring(5, 16) : (date == null ? "" : date));
                int unread = recent.getUnreadCount();
                tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                // The badge is hidden at zero, and its text goes through
                // ReminderSettings.unreadMessageShowRule.
                tvUnread.setText(String.valueOf(ReminderSettings.unreadMessageShowRule(unread)));
            } else {
                tvContent.setText("");
                tvDate.setText("");
                tvUnread.setVisibility(View.GONE);
            }
            if (layout != null) {
                // Sticky rows get a light grey background and the others white, set on every call
                // because rows are recycled.
                layout.setBackgroundColor(bean != null && bean.isSticky() ? 0xFFF3F3F3 : 0xFFFFFFFF);
            }
            return convertView;
        }
    }
}
