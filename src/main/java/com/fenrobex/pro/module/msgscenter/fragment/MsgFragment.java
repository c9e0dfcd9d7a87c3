/*
 * Shows the message center as one list: two fixed rows for system messages and apply requests at
 * the top, followed by the recent chat sessions of the NIM SDK. A server request with code 11109
 * supplies content and unread counts for the fixed rows, which updateAppMsg wraps into in-memory
 * RecentContact objects; the SDK query and its observers keep recentContactsList current. Every
 * change funnels into buildDataList, which rebuilds dataList as the fixed rows plus one row per
 * recent session, fills names and images from the patientArray cache, and sorts by tag bits,
 * unread count and time. Long-pressing a chat row opens a menu that toggles a persisted sticky bit
 * or deletes the session and its history.
 */
package com.fenrobex.pro.module.msgscenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.contacts.activity.ApplyForActivity;
import com.fenrobex.pro.module.home.bean.PrivatePatientBean;
import com.fenrobex.pro.module.msgscenter.activity.SystemMsgListActivity;
import com.fenrobex.pro.module.msgscenter.adapter.MessageChatListAdapter;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.msgscenter.util.MsgCenterUtil;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息列表页界面 ps : 此处需要主要的是： 系统消息和组织呢提醒这两个特殊条目
 * 这里面做一个标记是否是特殊的Item
 */
public class MsgFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemLongClickListener, OnClickCallBackListener {

    private final String TAG = MsgFragment.class.getSimpleName();

    /**
     * The inflated root is kept across view recreation so onCreateView can hand back the same view
     * instead of inflating again.
     */
    private View convertView;

    private PullToRefreshView refreshView;
    private ListView listView;

    private MessageChatListAdapter adapter;

    /**
     * Recent sessions as reported by the SDK; observers replace, append or remove entries here and
     * buildDataList derives the visible rows from this list.
     */
    private List<RecentContact> recentContactsList = new ArrayList<>();
    /**
     * Holds the SDK query result only between the callback and onRecentContactsLoaded, which
     * copies it and sets this back to null.
     */
    private List<RecentContact> loadedRecents;
    /**
     * 用于适配listview的
     */
    private List<PrivatePatientBean> dataList = new ArrayList<>();
    /**
     * 消息中心 默认的条目  ： 目前有 ： 系统消息   申请消息
     */
    private List<PrivatePatientBean> defaultItemList = new ArrayList<>();
    /**
     * 记录已存在的用户信息信息 ： 图片 名称 id 信息去重
     */
    private Map<String, PatientBean> patientArray = new ConcurrentHashMap<>();
    /**
     * Maps a contact id to the position its row got when appended in buildDataList, which is
     * before the list is sorted; the user info callback reads it to pick the row to refresh.
     */
    private Map<String, Integer> idIndexArray = new ConcurrentHashMap<>();

    /**
     * Date format read from resources in initData; createRecentContact parses the server message
     * time with it.
     */
    private String TIMEMODULE;
    /**
     * Set once the SDK answers the recent sessions query, whether or not the answer succeeded,
     * after which requestMessages returns at once.
     */
    private boolean msgLoaded = false;
    /**
     * 用来记录当前 长按 所在的item 位置
     */
    private int operationPosition = -1;
    /**
     * 顶部系统提醒和 通讯录申请提醒 的消息体
     */
    private MessageBean systemMsg = null;
    /**
     * Together with systemMsg, holds the last server record of each kind; a reply without such a
     * record leaves the earlier value in place.
     */
    private MessageBean addMsg = null;

    /**
     * Bit flags kept in a RecentContact tag and tested by comp in this order: bit 1 ranks first,
     * then bit 2, then bit 4. The fixed rows report tags 1 and 2.
     */
    public static final int TAG_STICKY_TOP1 = 1; // 联系人置顶tag
    public static final int TAG_STICKY_TOP2 = 2; // 联系人置顶tag
    /**
     * Bit 4 is the one addTag and removeTag set and clear on chat rows and the one MsgCenterUtil
     * persists per contact id.
     */
    public static final long RECENT_TAG_STICKY = 4; // 联系人置顶tag

    @Override
    public void initTitle() {
    }


