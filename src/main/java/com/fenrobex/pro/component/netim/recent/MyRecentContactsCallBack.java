package com.fenrobex.pro.component.netim.recent;

import android.view.View;

import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.netim.bean.RecentContactBean;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 最近会话列表（MyRecentContactsFragment）交给宿主界面的回调。列表数据由宿主组装后通过
 * MyRecentContactsFragment.setDataList 交回。
 */
public interface MyRecentContactsCallBack {

    /**
     * 列表界面创建后调用，参数为列表上方的标题栏（含 title_center_txt 和 titlebar_right_layout）。
     */
    void onViewInflate(View view);

    /**
     * 列表界面创建后调用，参数为包着列表的下拉刷新控件。
     */
    void onRefreshViewInflate(PullToRefreshView pullRefreshView);

    /**
     * 会话有变化，需要重新组装列表；b 为 true 时同时更新未读数。
     */
    void refreshMessages(boolean b);

    /**
     * 未读数变化。
     */
    void onUnreadCountChange(int unreadCount);

    /**
     * 最近会话载入完成（按时间从新到旧）。
     */
    void onRecentContactsLoaded(List<RecentContact> recentContacts);

    /**
     * 一个会话有新消息或有更新；之后会调用 refreshMessages(true)。
     */
    void onMessageObserverEvent(RecentContact recentContact);

    /**
     * 点击列表项，参数为该项的 RecentContactBean。
     */
    void onItemClick(Object obj);

    /**
     * 长按菜单操作：action 为 1 时删除了该会话，为 2 时切换了置顶（已写入会话的 tag）。
     */
    void onItemLongClick(int action, int position, RecentContactBean bean);

    /**
     * 会话被删除；bean 为 null 表示全部删除。
     */
    void onDeleteEvent(RecentContactBean bean);

    /**
     * 提醒消息的摘要。
     */
    String getDigestOfTipMsg(RecentContact recent);

    /**
     * 自定义消息附件的摘要。
     */
    String getDigestOfAttachment(MsgAttachment attachment);
}
