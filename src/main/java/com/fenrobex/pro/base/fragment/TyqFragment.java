package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.bean.NimUserBaseBean;
import com.fenrobex.pro.component.netim.bean.RecentContactBean;
import com.fenrobex.pro.component.netim.cache.NetIMUserInfoCache;
import com.fenrobex.pro.component.netim.recent.MyRecentContactsCallBack;
import com.fenrobex.pro.component.netim.recent.MyRecentContactsFragment;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CardAttachment;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.component.netim.session.extension.HealthAttachment;
import com.fenrobex.pro.component.netim.session.extension.StickerAttachment;
import com.fenrobex.pro.component.netim.session.reminder.ReminderManager;
import com.fenrobex.pro.module.contacts.activity.ApplyForActivity;
import com.fenrobex.pro.module.mine.activity.SearchUnifyActivity;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.msgscenter.util.MsgCenterUtil;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.tyq.activity.AddTyqFriendActivity;
import com.fenrobex.pro.module.tyq.activity.ChatRoomListActivity;
import com.fenrobex.pro.module.tyq.activity.CreateGroupActivity;
import com.fenrobex.pro.module.tyq.activity.MyTyqFriendListActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 首页-糖友圈-默认聊天列表
 */
public class TyqFragment extends BaseFragment {

    private View contentView;
    private MyRecentContactsFragment fragment;
    private PullToRefreshView refresh_layout;
    private LinearLayout right_layout;
    private ImageButton img_btn_add;

    private ArrayList<RecentContact> recentContactsList = new ArrayList<>();
    private List<RecentContactBean> dataList = new ArrayList<>();
    private List<RecentContactBean> defaultItemList = new ArrayList<>();