    /**
     * Reuses convertView when the fragment's view is recreated; a view can have only one parent,
     * so it is first detached from the container it was left in, otherwise adding it again would
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_refreshloadmore,
                    null);
        }
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        return convertView;
    }

    /**
     * Views must exist before initData binds the adapter and setListener attaches listeners, so
     * these calls keep this order; the server request for the fixed rows then runs on every view
     * creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
        //刷新消息
        requestMsgSessionInfo(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Starts the recent sessions query and registers the SDK observers; onDestroy undoes the
     * registration through the same method.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestMessages();
        registerObservers(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the observers registered in onActivityCreated, drops all rows and cached user
     * info, then tells baseCallBack to drop request 11109.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        dataList.clear();
        idIndexArray.clear();
        patientArray.clear();
        defaultItemList.clear();
        baseCallBack.onDestroy(11109);
    }

    /**
     * Both views come from the reused convertView; an 8 pixel top padding with clipping turned off
     * lets rows scroll through the padding area.
     */
    @Override
    public void initView() {
        refreshView = (PullToRefreshView) convertView
                .findViewById(R.id.refresh_layout);
        listView = (ListView) convertView.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setPadding(0, 8, 0, 0);
        listView.setClipToPadding(false);
    }

    /**
     * A new adapter is made on each call, but the fixed rows are built only once and dataList is
     * seeded with them only when empty, so a recreated view keeps the rows already built.
     */
    @Override
    public void initData() {
        TIMEMODULE = mActivity.getString(R.string.time_format_19);
        adapter = new MessageChatListAdapter(mActivity);
        if (defaultItemList.isEmpty())
            initDefaultItem();
        if (dataList.isEmpty())
            dataList.addAll(defaultItemList);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Turns off the footer so only the pull-down header refresh is active; pulling calls
     * onHeaderRefresh.
     */
    @Override
    public void setListener() {
        refreshView.setFoot(false);
        refreshView.setmFooterAble(false);
        refreshView.setOnHeaderRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 初始化默认Item信息 ps : 其顺序为 : 系统消息 申请消息
     */
    private void initDefaultItem() {
        // Index 0 is the system row with id 1 and index 1 the apply row with id 2; updateAppMsg
        // and onItemClick rely on these pairs.
        if (defaultItemList == null)
            defaultItemList = new ArrayList<>();
        defaultItemList.add(createDefaultItem(1,
                mActivity.getString(R.string.msgcenter_system)));
        defaultItemList.add(createDefaultItem(2,
                mActivity.getString(R.string.msgcenter_add)));
    }

    /**
     * Fixed rows get type "-1" and no RecentContact until updateAppMsg attaches one.
     */
    private PrivatePatientBean createDefaultItem(int id, String name) {
        PrivatePatientBean bean = new PrivatePatientBean();
        bean.setId(id);
        bean.setType(String.valueOf(-1));
        bean.setName(name);
        return bean;
    }

    /**
     * 请求消息中心的系统消息和申请消息
     */
    private void requestMsgSessionInfo(boolean isFrist) {
        // Posts request code 11109 for the current doctor; the reply arrives in onSuccessCallBack
        // or onFailureCallBack, matched by a tag ending in 11109.
        CommonRequestBean bean = new CommonRequestBean(
                11109, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils
                .getRestAPI(BaseAPI.class)
                .requestPostBase(bean,
                        baseCallBack.getCallBack(11109, MessageResponseBean.class));
    }

    /**
     * Ends the pull-down animation if one is running, then takes the last record of type 1 as
     * systemMsg and the last of type 2 as addMsg; other types are ignored. Both fixed rows are
     * refreshed even when the reply holds neither, so a null message shows the placeholder text
     * from createRecentContact.
     */
    @Override
    public <T> void onSuccessCallBack(T bean, String tag) {
        super.onSuccessCallBack(bean, tag);
        if (tag.endsWith(String.valueOf(11109))) {
            if (refreshView.isHead())
                refreshView.onHeaderRefreshComplete();
            List<MessageBean> list = ((MessageResponseBean) bean).getRecordList();
            if (null != list && list.size() > 0) {
                for (MessageBean msgBean : list) {
                    if (msgBean.getType() == 1) {
                        systemMsg = msgBean;
                    } else if (msgBean.getType() == 2)
                        addMsg = msgBean;
                }
            }
            //处理系统消息 、申请消息数量
            updateAppMsg(systemMsg, 0, 1);
            updateAppMsg(addMsg, 1, 2);
        }
    }
    /**
     * The failure path only stops the pull-down animation; the fixed rows keep their earlier
     * content.
     */
    @Override
    public void onFailureCallBack(String error, String tag) {
        super.onFailureCallBack(error, tag);
        if (tag.endsWith(String.valueOf(11109))) {
            if (refreshView.isHead())
                refreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ListView positions count header views, so they are subtracted before indexing dataList;
        // a position past the data rows is ignored.
        int realPosition = position - listView.getHeaderViewsCount();
        if (realPosition >= dataList.size())
            return;
        Integer type = dataList.get(realPosition).getId();
        // Fixed rows are told apart by isDefaultItem plus id: id 1 opens the system message list,
        // id 2 the apply list. The unread count is zeroed locally before opening so the badge
        // clears without waiting for the server.
        if (dataList.get(realPosition).isDefaultItem() && type==1) {
            if (systemMsg != null) {
                systemMsg.setNoreadNum(0);
            }
            updateAppMsg(systemMsg, 0, 1);
            skip(SystemMsgListActivity.class, false);
        } else if (dataList.get(realPosition).isDefaultItem() && type==2) {
            if (addMsg != null) {
                addMsg.setNoreadNum(0);
            }
            updateAppMsg(addMsg, 1, 2);
            skip(ApplyForActivity.class, false);
        } else {
            // Any other row opens a one-to-one chat with the session's SDK account, the row's
            // shown name and id, then rebuilds the list.
            SessionHelper.startP2PSession(mActivity, dataList.get(realPosition).getRecentContact().getContactId(), dataList.get(realPosition).getName(),dataList.get(realPosition).getId(),
                    1);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新申请，系统消息状态
     *
     * @param msg
     * @param index
     * @param type
     */
    private void updateAppMsg(MessageBean msg, int index, int type) {
        // Rebuilds the fixed rows if they are missing so index is valid. The row is written into
        // both lists at the same index, which assumes the fixed rows sit at dataList positions 0
        // and 1; comp sorts rows with tag bit 1 and then bit 2 ahead of others, which is how they
        // reach those positions. The adapter then redraws only the row keyed by the type string.
        if (defaultItemList == null || defaultItemList.isEmpty())
            initDefaultItem();
        PrivatePatientBean bean = defaultItemList.get(index);
        bean.setRecentContact(createRecentContact(type, msg));
        defaultItemList.set(index, bean);
        dataList.set(index, bean);
        adapter.updateSingleRow(listView, String.valueOf(type));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MyUtil.showLog(TAG, "onItemLongClick position ");
        // Header views get no menu; returning false leaves the event unconsumed.
        if (position < listView.getHeaderViewsCount()) {
            MyUtil.showLog(
                    MsgFragment.class.getSimpleName(),
                    "onItemLongClick position < getHeaderViewsCount 直接返回 ");
            return false;
        }
        // Positions below the count of fixed rows, 0 and 1 with the two rows, are the fixed rows,
        // which get no menu.
        if (position <= defaultItemList.size() - 1) {
            // 默认条目不响应长按
            return false;
        }

        // The parent's adapter is the one the ListView itself uses, including any header views, so
        // the raw position is passed unchanged.
        PrivatePatientBean personalData = (PrivatePatientBean) parent
                .getAdapter().getItem(position);
        RecentContact recent = personalData.getRecentContact();
        if (null != recent) {
            showLongClickMenu(recent);
            // The dialog's item handlers read operationPosition when tapped, which is after this
            // assignment even though it follows show().
            operationPosition = position;
        }
        return true;
    }

    /**
     * Pull-down refresh re-requests only the server data for the fixed rows; the SDK session list
     * is not queried again here.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!refreshView.isCanAutoRefresh())
            refreshView.setCanAutoRefresh(true);
        requestMsgSessionInfo(false);
    }


    /**
     * 根据给定的 参数生成一个 RecentContact 数据实体
     *
     * @param tag
     * @return
     */
    private RecentContact createRecentContact(final int tag,final MessageBean msg) {
        // Builds an in-memory RecentContact for a fixed row so the adapter and comp can treat it
        // like a chat session. tag is both contact id and tag, e.g. 1 gives contact id "1" and tag
        // 1, which comp ranks first. With a null msg the content is the placeholder text for that
        // tag, unread is 0 and time is 0. The setters ignore their arguments, so status and tag
        // stay fixed.
        return new RecentContact() {
            @Override
            public String getContactId() {
                return String.valueOf(tag);
            }

            @Override
            public String getRecentMessageId() {
                return null;
            }

            @Override
            public String getFromAccount() {
                return null;
            }

            @Override
            public String getContent() {
                if (null == msg) {
                    switch (tag) {
                        case 1:
                            return mActivity
                                    .getString(R.string.msgcenter_nomsg_tips_system);
                        case 2:
                            return mActivity
                                    .getString(R.string.msgcenter_nomsg_tips_add);
                    }
                    return null;
                }
                return msg.getContent();
            }

            @Override
            public MsgStatusEnum getMsgStatus() {
                return null;
            }

            @Override
            public MsgTypeEnum getMsgType() {
                return null;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return null;
            }

            @Override
            public int getUnreadCount() {
                return msg == null ? 0 : msg.getNoreadNum();
            }

            @Override
            public long getTime() {
                // The server date string is parsed with TIMEMODULE into a long so comp can put
                // newer rows first on a tie.
                return msg == null ? 0 :  TimeUtil.getInstance().dateStr2Long(msg.getTime(), TIMEMODULE);
            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            @Override
            public Map<String, Object> getExtension() {
                return null;
            }

            @Override
            public long getTag() {
                return tag;
            }

            @Override
            public void setTag(long l) {

            }

            @Override
            public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

            }

            @Override
            public void setExtension(Map<String, Object> map) {

            }
        };
    }


    /**
     * Drops the cached user info and the SDK session for the row at position, then the row itself;
     * a failure in those lookups is logged and the row is still removed, and the rebuild
     * afterwards regenerates dataList from recentContactsList.
     */
    private void remove(int position) {
        try {
            PrivatePatientBean patient = dataList.get(position);
            if (isContains(
                    patient.getRecentContact().getContactId())) {
                patientArray.remove(patient.getRecentContact().getContactId());
            }
            recentContactsList.remove(patient.getRecentContact());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * A child screen returning RESULT_OK causes the fixed rows to be fetched again from the
     * server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            requestMsgSessionInfo(false);
        }
    }


    /**
     * The query is posted to the decor view and then again to a Handler created on the main
     * thread, so it starts only after work already queued there. msgLoaded is checked again inside
     * because two calls could both pass this first check before either callback sets it.
     */
    private void requestMessages() {
        if (msgLoaded)
            return;
        // 延后到界面绘制之后再查询最近联系人列表
        mActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (msgLoaded) {
                            return;
                        }
                        // 查询最近联系人列表数据
                        NIMClient.getService(MsgService.class)
                                .queryRecentContacts()
                                .setCallback(
                                        new RequestCallbackWrapper<List<RecentContact>>() {
                                            @Override
                                            public void onResult(
                                                    int code,
                                                    List<RecentContact> recents,
                                                    Throwable e) {

                                                // 获取最近联系人列表成功异步回调
                                                msgLoaded = true;
                                                // Only code 200 with a list counts as loaded; any
                                                // other result returns here yet still leaves
                                                // msgLoaded true.
                                                if (code == 200
                                                        && recents != null) {
                                                    loadedRecents = recents;
                                                } else {
                                                    return;
                                                }

                                                onRecentContactsLoaded();
                                            }
                                        });
                    }
                });
            }
        });
    }

