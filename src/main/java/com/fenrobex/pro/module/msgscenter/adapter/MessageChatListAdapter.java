/*
 * Binds private-patient conversations into list rows, combining each PrivatePatientBean's profile
 * data with the instant-messaging RecentContact it carries. Two built-in default items, recognized
 * by isDefaultItem with id 1 or 2, get fixed drawable avatars and are always drawn as pinned. Rows
 * without a RecentContact show blank content and date and no badge. updateSingleRow rebinds only
 * the visible row whose contact id matches, and falls back to a full refresh when that row's view
 * has no holder tag.
 */
package com.fenrobex.pro.module.msgscenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter2;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.reminder.ReminderSettings;
import com.fenrobex.pro.module.home.bean.PrivatePatientBean;
import com.fenrobex.pro.module.msgscenter.viewholder.MessageViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class MessageChatListAdapter extends BaseAdapter2<PrivatePatientBean> {

    public MessageChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.layout_private_patient, parent,
                    false);
            holder = new MessageViewHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.img_type = (ImageView) view.findViewById(R.id.img_type);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_unread = (TextView) view.findViewById(R.id.tv_unread);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }

        // Any exception during binding is printed and swallowed, so the row is returned as far as
        // it got bound rather than failing the list.
        try {
            PrivatePatientBean bean = dataList.get(position);
            RecentContact contact = bean.getRecentContact();

            /**
             * 显示头像
             */
            if (bean.isDefaultItem() && bean.getId() == 1) {
                // The default items use fixed drawable URIs for their avatar with gender 0. Any
                // other item loads its trimmed remote image with the patient's sex parsed as an
                // int.
                com.fenrobex.pro.common.pub.ImageLoaderUtil.displayRoundedCorner("drawable://2131231145", holder.img_photo, 150, R.drawable
                        .default_image, 0);
            } else if (bean.isDefaultItem() && bean.getId() == 2) {
                com.fenrobex.pro.common.pub.ImageLoaderUtil.displayRoundedCorner("drawable://2131231466", holder.img_photo, 150,
                        R.drawable.default_image, 0);
            } else {
                // 性别
                int gender = StringUtil.StrTrimInt(bean.getSex());

                com.fenrobex.pro.common.pub.ImageLoaderUtil.displayRoundedCorner(
                        WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getImage())),
                        holder.img_photo, 150,
                        R.drawable.chat_default_protrait,gender);
            }
            /**
             * 姓名，昵称
             */
            holder.tv_name.setText(StringUtil
                    .StrTrim(bean.getName()));

            // Content, time and unread count all come from the instant-messaging contact, so they
            // are only available when one is attached.
            if (contact != null) {
                /**
                 * 最近联系人的联系内容
                 */
                String content = "";
                content = contact.getContent();
                holder.tv_content.setText(StringUtil
                        .StrTrim(content));

                /**
                 * 最近联系的时间
                 */
                long time = contact.getTime();
                // A non-positive time clears the date. Otherwise the formatted string is cut to
                // characters 5 through 15, which needs at least 16 characters or substring throws
                // into the catch above.
                if (time > 0) {
                    String date = TimeUtil.getInstance().setMilltoTime(time);

                    if (!TextUtils.isEmpty(date)) {
                        holder.tv_date.setText(date.substring(5, 16) + "");
                    }
                } else {
                    holder.tv_date.setText("");
                }

                /**
                 * 未读消息
                 */
                int unRead = StringUtil.StrTrimInt(contact.getUnreadCount());
                // The badge is hidden when there are no unread messages. A positive count passes
                // through ReminderSettings.unreadMessageShowRule before it is displayed.
                int vis = unRead > 0 ? View.VISIBLE : View.GONE;
                holder.tv_unread.setVisibility(vis);
                if (unRead > 0)
                    holder.tv_unread.setText(String
                            .valueOf(ReminderSettings
                                    .unreadMessageShowRule(unRead)));
            } else {
                // All three fields are cleared because views are recycled and would otherwise keep
                // the previous contact's text, time or badge.
                holder.tv_content.setText("");
                holder.tv_date.setText("");
                holder.tv_unread.setVisibility(View.GONE);
            }

            /**
             * 专属
             */
            if (bean.getIsExclusive() == 1) {// 是专属患者
                // An exclusive flag of 1 shows the exclusive logo, and any other value clears the
                // image. isShown also checks the parent views, so visibility is changed only when
                // the current state differs.
                holder.img_type
                        .setImageResource(R.drawable.ima_logo_exclusive);
                if (!holder.img_type.isShown())
                    holder.img_type.setVisibility(View.VISIBLE);
            } else {
                holder.img_type.setImageResource(0);
                if (holder.img_type.isShown())
                    holder.img_type.setVisibility(View.GONE);
            }

            /**
             * 会话是否置顶
             */
            if ((bean.isDefaultItem() && bean.getId() == 1)
                    || (bean.isDefaultItem() && bean.getId() == 2)
                    || (contact != null && (contact.getTag() & 4L) > 0)) {// 置顶
                // A row is drawn as pinned when it is one of the two default items or when its
                // contact tag has the bit with value 4 set. For example, tag 5 (binary 101) is
                // pinned and tag 2 is not, and unpinned rows use the normal list selector.
                ResLoader.setBackgroundDrawable(holder.layout, context, com
                                .fenrobex.pro.R.drawable.drawable_msgchat_bg_stick,
                        R.drawable.default_unpressed, 0);
            } else {
                holder.layout.setBackgroundResource(R.drawable
                        .list_selector);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 更新单行 主要是消息提示数字
     *
     * @param listView
     * @param contactId
     */
    public void updateSingleRow(ListView listView, String contactId) {
        if (listView == null) {
            return;
        }

        // Only visible positions are scanned, and the child index is the position minus the first
        // visible position.
        int start = listView.getFirstVisiblePosition();
        for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++) {
            PrivatePatientBean item = (PrivatePatientBean) listView.getItemAtPosition(i);
            RecentContact recentContact = item.getRecentContact();
            // An item without a RecentContact yields a null id, which never equals contactId.
            // contactId itself must not be null, because equals is called on it.
            String cid = recentContact != null ? recentContact.getContactId() : null;
            if (contactId.equals(cid)) {
                View view = listView.getChildAt(i - start);
                Object tag = view.getTag();
                // A view with a null tag was not built by getView, so instead of rebinding it the
                // whole list is refreshed.
                if (tag != null) {
                    getView(i, view, listView);
                } else {
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