    private PopupWindow popupWindow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails if the host activity is not a MainTabActivity. That failure is caught and
        // reported to TestinAgent instead of crashing.
        try {
            MainTabActivity mainActivity = (MainTabActivity) activity;
            mainActivity.setOnConnectFragmentActivityListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            TestinAgent.uploadException(mActivity, e.getMessage(), e.getCause());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_tyq, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any popup that is left open before the session info is fetched again on every
        // resume.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The showDialog argument is not read by requestMsgSessionInfo.
        requestMsgSessionInfo(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        fragment = new MyRecentContactsFragment();
        fragment.setContainerId(R.id.fragment_tyq_container);
        // The fragment returned by addFragment replaces the local instance, and the callback is
        // set on that returned one.
        fragment = (MyRecentContactsFragment) ((MainTabActivity) getActivity()).addFragment(fragment);
        fragment.setCallBack(new MyRecentContactsCallBack() {
            @Override
            public void onViewInflate(View view) {
                TextView txt_title = (TextView) view.findViewById(R.id.title_center_txt);
                if (txt_title != null)
                    txt_title.setText(mActivity.getString(R.string.tyq_title));

                right_layout = (LinearLayout) view.findViewById(R.id.titlebar_right_layout);
                // Old buttons are cleared first so repeated inflate calls don't add a second add
                // button.
                if (right_layout.getChildCount() > 0)
                    right_layout.removeAllViews();
                img_btn_add = generateImageButton(R.drawable.tyq_add);
                if (img_btn_add != null) {
                    right_layout.addView(img_btn_add);
                    right_layout.setVisibility(View.VISIBLE);
                    img_btn_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWindow(v);
                        }
                    });
                }
            }

            @Override
            public void onRefreshViewInflate(PullToRefreshView pullRefreshView) {
                if (pullRefreshView != null) {
                    refresh_layout = pullRefreshView;
                    refresh_layout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                        @Override
                        public void onHeaderRefresh(PullToRefreshView view) {
                            requestMsgSessionInfo(false);
                        }
                    });
                    // Footer loading and auto refresh are turned off, so only pulling the header
                    // triggers requestMsgSessionInfo.
                    pullRefreshView.setmFooterAble(false);
                    pullRefreshView.setCanAutoRefresh(false);
                }
            }

            @Override
            public void refreshMessages(boolean b) {
                // The list is always rebuilt, but the unread total is pushed only when b is true.
                buildDataList();
                if (b)
                    onUnreadCountChange(getUnreadNum());
            }

            @Override
            public void onUnreadCountChange(int i) {
                ReminderManager.getInstance().updateSessionUnreadNum(i);
            }

            @Override
            public void onRecentContactsLoaded(List<RecentContact> list) {
                recentContactsList.clear();
                if (list != null)
                    recentContactsList.addAll(list);
                buildDataList();
            }

            @Override
            public void onMessageObserverEvent(RecentContact r) {
                // Any existing entry with the same contact id and session type is removed first,
                // and then r is appended. This keeps one entry per session. The loop stops right
                // after removing because the list was changed during iteration. Note that r is
                // added even when it is null.
                for (RecentContact recentContact : recentContactsList) {
                    if (r != null && recentContact != null && TextUtils.equals(r.getContactId(), recentContact.getContactId())
                            && r.getSessionType() == recentContact.getSessionType()) {
                        recentContactsList.remove(recentContact);
                        break;
                    }
                }
                recentContactsList.add(r);
            }

            @Override
            public void onItemClick(Object object) {
                if (object != null && object instanceof RecentContactBean) {
                    RecentContactBean bean = (RecentContactBean) object;
                    RecentContact recentContact = bean.getRecentContact();
                    // The default rows are routed by id: 4 opens the chat room list, 8 opens the
                    // apply screen, and 2 only writes a log.
                    if (bean.isDeafultItem()) {
                        if (bean.getId() == 4) {
                            skip(ChatRoomListActivity.class, false);
                        } else if (bean.getId() == 2) {
                            MyUtil.showLog(TyqFragment.class.getSimpleName(), "onitemclick  position 点击糖医生团队  ");
                        } else if (bean.getId() == 8) {
                            skip(ApplyForActivity.class, false);
                        }
                    } else {
                        // Only P2P and Team sessions open a chat. Other session types are ignored.
                        switch (recentContact.getSessionType()) {
                            case P2P:
                                SessionHelper.startP2PSession(getActivity(), recentContact.getContactId(), bean.getName(), 0, 0);
                                break;
                            case Team:
                                // The team session is given the unread count as its int argument.
                                int teamSize = recentContact.getUnreadCount();
                                SessionHelper.startTeamSession(getActivity(), recentContact.getContactId(), teamSize);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int action, int position, RecentContactBean bean) {
                if (action == 1) {//删除
                    remove(position, bean);
                } else if (action == 2) {//置顶取消置顶
                    // The position comes from the long-press list and is assumed to index dataList
                    // before it is re-sorted.
                    dataList.get(position).setRecentContact(bean.getRecentContact());
                    sortRecentContacts(dataList);
                }
                // The adapter gets the whole list again after both actions, and also when the
                // action is neither 1 nor 2.
                fragment.setDataList(dataList);
            }

            @Override
            public void onDeleteEvent(RecentContactBean bean) {
                // A null bean means everything was deleted, so the whole recent list is cleared.
                if (bean != null) {
                    recentContactsList.remove(bean.getRecentContact());
                } else {
                    recentContactsList.clear();
                }
                buildDataList();
            }

            /**
             * 首页-糖友圈获取最近会话的消息摘要
             * @param recentContact 最近会话
             * @return 最后一条消息扩展字段中的内容
             */
            @Override
            public String getDigestOfTipMsg(RecentContact recentContact) {
                String uuid = recentContact.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(uuid);
                // This is a blocking query for the single last message. It returns the "content"
                // value from its remote extension, or null when there is no message or no
                // extension.
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment msgAttachment) {
                String result = null;
                if (msgAttachment instanceof ArticleShopAttachment) {
                    // Only types 5, 6 and 10 have a summary string. Any other type returns null.
                    switch (((ArticleShopAttachment) msgAttachment).getType()) {
                        case 6:
                            result = ResLoader.String(mActivity, R.string.recent_chat_list_article);
                            break;
                        case 5:
                            result = ResLoader.String(mActivity, R.string.recent_chat_list_shop);
                            break;
                        case 10:
                            result = ResLoader.String(mActivity, R.string.recent_chat_list_diary);
                            break;
                        default:
                            break;
                    }
                } else if (msgAttachment instanceof HealthAttachment) {
                    result = ResLoader.String(mActivity, R.string.input_panel_health);
                } else if (msgAttachment instanceof StickerAttachment) {
                    result = ResLoader.String(mActivity, R.string.message_item_sticker);
                } else if (msgAttachment instanceof CardAttachment) {
                    result = ResLoader.String(mActivity, R.string.recent_chat_list_card);
                } else if (msgAttachment instanceof DepartmentAttachment) {
                    result = ResLoader.String(mActivity, R.string.recent_chat_list_department);
                }
                return result;
            }
        });
    }

    /**
     * Removes the row at pos from dataList, and the first recent contact whose id matches. The
     * session type is not checked here, unlike in onMessageObserverEvent.
     */
    private void remove(int pos, RecentContactBean bean) {
        dataList.remove(pos);
        for (RecentContact recentContact : recentContactsList) {
            if (TextUtils.equals(recentContact.getContactId(), bean.getRecentContact().getContactId())) {
                recentContactsList.remove(recentContact);
                break;
            }
        }
    }

    /**
     * Shows the default rows before any recent contacts arrive. defaultItemList must be filled
     * before it is copied.
     */
    @Override
    public void initData() {
        initDefaultItem();
        dataList.clear();
        dataList.addAll(defaultItemList);
        fragment.setDataList(dataList);
    }

    /**
     * Builds the two fixed rows, chat room (id and tag 4) and apply (id and tag 8), in that order.
     * onSuccessCallBack depends on that order.
     */
    private void initDefaultItem() {
        if (defaultItemList == null)
            defaultItemList = new ArrayList<>();
        else
            defaultItemList.clear();

        RecentContactBean ChatRoom = createDefaultItem(4, ResLoader.String(mActivity, R.string.tyq_chatroom),
                "drawable://2131231145", R.drawable.ic_launcher);
        ChatRoom.setRecentContact(new RecentContact() {
            @Override
            public String getContactId() {
                return null;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return SessionTypeEnum.P2P;
            }

            @Override
            public void setTag(long tag) {

            }

            @Override
            public long getTag() {
                return 4;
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
            public MsgTypeEnum getMsgType() {
                return MsgTypeEnum.text;
            }

            @Override
            public MsgStatusEnum getMsgStatus() {
                return null;
            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            @Override
            public String getContent() {
                return "马上去围观，看看糖友圈又在聊什么！";
            }

            @Override
            public long getTime() {
                return 0;
            }

            @Override
            public int getUnreadCount() {
                return 0;
            }

            @Override
            public Map<String, Object> getExtension() {
                return null;
            }

            @Override
            public void setExtension(Map<String, Object> map) {

            }

            @Override
            public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

            }
        });
        defaultItemList.add(ChatRoom);

        chatroomAdd = createDefaultItem(8, ResLoader.String(mActivity, R.string.msgcenter_add),
                "drawable://2131231466", R.drawable.msgcenter_add);
        chatroomAdd.setRecentContact(new RecentContact() {
            @Override
            public String getContactId() {
                return null;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return SessionTypeEnum.P2P;
            }

            @Override
            public void setTag(long tag) {

            }

            @Override
            public long getTag() {
                return 8;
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
            public MsgTypeEnum getMsgType() {
                return MsgTypeEnum.text;
            }

            @Override
            public MsgStatusEnum getMsgStatus() {
                return null;
            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            @Override
            public String getContent() {
                return getString(R.string.msgcenter_nomsg_tips_add);
            }

            @Override
            public long getTime() {
                return 0;
            }

            @Override
            public int getUnreadCount() {
                return 0;
            }

            @Override
            public Map<String, Object> getExtension() {
                return null;
            }

            @Override
            public void setExtension(Map<String, Object> map) {

            }

            @Override
            public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

            }
        });
        defaultItemList.add(chatroomAdd);
    }

    RecentContactBean chatroomAdd;

    private RecentContactBean createDefaultItem(int id, String tag, String img, int imgRes) {
        RecentContactBean bean = new RecentContactBean();
        bean.setId(id);
        bean.setName(tag);
        bean.setImg(img);
        bean.setImgRes(imgRes);
        bean.setDeafultItem(true);
        return bean;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_group:// 创建群聊
                skip(CreateGroupActivity.class, false);
                break;
            case R.id.tv_add: // 添加朋友
                // Adding a friend needs a verified doctor, where isverify is 1. Otherwise a toast
                // is shown.
                if (StringUtil.StrTrimInt(GlobalConfig.getDoctor().getIsverify()) == 1) {
                    skip(AddTyqFriendActivity.class, false);
                } else {
                    ToastUtil.showToast("认证获取更多权限");
                }
                break;
            case R.id.tv_friend:   //查看好友
                startActivityForResult(new Intent(mActivity, MyTyqFriendListActivity.class), 1);
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                bundle.putInt("SEARCH_KEY", 5);
                skip(SearchUnifyActivity.class, bundle, false);
                break;
        }
    }

    private ImageButton generateImageButton(int res) {
        ImageButton imageButton = new ImageButton(mActivity);
        imageButton.setBackgroundResource(res);
        return imageButton;
    }

    private void buildDataList() {
        if (dataList == null)
            dataList = new ArrayList<>();
        // Each rebuild starts from the default rows and then adds every recent contact as a new
        // bean. Names and images are reset from the cache each time.
        if (dataList.size() > 0)
            dataList.clear();
        dataList.addAll(defaultItemList);
        List<String> accids = new ArrayList<>();
        for (RecentContact recentContact : recentContactsList) {
            // Pinned state is read from MsgCenterUtil and written into the contact's tag as bit 1,
            // so comp can place it. This runs again on every rebuild.
            if (MsgCenterUtil.getRecentContactStickState(recentContact.getContactId()))
                fragment.addTag(recentContact, 1L); // 置顶

            RecentContactBean bean = new RecentContactBean();
            bean.setRecentContact(recentContact);
            if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                String userImg = NetIMUserInfoCache.getInstance().getUserPortrait(recentContact.getContactId());
                if (TextUtils.isEmpty(userImg)) {
                    accids.add(recentContact.getContactId());
                } else {
                    bean.setImg(userImg);
                    bean.setName(NetIMUserInfoCache.getInstance().getUserName(recentContact.getContactId()));
                }
            }
            dataList.add(bean);
        }
        // Every P2P contact with no cached portrait is sent in one batch, and the results come
        // back through callback. The same call is made even when accids is empty.
        NetIMUserInfoCache.getInstance().fetchNimUserInfoByNeteaseId(accids, callback);
        sortRecentContacts(dataList);
        fragment.setDataList(dataList);
    }

    private void updateSingleItem(RecentContactBean bean, int pos) {
        // Positions outside 0 to size-1 are ignored.
        if (pos < 0 || pos > (dataList.size() - 1))
            return;
        dataList.set(pos, bean);
        fragment.setDataList(dataList, pos);
    }

    RequestCallbackWrapper<NimUserBaseBean> callback = new RequestCallbackWrapper<NimUserBaseBean>() {
        @Override
        public void onResult(int i, NimUserBaseBean userInfo, Throwable throwable) {
            // A result is applied only on code 200 with a non-null user. On any other result the
            // row keeps whatever image and name it had, or none.
            if (i == 200 && userInfo != null) {
                // The search starts after the default rows, because buildDataList always puts
                // those first before sorting. Since sorting can still move rows, the match is made
                // by contact id rather than by position. Only the first row whose id matches is
                // updated.
                for (int pos = defaultItemList.size(); pos < dataList.size(); pos++) {
                    RecentContactBean bean = dataList.get(pos);
                    if (TextUtils.equals(userInfo.getNeteaseId(), bean.getRecentContact().getContactId())) {
                        bean.setImg(userInfo.getImage());
                        bean.setName(userInfo.getName());
                        updateSingleItem(bean, pos);
                        break;
                    }
                }
            }
        }
    };

    // 按标志位 2、4、8、1 依次排序，标志相同时按时间倒序
    private Comparator<RecentContactBean> comp = new Comparator<RecentContactBean>() {

        @Override
        public int compare(RecentContactBean lhs, RecentContactBean rhs) {

            RecentContact o1 = lhs.getRecentContact();
            RecentContact o2 = rhs.getRecentContact();

            // A row without a RecentContact falls back to its bean id as the tag. Every default
            // row sets its id to the same value as its tag, so the default rows sort the same way
            // on either path.
            long tag1 = 0;
            if (o1 == null) {
                tag1 = lhs.getId();
            } else {
                tag1 = o1.getTag();
            }
            long tag2 = 0;
            if (o2 == null) {
                tag2 = rhs.getId();
            } else {
                tag2 = o2.getTag();
            }

            if ((tag1 & 2L) == (tag2 & 2L)) {
                if ((tag1 & 4L) == (tag2 & 4L)) {
                    if ((tag1 & 8L) == (tag2 & 8L)) {
                        if ((tag1 & 1L) == (tag2 & 1L)) {
                            // A missing contact counts as time 0, so it sorts below any row that
                            // has a real timestamp. The difference is turned into -1, 0 or 1 here
                            // instead of being cast to int, because casting a long difference
                            // could overflow and flip the sign.
                            long time = (o1 == null ? 0 : o1.getTime()) - (o2 == null ? 0 : o2.getTime());
                            return time == 0 ? 0 : (time > 0 ? -1 : 1);
                        } else {
                            // By this point the two bits differ, so the row that has the bit sorts
                            // first. The same pattern repeats for bits 8, 4 and 2 below.
                            return (tag1 & 1L) - (tag2 & 1L) > 0 ? -1 : 1;
                        }
                    } else {
                        return ((tag1 & 8L) - (tag2 & 8L) > 0 ? -1 : 1);
                    }
                } else {
                    return ((tag1 & 4L) - (tag2 & 4L) > 0 ? -1 : 1);
                }
            } else {
                return ((tag1 & 2L) - (tag2 & 2L) > 0 ? -1 : 1);
            }
        }
    };

    /**
     * Null or empty lists are skipped before sorting.
     */
    private void sortRecentContacts(List<RecentContactBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    private void showWindow(View parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        //使用布局填充器加载我们自定义的布局文件
        View popView = layoutInflater.inflate(R.layout.layout_tyq_add, null);
        TextView tv_add = (TextView) popView.findViewById(R.id.tv_add);
        TextView tv_friend = (TextView) popView.findViewById(R.id.tv_friend);
        TextView tv_create_group = (TextView) popView.findViewById(R.id.tv_create_group);
        TextView tv_search = (TextView) popView.findViewById(R.id.tv_search);

        tv_add.setOnClickListener(this);
        tv_friend.setOnClickListener(this);
        tv_create_group.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // The popup is created once with the popView from the first call. Later calls inflate a
        // new view that never gets shown.
        if (popupWindow == null)
            popupWindow = new PopupWindow(popView, AppUtil.getScreenWidth(mActivity) * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Centres the popup horizontally: half the screen width minus half the popup width. For
        // example, on a 1080 px screen the popup is 432 px wide, giving 540 - 216 = 324.
        final int xoff = ScreenUtil.screenWidth / 2 - popupWindow.getWidth() / 2;

        popupWindow.showAsDropDown(parent, xoff, 0);
    }

    private void requestMsgSessionInfo(boolean showDialog) {
        CommonRequestBean bean = new CommonRequestBean(11108, 0,
                GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(11108, MessageResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(11108);
    }

    @Override
    public <T> void onSuccessCallBack(T data, String requestCode) {
        super.onSuccessCallBack(data, requestCode);
        // Responses are matched by a request code that ends in 11108, which is the same code used
        // to send the request and to cancel it in onDestroy.
        if (requestCode.endsWith(String.valueOf(11108))) {
            if (refresh_layout != null)
                refresh_layout.onHeaderRefreshComplete();
            MessageResponseBean bean = (MessageResponseBean) data;
            List<MessageBean> list = bean.getRecordList();
            if (list != null && list.size() > 0) {
                MessageBean mb = null;
                // If several records have type 2, the last one wins.
                for (MessageBean messageBean : list) {
                    if (messageBean.getType() == 2) {
                        mb = messageBean;
                    }
                }
                if (mb != null) {
                    chatroomAdd.setRecentContact(createRecentContact(8, mb));
                    // Index 1 relies on initDefaultItem adding the chat room row first and
                    // chatroomAdd second. If that order changes, this will overwrite the wrong
                    // default row.
                    defaultItemList.set(1, chatroomAdd); // 更新默认item数据
                    // Position 1 in dataList is only the apply row if sorting left it there.
                    // updateSingleItem only checks the bounds, not which row it is replacing.
                    updateSingleItem(chatroomAdd, 1);
                }
                // The contact badge adds the IM total unread count and the unread count of the
                // type-2 message record. This only happens when the record list is not empty.
                ReminderManager.getInstance().updateContactUnreadNum(NIMClient.getService(MsgService.class).getTotalUnreadCount() + (mb == null ? 0 : mb.getNoreadNum()));
            }
        }
    }

    private RecentContact createRecentContact(final int tag, final MessageBean msg) {
        return new RecentContact() {
            @Override
            public String getContactId() {
                return null;
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return SessionTypeEnum.P2P;
            }

            @Override
            public void setTag(long tag) {

            }

            @Override
            public long getTag() {
                return tag;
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
            public MsgTypeEnum getMsgType() {
                return MsgTypeEnum.text;
            }

            @Override
            public MsgStatusEnum getMsgStatus() {
                return null;
            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            @Override
            public String getContent() {
                return msg == null ? mActivity.getString(R.string.msgcenter_nomsg_tips_add) : msg.getContent();
            }

            @Override
            public long getTime() {
                // The time string is parsed using the time_format_19 pattern, so comp can compare
                // it against real contacts.
                return msg == null ? 0 :
                        TimeUtil.getInstance().dateStr2Long(msg.getTime(), getString(R.string.time_format_19));
            }

            @Override
            public int getUnreadCount() {
                return msg == null ? 0 : msg.getNoreadNum();
            }

            @Override
            public Map<String, Object> getExtension() {
                return null;
            }

            @Override
            public void setExtension(Map<String, Object> map) {

            }

            @Override
            public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

            }
        };
    }

    /**
     * Sums unread counts over every row, default rows included. A row with no contact counts as 0.
     */
    private int getUnreadNum() {
        int result = 0;
        for (RecentContactBean bean : dataList) {
            RecentContact recentContact = bean.getRecentContact();
            result = result + (recentContact == null ? 0 : recentContact.getUnreadCount());
        }
        return result;
    }
}