    /**
     * True only when the cache holds a non-null entry for accId; an empty map answers false
     * without a lookup.
     */
    private boolean isContains(String accId) {
        if (patientArray == null)
            patientArray = new ConcurrentHashMap<>();
        return (patientArray.size() == 0) ? false : ((null == (patientArray
                .get(accId))) ? false : true);
    }

    /**
     * 注册/注销会话、消息状态、在线状态及用户信息变更的监听
     *
     * @param register
     */
    private void registerObservers(boolean register) {
        // The same calls register or unregister depending on register, so both directions cover
        // the same four SDK observers plus the user info observer.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // 监听会话列表变动
        service.observeRecentContact(messageObserver, register);
        // 监听消息状态
        service.observeMsgStatus(statusObserver, register);
        // 监听会话删除
        service.observeRecentContactDeleted(deleteObserver, register);

        /**
         * 监听在线登录状态
         */
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
                userStatusObserver, register);

        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    /**
     * Created lazily on the first registration and reused after, so unregistering removes the same
     * instance that was registered.
     */
    private UserInfoObservable.UserInfoObserver userInfoObserver;

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    notifyDataSetChanged();
                }
            };
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * For each changed session, removes any entry with the same contact id and session type and
     * appends the new one, so a session never appears twice; position in this list does not matter
     * because buildDataList sorts afterwards.
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            int index;
            // 执行同步 主要实现 recentContactsList信息更新
            for (RecentContact msg : messages) {
                // 更新当前的 实体
                index = -1;
                for (int i = 0; i < recentContactsList.size(); i++) {
                    if (msg.getContactId().equals(
                            recentContactsList.get(i).getContactId())
                            && msg.getSessionType() == (recentContactsList
                            .get(i).getSessionType())) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    recentContactsList.remove(index);

                }
                recentContactsList.add(msg);
            }

            notifyDataSetChanged();
        }
    };

    /**
     * Finds the session whose last message id matches the message uuid, copies the new status onto
     * it and redraws; passing the session routes refreshViewHolderByIndex to a plain adapter
     * notify.
     */
    Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = getItemIndex(message.getUuid());
            if (index >= 0
                    && index < recentContactsList.size()) {
                RecentContact item = recentContactsList.get(index);
                item.setMsgStatus(message.getStatus());
                refreshViewHolderByIndex(index, item, null);
            }
        }
    };

    /**
     * A non-null event removes the first matching session and stops right after, since continuing
     * the for-each loop over a modified list would throw. A null event clears every session and
     * the user info cache.
     */
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            if (recentContact != null) {
                for (RecentContact item : recentContactsList) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == recentContact.getSessionType()) {
                        recentContactsList.remove(item);
                        notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                recentContactsList.clear();
                patientArray.clear();
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Has no effect on the list; it fills the online status slot in registerObservers.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // 在线状态变化暂不处理
        }
    };

    /**
     * Orders rows by, in turn: tag bit 1, tag bit 2, tag bit 4, more unread first, newer time
     * first; a row without RecentContact uses its id as tag. Example: tags 4 and 0 have equal bits
     * 1 and 2, then (4&4)-(0&4)=4 > 0 returns -1, so the sticky row comes first; with equal tags
     * and unread 3 versus 5, 5-3=2 > 0 puts the second row first.
     */
    private Comparator<PrivatePatientBean> comp = new Comparator<PrivatePatientBean>() {
        @Override
        public int compare(PrivatePatientBean o1, PrivatePatientBean o2) {
            RecentContact r1 = o1.getRecentContact();
            RecentContact r2 = o2.getRecentContact();
            long tag1, tag2;
            if (r1 == null) {
                tag1 = o1.getId();
            } else {
                tag1 = r1.getTag();
            }

            if (r2 == null) {
                tag2 = o2.getId();
            } else {
                tag2 = r2.getTag();
            }
            long sticky;
            sticky = (tag1 & MsgFragment.TAG_STICKY_TOP1)
                    - (tag2 & MsgFragment.TAG_STICKY_TOP1);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                sticky = (tag1 & MsgFragment.TAG_STICKY_TOP2)
                        - (tag2 & MsgFragment.TAG_STICKY_TOP2);
                if (sticky != 0) {
                    return sticky > 0 ? -1 : 1;
                } else {
                    sticky = (tag1 & MsgFragment.RECENT_TAG_STICKY)
                            - (tag2 & MsgFragment.RECENT_TAG_STICKY);
                    if (sticky != 0) {
                        return sticky > 0 ? -1 : 1;
                    } else {
                        int unreadNum1 = r1 == null ? 0 : r1.getUnreadCount();
                        int unreadNum2 = r2 == null ? 0 : r2.getUnreadCount();
                        if ((unreadNum1 - unreadNum2) != 0) {
                            return (unreadNum2 - unreadNum1);
                        } else {
                            long time1 = r1 == null ? 0 : r1.getTime();
                            long time2 = r2 == null ? 0 : r2.getTime();
                            // Times are compared by sign rather than returned as a difference,
                            // since a long difference cannot be narrowed to int without risking a
                            // wrong sign.
                            return (time1 - time2) == 0 ? 0 : ((time1 - time2) > 0 ? -1
                                    : 1);
                        }

                    }
                }

            }

        }
    };

    /**
     * Linear search of recentContactsList by last message id; -1 when none matches.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < recentContactsList.size(); i++) {
            RecentContact item = recentContactsList.get(i);
            if (TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 更新Listview 显示item
     *
     * @param index
     * @param data
     */
    protected void refreshViewHolderByIndex(int index, RecentContact data, String accId) {
        // With data null this is a user info refresh: for index below 2 the row is found by
        // scanning dataList for accId, since index may point at a fixed row; otherwise the row at
        // index is used. Cached user fields are copied onto it and only that row is redrawn. With
        // data given, the whole adapter is redrawn.
        if (null == data) {
            MyUtil.showLog("refreshViewHolderByIndex 更新用户信息   " + index);
            PrivatePatientBean user = null;
            if (index < 2) {
                for (int i = 0; i < dataList.size(); i++) {
                    //需要 判断accId  因为可能包括 系统消息哦
                    user = dataList.get(i);
                    if (user.getRecentContact().getContactId().equals(accId)) {
                        index = i;
                        break;
                    }
                }
            } else
                user = dataList.get(index);

            PatientBean detail = patientArray.get(accId);
            if (detail != null) {
                user.setId(detail.getId());
                user.setImage(detail.getImage());
                user.setIsExclusive(detail.getIsExclusive());
                user.setName(detail.getListName());
                user.setSex(detail.getSex());
                user.setType(detail.getType());
            }
            MyUtil.showLog("refreshViewHolderByIndex 更新用户信息   "
                    + index + " 处理完毕  " + user);
            dataList.set(index, user);
            adapter.updateSingleRow(listView, accId);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the session list with the SDK result and rebuilds; both branches rebuild, so an
     * empty result still shows the fixed rows.
     */
    private void onRecentContactsLoaded() {
        recentContactsList.clear();
        if (null != loadedRecents && loadedRecents.size() > 0) {
            recentContactsList.addAll(loadedRecents);
            MyUtil.showLog(MsgFragment.class.getSimpleName()
                    + " onRecentContactsLoaded 获取到聊天记录   条数  "
                    + recentContactsList.size());
            loadedRecents = null;

            notifyDataSetChanged();

            MyUtil.showLog(MsgFragment.class.getSimpleName()
                    + " onRecentContactsLoaded 获取到聊天记录   已通知页面刷新  获取对应用户信息  ");
            return;
        }

        notifyDataSetChanged();
    }


    // ////////////////////////// 获取聊天记录用户信息 ////////////////////////////////

    RequestCallbackWrapper<PatientBean> callback = new RequestCallbackWrapper<PatientBean>() {
        // Code 0 counts as success here; a newly seen account is cached in patientArray and its
        // row, found through idIndexArray, is refreshed, while an account already cached is left
        // alone.
        @Override
        public void onResult(int code, PatientBean result, Throwable exception) {
            if (exception != null) {
                exception.printStackTrace();
            }

            if (code == 0) {
                if (isContains(result.getAccount())) {
                    MyUtil.showLog(" 用户已存在  不作处理  ");
                } else {
                    MyUtil.showLog(
                            "用户未存在  添加进去   "
                                    + result);
                    patientArray.put(result.getAccount(), result);
                    refreshViewHolderByIndex(idIndexArray.get(result.getAccount()),
                            null, result.getAccount());
                }
            }
        }
    };

    /**
     * Collects the contact id of each recent session, in list order, for a user info lookup.
     */
    private List<String> getAccounts() {
        List<String> accounts = new ArrayList<String>();

        for (RecentContact r : recentContactsList) {
            accounts.add(r.getContactId());
        }
        MyUtil.showLog(MsgFragment.class.getSimpleName()
                + " getAccounts 根据聊天记录获取云信id 即将获取用户信息   " + accounts.toString());
        return accounts;
    }

    /**
     * Every list change goes through a full rebuild and sort rather than an in-place adapter
     * update.
     */
    private void notifyDataSetChanged() {
        buildDataList();
    }

    /**************************
     * 初始化 dataList 开始排序
     **************************/
    private void buildDataList() {
        // Rebuilds from scratch: fixed rows first, then one row per session. The sticky state
        // persisted by MsgCenterUtil is written into each session's tag bit 4 here, so it returns
        // on session objects freshly handed over by the SDK. Rows whose user info is not cached
        // yet show only session data until the callback fills them.
        if (dataList == null)
            dataList = new ArrayList<>();

        if (dataList.size() > 0) {
            dataList.clear();
            idIndexArray.clear();
        }

        PrivatePatientBean patient;
        dataList.addAll(defaultItemList);
        for (RecentContact recentContact : recentContactsList) {
            if (MsgCenterUtil.getRecentContactStickState(recentContact.getContactId())) {
                addTag(recentContact, MsgFragment.RECENT_TAG_STICKY);
            }
            patient = new PrivatePatientBean();
            patient.setRecentContact(recentContact);
            // 设置补充的额外的信息
            PatientBean detail = patientArray.get(recentContact
                    .getContactId());
            if (detail != null) {
                patient.setId(detail.getId());
                patient.setImage(detail.getImage());
                patient.setIsExclusive(detail.getIsExclusive());
                patient.setName(detail.getListName());
                patient.setSex(detail.getSex());
                patient.setType(detail.getType());
            }

            dataList.add(patient);
            // The index is recorded as each row is appended, before sortRecentContacts reorders
            // dataList.
            idIndexArray.put(recentContact.getContactId(), dataList.size() - 1);
        }

        MyUtil.showLog("处理完毕  记录大小  " + dataList.size());
        sortRecentContacts(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Collections.sort is stable, so rows that comp ranks equal keep their appended order, fixed
     * rows before sessions.
     */
    private void sortRecentContacts(List<PrivatePatientBean> list) {
        MyUtil.showLog(" 排序前数据  " + list.toString());
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);

        MyUtil.showLog(" 排序后数据  " + list.toString());
    }

    /**
     * 单击 弹出 选择按钮 实现回调事件
     */
    @Override
    public void onClickCallBack(Bundle b) {
        // Reads the menu choice from the Bundle key "type": 0 makes the long-pressed session
        // sticky, persists it and pushes the tag to the SDK; 1 deletes the session and its
        // history. Only a position past the fixed rows is acted on, and operationPosition is reset
        // afterwards in every case.
        if (null != b && operationPosition > defaultItemList.size() - 1) {
            int index = b.getInt("type", -1);
            RecentContact recent = dataList.get(operationPosition)
                    .getRecentContact();
            if (index == 0) {
                addTag(recent, RECENT_TAG_STICKY);
                dataList.get(operationPosition).setRecentContact(recent);
                MsgCenterUtil.setRecentContactStick(recent.getContactId(), true);
                sortRecentContacts(dataList);
                adapter.notifyDataSetChanged();
                NIMClient.getService(MsgService.class).updateRecent(recent);
            } else if (index == 1) {
                NIMClient.getService(MsgService.class).deleteRecentContact(
                        recent);
                NIMClient.getService(MsgService.class).clearChattingHistory(
                        recent.getContactId(), recent.getSessionType());
                remove(operationPosition);
            }
        }
        operationPosition = -1;
    }

    /**
     * 长按弹出对话框
     *
     * @param recent
     */
    private void showLongClickMenu(final RecentContact recent) {
        // The first item's label and action depend on bit 4 of the session tag: set means unpin,
        // clear means pin; the new state is persisted per contact id and pushed to the SDK before
        // the list is resorted.
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.addItem((isTagSet(recent, RECENT_TAG_STICKY) ? getString(R.string.main_msg_list_clear_sticky_on_top)
                        : getString(R.string.main_msg_list_sticky_on_top)),
                new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        if (isTagSet(recent, RECENT_TAG_STICKY)) {
                            removeTag(recent, RECENT_TAG_STICKY);
                            MsgCenterUtil.setRecentContactStick(recent.getContactId(), false);
                        } else {
                            addTag(recent, RECENT_TAG_STICKY);
                            MsgCenterUtil.setRecentContactStick(recent.getContactId(), true);
                        }
                        NIMClient.getService(MsgService.class).updateRecent(
                                recent);
                        dataList.get(operationPosition)
                                .setRecentContact(recent);
                        sortRecentContacts(dataList);
                        adapter.notifyDataSetChanged();
                    }
                });
        alertDialog.addItem(
                getString(R.string.main_msg_list_delete_chatting),
                new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        // Deletes the session and its chat history in the SDK, then removes the
                        // row and rebuilds locally.
                        NIMClient.getService(MsgService.class)
                                .deleteRecentContact(recent);
                        NIMClient.getService(MsgService.class)
                                .clearChattingHistory(recent.getContactId(),
                                        recent.getSessionType());
                        remove(operationPosition);

                    }
                });
        alertDialog.show();
    }

    /**
     * Sets the given bits without touching others, e.g. tag 1 with 4 gives 5.
     */
    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * Clears only the given bits, e.g. 5 without 4 gives 1.
     */
    private void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    /**
     * True only when every given bit is set, e.g. 5 tested for 4 gives 5&4=4, so true.
     */
    private boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }
}
